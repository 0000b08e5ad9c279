// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.acco;

import java.io.Serializable;
import java.util.Objects;
import javax.persistence.Embeddable;

@Embeddable
public class TsubaccountidKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private String ccuenta;
    private Integer cpersona_compania;
    private Integer subcuenta;

    public TsubaccountidKey() {
    }

    public TsubaccountidKey(String ccuenta, Integer cpersona_compania, Integer subcuenta) {
        this.ccuenta = ccuenta;
        this.cpersona_compania = cpersona_compania;
        this.subcuenta = subcuenta;
    }

    public String getCcuenta() {
        return ccuenta;
    }

    public Integer getCpersona_compania() {
        return cpersona_compania;
    }

    public Integer getSubcuenta() {
        return subcuenta;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TsubaccountidKey)) {
            return false;
        }
        TsubaccountidKey other = (TsubaccountidKey) o;
        return Objects.equals(ccuenta, other.ccuenta)
                && Objects.equals(cpersona_compania, other.cpersona_compania)
                && Objects.equals(subcuenta, other.subcuenta);
    }

    @Override
    public int hashCode() {
        return Objects.hash(ccuenta, cpersona_compania, subcuenta);
    }
}
