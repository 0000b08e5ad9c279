// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.price;

import java.sql.Timestamp;
import javax.persistence.Embeddable;

import com.torravio.hb.persistence.PersistenceKey;

@Embeddable
public class TccatalogpricesInventoryKey extends PersistenceKey {

    private static final long serialVersionUID = 1L;

    private Integer cpersona_compania;
    private String ccatalogoprecioinvetario;
    private String cperfilcliente;
    private String cperiodo;
    private Timestamp fhasta;

    public TccatalogpricesInventoryKey() {
    }

    public TccatalogpricesInventoryKey(Integer cpersona_compania, String ccatalogoprecioinvetario, String cperfilcliente, String cperiodo, Timestamp fhasta) {
        this.cpersona_compania = cpersona_compania;
        this.ccatalogoprecioinvetario = ccatalogoprecioinvetario;
        this.cperfilcliente = cperfilcliente;
        this.cperiodo = cperiodo;
        this.fhasta = fhasta;
    }
}
