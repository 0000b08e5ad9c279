// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.calib;

import java.sql.Timestamp;
import javax.persistence.Embeddable;

import com.torravio.hb.persistence.PersistenceKey;

@Embeddable
public class TcaliberKey extends PersistenceKey {

    private static final long serialVersionUID = 1L;

    private String ccalibre;
    private Timestamp fhasta;

    public TcaliberKey() {
    }

    public TcaliberKey(String ccalibre, Timestamp fhasta) {
        this.ccalibre = ccalibre;
        this.fhasta = fhasta;
    }
}
