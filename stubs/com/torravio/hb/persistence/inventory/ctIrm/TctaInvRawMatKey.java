// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.ctIrm;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;
import javax.persistence.Embeddable;

@Embeddable
public class TctaInvRawMatKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer cpersona_compania;
    private String ccuenta;
    private Timestamp fhasta;

    public TctaInvRawMatKey() {
    }

    public TctaInvRawMatKey(Integer cpersona_compania, String ccuenta, Timestamp fhasta) {
        this.cpersona_compania = cpersona_compania;
        this.ccuenta = ccuenta;
        this.fhasta = fhasta;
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

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TctaInvRawMatKey)) {
            return false;
        }
        TctaInvRawMatKey other = (TctaInvRawMatKey) o;
        return Objects.equals(cpersona_compania, other.cpersona_compania)
                && Objects.equals(ccuenta, other.ccuenta)
                && Objects.equals(fhasta, other.fhasta);
    }

    @Override
    public int hashCode() {
        return Objects.hash(cpersona_compania, ccuenta, fhasta);
    }
}
