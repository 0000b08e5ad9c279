// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.price;

import java.sql.Timestamp;
import javax.persistence.Embeddable;

import com.torravio.hb.persistence.PersistenceKey;

@Embeddable
public class TdcatalogpricesInventoryKey extends PersistenceKey {

    private static final long serialVersionUID = 1L;

    private Integer cpersona_compania;
    private String ccuenta;
    private Timestamp fhasta;
    private String ccatalogoprecioinvetario;
    private String cperiodo;
    private String cperfilcliente;

    public TdcatalogpricesInventoryKey() {
    }

    public TdcatalogpricesInventoryKey(Integer cpersona_compania, String ccuenta, Timestamp fhasta, String ccatalogoprecioinvetario, String cperiodo, String cperfilcliente) {
        this.cpersona_compania = cpersona_compania;
        this.ccuenta = ccuenta;
        this.fhasta = fhasta;
        this.ccatalogoprecioinvetario = ccatalogoprecioinvetario;
        this.cperiodo = cperiodo;
        this.cperfilcliente = cperfilcliente;
    }
}
