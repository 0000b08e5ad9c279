// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.dChr;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;
import javax.persistence.Embeddable;

@Embeddable
public class TdChartKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer cpersona_compania;
    private String numerodocumento;
    private String cperiodo;
    private String numerodocumento_proforma;
    private String cperiodo_proforma;
    private String ccuenta;
    private Timestamp fhasta;

    public TdChartKey() {
    }

    public TdChartKey(Integer cpersona_compania, String numerodocumento, String cperiodo, String numerodocumento_proforma, String cperiodo_proforma, String ccuenta, Timestamp fhasta) {
        this.cpersona_compania = cpersona_compania;
        this.numerodocumento = numerodocumento;
        this.cperiodo = cperiodo;
        this.numerodocumento_proforma = numerodocumento_proforma;
        this.cperiodo_proforma = cperiodo_proforma;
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

    public String getNumerodocumento_proforma() {
        return numerodocumento_proforma;
    }

    public String getCperiodo_proforma() {
        return cperiodo_proforma;
    }

    public String getCcuenta() {
        return ccuenta;
    }

    public Timestamp getFhasta() {
        return fhasta;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TdChartKey)) {
            return false;
        }
        TdChartKey other = (TdChartKey) o;
        return Objects.equals(cpersona_compania, other.cpersona_compania)
                && Objects.equals(numerodocumento, other.numerodocumento)
                && Objects.equals(cperiodo, other.cperiodo)
                && Objects.equals(numerodocumento_proforma, other.numerodocumento_proforma)
                && Objects.equals(cperiodo_proforma, other.cperiodo_proforma)
                && Objects.equals(ccuenta, other.ccuenta)
                && Objects.equals(fhasta, other.fhasta);
    }

    @Override
    public int hashCode() {
        return Objects.hash(cpersona_compania, numerodocumento, cperiodo, numerodocumento_proforma, cperiodo_proforma, ccuenta, fhasta);
    }
}
