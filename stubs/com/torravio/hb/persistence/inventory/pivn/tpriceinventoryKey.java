// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.pivn;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;
import javax.persistence.Embeddable;

@Embeddable
public class tpriceinventoryKey implements Serializable {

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

    public Integer getCpersona_compania() {
        return cpersona_compania;
    }

    public String getCtipoprecio() {
        return ctipoprecio;
    }

    public String getCcuenta() {
        return ccuenta;
    }

    public Timestamp getFhasta() {
        return fhasta;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof tpriceinventoryKey)) {
            return false;
        }
        tpriceinventoryKey other = (tpriceinventoryKey) o;
        return Objects.equals(cpersona_compania, other.cpersona_compania)
                && Objects.equals(ctipoprecio, other.ctipoprecio)
                && Objects.equals(ccuenta, other.ccuenta)
                && Objects.equals(fhasta, other.fhasta);
    }

    @Override
    public int hashCode() {
        return Objects.hash(cpersona_compania, ctipoprecio, ccuenta, fhasta);
    }
}
