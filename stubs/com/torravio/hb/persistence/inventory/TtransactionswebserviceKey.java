// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory;

import java.sql.Timestamp;
import javax.persistence.Embeddable;

import com.torravio.hb.persistence.PersistenceKey;

@Embeddable
public class TtransactionswebserviceKey extends PersistenceKey {

    private static final long serialVersionUID = 1L;

    private Integer cpersona_compania;
    private String numeromensaje;
    private Timestamp fhasta;

    public TtransactionswebserviceKey() {
    }

    public TtransactionswebserviceKey(Integer cpersona_compania, String numeromensaje, Timestamp fhasta) {
        this.cpersona_compania = cpersona_compania;
        this.numeromensaje = numeromensaje;
        this.fhasta = fhasta;
    }
}
