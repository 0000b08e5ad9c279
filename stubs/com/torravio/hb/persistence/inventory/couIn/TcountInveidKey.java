// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.couIn;

import java.io.Serializable;
import java.util.Objects;
import javax.persistence.Embeddable;

@Embeddable
public class TcountInveidKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer cpersona_compania;
    private String ccuenta;

    public TcountInveidKey() {
    }

    public TcountInveidKey(Integer cpersona_compania, String ccuenta) {
        this.cpersona_compania = cpersona_compania;
        this.ccuenta = ccuenta;
    }

    public Integer getCpersona_compania() {
        return cpersona_compania;
    }

    public String getCcuenta() {
        return ccuenta;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TcountInveidKey)) {
            return false;
        }
        TcountInveidKey other = (TcountInveidKey) o;
        return Objects.equals(cpersona_compania, other.cpersona_compania)
                && Objects.equals(ccuenta, other.ccuenta);
    }

    @Override
    public int hashCode() {
        return Objects.hash(cpersona_compania, ccuenta);
    }
}
