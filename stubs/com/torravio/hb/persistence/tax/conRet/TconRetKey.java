// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.tax.conRet;

import java.sql.Timestamp;
import javax.persistence.Embeddable;

import com.torravio.hb.persistence.PersistenceKey;

@Embeddable
public class TconRetKey extends PersistenceKey {

    private static final long serialVersionUID = 1L;

    private String cconceptorf;
    private Timestamp fhasta;

    public TconRetKey() {
    }

    public TconRetKey(String cconceptorf, Timestamp fhasta) {
        this.cconceptorf = cconceptorf;
        this.fhasta = fhasta;
    }
}
