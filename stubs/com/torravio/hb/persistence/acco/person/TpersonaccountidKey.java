// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.acco.person;

import javax.persistence.Embeddable;

import com.torravio.hb.persistence.PersistenceKey;

@Embeddable
public class TpersonaccountidKey extends PersistenceKey {

    private static final long serialVersionUID = 1L;

    private Integer cpersona_compania;
    private String ccuenta;
    private Integer cpersona;

    public TpersonaccountidKey() {
    }

    public TpersonaccountidKey(Integer cpersona_compania, String ccuenta, Integer cpersona) {
        this.cpersona_compania = cpersona_compania;
        this.ccuenta = ccuenta;
        this.cpersona = cpersona;
    }
}
