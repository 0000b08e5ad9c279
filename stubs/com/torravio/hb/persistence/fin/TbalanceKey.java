// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.fin;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;
import javax.persistence.Embeddable;

@Embeddable
public class TbalanceKey implements Serializable {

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

    public String getCcuenta() {
        return ccuenta;
    }

    public String getCategoria() {
        return categoria;
    }

    public Integer getCpersona_compania() {
        return cpersona_compania;
    }

    public Timestamp getFhasta() {
        return fhasta;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TbalanceKey)) {
            return false;
        }
        TbalanceKey other = (TbalanceKey) o;
        return Objects.equals(ccuenta, other.ccuenta)
                && Objects.equals(categoria, other.categoria)
                && Objects.equals(cpersona_compania, other.cpersona_compania)
                && Objects.equals(fhasta, other.fhasta);
    }

    @Override
    public int hashCode() {
        return Objects.hash(ccuenta, categoria, cpersona_compania, fhasta);
    }
}
