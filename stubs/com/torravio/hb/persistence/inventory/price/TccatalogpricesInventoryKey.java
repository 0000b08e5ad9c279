// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.price;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;
import javax.persistence.Embeddable;

@Embeddable
public class TccatalogpricesInventoryKey implements Serializable {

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

    public Integer getCpersona_compania() {
        return cpersona_compania;
    }

    public String getCcatalogoprecioinvetario() {
        return ccatalogoprecioinvetario;
    }

    public String getCperfilcliente() {
        return cperfilcliente;
    }

    public String getCperiodo() {
        return cperiodo;
    }

    public Timestamp getFhasta() {
        return fhasta;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TccatalogpricesInventoryKey)) {
            return false;
        }
        TccatalogpricesInventoryKey other = (TccatalogpricesInventoryKey) o;
        return Objects.equals(cpersona_compania, other.cpersona_compania)
                && Objects.equals(ccatalogoprecioinvetario, other.ccatalogoprecioinvetario)
                && Objects.equals(cperfilcliente, other.cperfilcliente)
                && Objects.equals(cperiodo, other.cperiodo)
                && Objects.equals(fhasta, other.fhasta);
    }

    @Override
    public int hashCode() {
        return Objects.hash(cpersona_compania, ccatalogoprecioinvetario, cperfilcliente, cperiodo, fhasta);
    }
}
