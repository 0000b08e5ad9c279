// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.general;

import javax.persistence.Embeddable;

import com.torravio.hb.persistence.PersistenceKey;

@Embeddable
public class TbranchofficeKey extends PersistenceKey {

    private static final long serialVersionUID = 1L;

    private Integer cpersona_compania;
    private Integer csucursal;
    private Integer coficina;

    public TbranchofficeKey() {
    }

    public TbranchofficeKey(Integer cpersona_compania, Integer csucursal, Integer coficina) {
        this.cpersona_compania = cpersona_compania;
        this.csucursal = csucursal;
        this.coficina = coficina;
    }
}
