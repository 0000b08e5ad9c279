// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.price;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;
import javax.persistence.Embeddable;

@Embeddable
public class TdcatalogpricesInventoryKey implements Serializable {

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

    public Integer getCpersona_compania() {
        return cpersona_compania;
    }

    public String getCcuenta() {
        return ccuenta;
    }

    public Timestamp getFhasta() {
        return fhasta;
    }

    public String getCcatalogoprecioinvetario() {
        return ccatalogoprecioinvetario;
    }

    public String getCperiodo() {
        return cperiodo;
    }

    public String getCperfilcliente() {
        return cperfilcliente;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TdcatalogpricesInventoryKey)) {
            return false;
        }
        TdcatalogpricesInventoryKey other = (TdcatalogpricesInventoryKey) o;
        return Objects.equals(cpersona_compania, other.cpersona_compania)
                && Objects.equals(ccuenta, other.ccuenta)
                && Objects.equals(fhasta, other.fhasta)
                && Objects.equals(ccatalogoprecioinvetario, other.ccatalogoprecioinvetario)
                && Objects.equals(cperiodo, other.cperiodo)
                && Objects.equals(cperfilcliente, other.cperfilcliente);
    }

    @Override
    public int hashCode() {
        return Objects.hash(cpersona_compania, ccuenta, fhasta, ccatalogoprecioinvetario, cperiodo, cperfilcliente);
    }
}
