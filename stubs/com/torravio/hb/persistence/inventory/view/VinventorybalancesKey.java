// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.view;

import java.io.Serializable;
import java.util.Objects;
import javax.persistence.Embeddable;

@Embeddable
public class VinventorybalancesKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer cpersona_compania;
    private String ccuenta;
    private String cbodega;

    public VinventorybalancesKey() {
    }

    public VinventorybalancesKey(Integer cpersona_compania, String ccuenta, String cbodega) {
        this.cpersona_compania = cpersona_compania;
        this.ccuenta = ccuenta;
        this.cbodega = cbodega;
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

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof VinventorybalancesKey)) {
            return false;
        }
        VinventorybalancesKey other = (VinventorybalancesKey) o;
        return Objects.equals(cpersona_compania, other.cpersona_compania)
                && Objects.equals(ccuenta, other.ccuenta)
                && Objects.equals(cbodega, other.cbodega);
    }

    @Override
    public int hashCode() {
        return Objects.hash(cpersona_compania, ccuenta, cbodega);
    }
}
