// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.nuan;

import java.sql.Timestamp;
import javax.persistence.Embeddable;

import com.torravio.hb.persistence.PersistenceKey;

@Embeddable
public class TnuanceKey extends PersistenceKey {

    private static final long serialVersionUID = 1L;

    private String cmatiz;
    private Timestamp fhasta;

    public TnuanceKey() {
    }

    public TnuanceKey(String cmatiz, Timestamp fhasta) {
        this.cmatiz = cmatiz;
        this.fhasta = fhasta;
    }
}
