// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.dPrPr;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;
import javax.persistence.Embeddable;

@Embeddable
public class TdPrProviderKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer cpersona_compania;
    private String numerodocumento;
    private String cperiodo;
    private String ccuenta;
    private Timestamp fhasta;

    public TdPrProviderKey() {
    }

    public TdPrProviderKey(Integer cpersona_compania, String numerodocumento, String cperiodo, String ccuenta, Timestamp fhasta) {
        this.cpersona_compania = cpersona_compania;
        this.numerodocumento = numerodocumento;
        this.cperiodo = cperiodo;
        this.ccuenta = ccuenta;
        this.fhasta = fhasta;
    }

    public Integer getCpersona_compania() {
        return cpersona_compania;
    }

    public String getNumerodocumento() {
        return numerodocumento;
    }

    public String getCperiodo() {
        return cperiodo;
    }

    public String getCcuenta() {
        return ccuenta;
    }

    public Timestamp getFhasta() {
        return fhasta;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TdPrProviderKey)) {
            return false;
        }
        TdPrProviderKey other = (TdPrProviderKey) o;
        return Objects.equals(cpersona_compania, other.cpersona_compania)
                && Objects.equals(numerodocumento, other.numerodocumento)
                && Objects.equals(cperiodo, other.cperiodo)
                && Objects.equals(ccuenta, other.ccuenta)
                && Objects.equals(fhasta, other.fhasta);
    }

    @Override
    public int hashCode() {
        return Objects.hash(cpersona_compania, numerodocumento, cperiodo, ccuenta, fhasta);
    }
}
