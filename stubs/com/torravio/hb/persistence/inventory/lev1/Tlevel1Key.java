// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.lev1;

import java.sql.Timestamp;
import javax.persistence.Embeddable;

import com.torravio.hb.persistence.PersistenceKey;

@Embeddable
public class Tlevel1Key extends PersistenceKey {

    private static final long serialVersionUID = 1L;

    private String cnivel1;
    private Timestamp fhasta;

    public Tlevel1Key() {
    }

    public Tlevel1Key(String cnivel1, Timestamp fhasta) {
        this.cnivel1 = cnivel1;
        this.fhasta = fhasta;
    }
}
