// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.lev2;

import java.sql.Timestamp;
import javax.persistence.Embeddable;

import com.torravio.hb.persistence.PersistenceKey;

@Embeddable
public class Tlevel2Key extends PersistenceKey {

    private static final long serialVersionUID = 1L;

    private String cnivel2;
    private Timestamp fhasta;

    public Tlevel2Key() {
    }

    public Tlevel2Key(String cnivel2, Timestamp fhasta) {
        this.cnivel2 = cnivel2;
        this.fhasta = fhasta;
    }
}
