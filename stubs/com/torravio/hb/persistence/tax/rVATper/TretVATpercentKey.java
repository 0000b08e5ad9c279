// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.tax.rVATper;

import java.sql.Timestamp;
import javax.persistence.Embeddable;

import com.torravio.hb.persistence.PersistenceKey;

@Embeddable
public class TretVATpercentKey extends PersistenceKey {

    private static final long serialVersionUID = 1L;

    private String ctarifaiva;
    private String cporcentajeretencioniva;
    private Timestamp fhasta;

    public TretVATpercentKey() {
    }

    public TretVATpercentKey(String ctarifaiva, String cporcentajeretencioniva, Timestamp fhasta) {
        this.ctarifaiva = ctarifaiva;
        this.cporcentajeretencioniva = cporcentajeretencioniva;
        this.fhasta = fhasta;
    }
}
