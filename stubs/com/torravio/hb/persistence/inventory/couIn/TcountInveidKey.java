// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.couIn;

import javax.persistence.Embeddable;

import com.torravio.hb.persistence.PersistenceKey;

@Embeddable
public class TcountInveidKey extends PersistenceKey {

    private static final long serialVersionUID = 1L;

    private Integer cpersona_compania;
    private String ccuenta;

    public TcountInveidKey() {
    }

    public TcountInveidKey(Integer cpersona_compania, String ccuenta) {
        this.cpersona_compania = cpersona_compania;
        this.ccuenta = ccuenta;
    }
}
