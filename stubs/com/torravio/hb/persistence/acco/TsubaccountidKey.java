// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.acco;

import javax.persistence.Embeddable;

import com.torravio.hb.persistence.PersistenceKey;

@Embeddable
public class TsubaccountidKey extends PersistenceKey {

    private static final long serialVersionUID = 1L;

    private String ccuenta;
    private Integer cpersona_compania;
    private Integer subcuenta;

    public TsubaccountidKey() {
    }

    public TsubaccountidKey(String ccuenta, Integer cpersona_compania, Integer subcuenta) {
        this.ccuenta = ccuenta;
        this.cpersona_compania = cpersona_compania;
        this.subcuenta = subcuenta;
    }
}
