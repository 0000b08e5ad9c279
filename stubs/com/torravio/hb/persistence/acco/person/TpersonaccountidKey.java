// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.acco.person;

import java.io.Serializable;
import java.util.Objects;
import javax.persistence.Embeddable;

@Embeddable
public class TpersonaccountidKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer cpersona_compania;
    private String ccuenta;
    private Integer cpersona;

    public TpersonaccountidKey() {
    }

    public TpersonaccountidKey(Integer cpersona_compania, String ccuenta, Integer cpersona) {
        this.cpersona_compania = cpersona_compania;
        this.ccuenta = ccuenta;
        this.cpersona = cpersona;
    }

    public Integer getCpersona_compania() {
        return cpersona_compania;
    }

    public String getCcuenta() {
        return ccuenta;
    }

    public Integer getCpersona() {
        return cpersona;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TpersonaccountidKey)) {
            return false;
        }
        TpersonaccountidKey other = (TpersonaccountidKey) o;
        return Objects.equals(cpersona_compania, other.cpersona_compania)
                && Objects.equals(ccuenta, other.ccuenta)
                && Objects.equals(cpersona, other.cpersona);
    }

    @Override
    public int hashCode() {
        return Objects.hash(cpersona_compania, ccuenta, cpersona);
    }
}
