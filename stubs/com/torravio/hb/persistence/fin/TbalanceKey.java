// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.fin;

import java.sql.Timestamp;
import javax.persistence.Embeddable;

import com.torravio.hb.persistence.PersistenceKey;

@Embeddable
public class TbalanceKey extends PersistenceKey {

    private static final long serialVersionUID = 1L;

    private String ccuenta;
    private String categoria;
    private Integer cpersona_compania;
    private Timestamp fhasta;

    public TbalanceKey() {
    }

    public TbalanceKey(String ccuenta, String categoria, Integer cpersona_compania, Timestamp fhasta) {
        this.ccuenta = ccuenta;
        this.categoria = categoria;
        this.cpersona_compania = cpersona_compania;
        this.fhasta = fhasta;
    }

    public String getCategoria() {
        return categoria;
    }
}
