// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.couIn;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;
import javax.persistence.Embeddable;

@Embeddable
public class TcountInveKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private Timestamp fhasta;
    private Integer cpersona_compania;
    private String ccuenta;

    public TcountInveKey() {
    }

    public TcountInveKey(Timestamp fhasta, Integer cpersona_compania, String ccuenta) {
        this.fhasta = fhasta;
        this.cpersona_compania = cpersona_compania;
        this.ccuenta = ccuenta;
    }

    public Timestamp getFhasta() {
        return fhasta;
    }

    public Integer getCpersona_compania() {
        return cpersona_compania;
    }

    public String getCcuenta() {
        return ccuenta;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TcountInveKey)) {
            return false;
        }
        TcountInveKey other = (TcountInveKey) o;
        return Objects.equals(fhasta, other.fhasta)
                && Objects.equals(cpersona_compania, other.cpersona_compania)
                && Objects.equals(ccuenta, other.ccuenta);
    }

    @Override
    public int hashCode() {
        return Objects.hash(fhasta, cpersona_compania, ccuenta);
    }
}
