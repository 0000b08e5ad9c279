// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.movIn;

import javax.persistence.Embeddable;

import com.torravio.hb.persistence.PersistenceKey;

@Embeddable
public class TmoveInveKey extends PersistenceKey {

    private static final long serialVersionUID = 1L;

    private Integer cpersona_compania;
    private String numerodocumento;
    private String ccuenta;
    private String cperiodo;

    public TmoveInveKey() {
    }

    public TmoveInveKey(Integer cpersona_compania, String numerodocumento, String ccuenta, String cperiodo) {
        this.cpersona_compania = cpersona_compania;
        this.numerodocumento = numerodocumento;
        this.ccuenta = ccuenta;
        this.cperiodo = cperiodo;
    }
}
