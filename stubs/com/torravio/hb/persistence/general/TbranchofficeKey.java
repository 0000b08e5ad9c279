// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.general;

import java.io.Serializable;
import java.util.Objects;
import javax.persistence.Embeddable;

@Embeddable
public class TbranchofficeKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer cpersona_compania;
    private Integer csucursal;
    private Integer coficina;

    public TbranchofficeKey() {
    }

    public TbranchofficeKey(Integer cpersona_compania, Integer csucursal, Integer coficina) {
        this.cpersona_compania = cpersona_compania;
        this.csucursal = csucursal;
        this.coficina = coficina;
    }

    public Integer getCpersona_compania() {
        return cpersona_compania;
    }

    public Integer getCsucursal() {
        return csucursal;
    }

    public Integer getCoficina() {
        return coficina;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TbranchofficeKey)) {
            return false;
        }
        TbranchofficeKey other = (TbranchofficeKey) o;
        return Objects.equals(cpersona_compania, other.cpersona_compania)
                && Objects.equals(csucursal, other.csucursal)
                && Objects.equals(coficina, other.coficina);
    }

    @Override
    public int hashCode() {
        return Objects.hash(cpersona_compania, csucursal, coficina);
    }
}
