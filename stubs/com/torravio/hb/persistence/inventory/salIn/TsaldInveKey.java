// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.salIn;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;
import javax.persistence.Embeddable;

@Embeddable
public class TsaldInveKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer cpersona_compania;
    private String ccuenta;
    private String cbodega;
    private Timestamp fhasta;

    public TsaldInveKey() {
    }

    public TsaldInveKey(Integer cpersona_compania, String ccuenta, String cbodega, Timestamp fhasta) {
        this.cpersona_compania = cpersona_compania;
        this.ccuenta = ccuenta;
        this.cbodega = cbodega;
        this.fhasta = fhasta;
    }

    public Integer getCpersona_compania() {
        return cpersona_compania;
    }

    public String getCcuenta() {
        return ccuenta;
    }

    public String getCbodega() {
        return cbodega;
    }

    public Timestamp getFhasta() {
        return fhasta;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TsaldInveKey)) {
            return false;
        }
        TsaldInveKey other = (TsaldInveKey) o;
        return Objects.equals(cpersona_compania, other.cpersona_compania)
                && Objects.equals(ccuenta, other.ccuenta)
                && Objects.equals(cbodega, other.cbodega)
                && Objects.equals(fhasta, other.fhasta);
    }

    @Override
    public int hashCode() {
        return Objects.hash(cpersona_compania, ccuenta, cbodega, fhasta);
    }
}
