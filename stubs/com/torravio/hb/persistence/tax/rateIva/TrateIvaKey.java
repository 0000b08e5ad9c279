// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.tax.rateIva;

import java.sql.Timestamp;
import javax.persistence.Embeddable;

import com.torravio.hb.persistence.PersistenceKey;

@Embeddable
public class TrateIvaKey extends PersistenceKey {

    private static final long serialVersionUID = 1L;

    private String ctarifaiva;
    private Timestamp fhasta;

    public TrateIvaKey() {
    }

    public TrateIvaKey(String ctarifaiva, Timestamp fhasta) {
        this.ctarifaiva = ctarifaiva;
        this.fhasta = fhasta;
    }
}
