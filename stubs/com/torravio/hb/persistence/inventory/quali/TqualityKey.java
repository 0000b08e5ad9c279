// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.quali;

import java.sql.Timestamp;
import javax.persistence.Embeddable;

import com.torravio.hb.persistence.PersistenceKey;

@Embeddable
public class TqualityKey extends PersistenceKey {

    private static final long serialVersionUID = 1L;

    private String ccalidad;
    private Timestamp fhasta;

    public TqualityKey() {
    }

    public TqualityKey(String ccalidad, Timestamp fhasta) {
        this.ccalidad = ccalidad;
        this.fhasta = fhasta;
    }
}
