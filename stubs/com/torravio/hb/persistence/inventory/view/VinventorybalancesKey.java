// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.view;

import javax.persistence.Embeddable;

import com.torravio.hb.persistence.PersistenceKey;

@Embeddable
public class VinventorybalancesKey extends PersistenceKey {

    private static final long serialVersionUID = 1L;

    private Integer cpersona_compania;
    private String ccuenta;
    private String cbodega;

    public VinventorybalancesKey() {
    }

    public VinventorybalancesKey(Integer cpersona_compania, String ccuenta, String cbodega) {
        this.cpersona_compania = cpersona_compania;
        this.ccuenta = ccuenta;
        this.cbodega = cbodega;
    }
}
