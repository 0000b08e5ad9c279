// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.acco.person;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;
import javax.persistence.Embeddable;

@Embeddable
public class TpersonaccountKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer cpersona_compania;
    private String ccuenta;
    private Timestamp fhasta;
    private Integer cpersona;

    public TpersonaccountKey() {
    }

    public TpersonaccountKey(Integer cpersona_compania, String ccuenta, Timestamp fhasta, Integer cpersona) {
        this.cpersona_compania = cpersona_compania;
        this.ccuenta = ccuenta;
        this.fhasta = fhasta;
        this.cpersona = cpersona;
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

    public Integer getCpersona() {
        return cpersona;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TpersonaccountKey)) {
            return false;
        }
        TpersonaccountKey other = (TpersonaccountKey) o;
        return Objects.equals(cpersona_compania, other.cpersona_compania)
                && Objects.equals(ccuenta, other.ccuenta)
                && Objects.equals(fhasta, other.fhasta)
                && Objects.equals(cpersona, other.cpersona);
    }

    @Override
    public int hashCode() {
        return Objects.hash(cpersona_compania, ccuenta, fhasta, cpersona);
    }
}
