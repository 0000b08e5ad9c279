// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.bank;

import javax.persistence.Embeddable;

import com.torravio.hb.persistence.PersistenceKey;

@Embeddable
public class TchecksidKey extends PersistenceKey {

    private static final long serialVersionUID = 1L;

    private Integer cpersona_compania;
    private String numerodocumento;
    private String cperiodo;

    public TchecksidKey() {
    }

    public TchecksidKey(Integer cpersona_compania, String numerodocumento, String cperiodo) {
        this.cpersona_compania = cpersona_compania;
        this.numerodocumento = numerodocumento;
        this.cperiodo = cperiodo;
    }
}
