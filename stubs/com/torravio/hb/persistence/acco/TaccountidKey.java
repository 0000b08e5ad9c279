// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.acco;

import java.io.Serializable;
import java.util.Objects;
import javax.persistence.Embeddable;

@Embeddable
public class TaccountidKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private String ccuenta;
    private Integer cpersona_compania;

    public TaccountidKey() {
    }

    public TaccountidKey(String ccuenta, Integer cpersona_compania) {
        this.ccuenta = ccuenta;
        this.cpersona_compania = cpersona_compania;
    }

    public String getCcuenta() {
        return ccuenta;
    }

    public Integer getCpersona_compania() {
        return cpersona_compania;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TaccountidKey)) {
            return false;
        }
        TaccountidKey other = (TaccountidKey) o;
        return Objects.equals(ccuenta, other.ccuenta)
                && Objects.equals(cpersona_compania, other.cpersona_compania);
    }

    @Override
    public int hashCode() {
        return Objects.hash(ccuenta, cpersona_compania);
    }
}
