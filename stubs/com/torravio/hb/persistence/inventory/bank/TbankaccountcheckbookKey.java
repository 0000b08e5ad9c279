// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.bank;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;
import javax.persistence.Embeddable;

@Embeddable
public class TbankaccountcheckbookKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private String ccodigobanco;
    private Integer csucursal;
    private String cpuntotrabajo;
    private Integer cpersona_compania;
    private String numerocuenta;
    private Integer schequera;
    private Timestamp fhasta;

    public TbankaccountcheckbookKey() {
    }

    public TbankaccountcheckbookKey(String ccodigobanco, Integer csucursal, String cpuntotrabajo, Integer cpersona_compania, String numerocuenta, Integer schequera, Timestamp fhasta) {
        this.ccodigobanco = ccodigobanco;
        this.csucursal = csucursal;
        this.cpuntotrabajo = cpuntotrabajo;
        this.cpersona_compania = cpersona_compania;
        this.numerocuenta = numerocuenta;
        this.schequera = schequera;
        this.fhasta = fhasta;
    }

    public String getCcodigobanco() {
        return ccodigobanco;
    }

    public Integer getCsucursal() {
        return csucursal;
    }

    public String getCpuntotrabajo() {
        return cpuntotrabajo;
    }

    public Integer getCpersona_compania() {
        return cpersona_compania;
    }

    public String getNumerocuenta() {
        return numerocuenta;
    }

    public Integer getSchequera() {
        return schequera;
    }

    public Timestamp getFhasta() {
        return fhasta;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TbankaccountcheckbookKey)) {
            return false;
        }
        TbankaccountcheckbookKey other = (TbankaccountcheckbookKey) o;
        return Objects.equals(ccodigobanco, other.ccodigobanco)
                && Objects.equals(csucursal, other.csucursal)
                && Objects.equals(cpuntotrabajo, other.cpuntotrabajo)
                && Objects.equals(cpersona_compania, other.cpersona_compania)
                && Objects.equals(numerocuenta, other.numerocuenta)
                && Objects.equals(schequera, other.schequera)
                && Objects.equals(fhasta, other.fhasta);
    }

    @Override
    public int hashCode() {
        return Objects.hash(ccodigobanco, csucursal, cpuntotrabajo, cpersona_compania, numerocuenta, schequera, fhasta);
    }
}
