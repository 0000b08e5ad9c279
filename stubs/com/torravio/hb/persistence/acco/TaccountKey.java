// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.acco;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;
import javax.persistence.Embeddable;

@Embeddable
public class TaccountKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private String ccuenta;
    private Timestamp fhasta;
    private Integer cpersona_compania;

    public TaccountKey() {
    }

    public TaccountKey(String ccuenta, Timestamp fhasta, Integer cpersona_compania) {
        this.ccuenta = ccuenta;
        this.fhasta = fhasta;
        this.cpersona_compania = cpersona_compania;
    }

    public String getCcuenta() {
        return ccuenta;
    }

    public Timestamp getFhasta() {
        return fhasta;
    }

    public Integer getCpersona_compania() {
        return cpersona_compania;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TaccountKey)) {
            return false;
        }
        TaccountKey other = (TaccountKey) o;
        return Objects.equals(ccuenta, other.ccuenta)
                && Objects.equals(fhasta, other.fhasta)
                && Objects.equals(cpersona_compania, other.cpersona_compania);
    }

    @Override
    public int hashCode() {
        return Objects.hash(ccuenta, fhasta, cpersona_compania);
    }
}
