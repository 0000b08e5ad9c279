// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.pivn;

import java.sql.Timestamp;
import javax.persistence.Embeddable;

import com.torravio.hb.persistence.PersistenceKey;

@Embeddable
public class tpriceinventoryKey extends PersistenceKey {

    private static final long serialVersionUID = 1L;

    private Integer cpersona_compania;
    private String ctipoprecio;
    private String ccuenta;
    private Timestamp fhasta;

    public tpriceinventoryKey() {
    }

    public tpriceinventoryKey(Integer cpersona_compania, String ctipoprecio, String ccuenta, Timestamp fhasta) {
        this.cpersona_compania = cpersona_compania;
        this.ctipoprecio = ctipoprecio;
        this.ccuenta = ccuenta;
        this.fhasta = fhasta;
    }
}
