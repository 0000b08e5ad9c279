// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.production.cCoC;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;
import javax.persistence.Embeddable;

@Embeddable
public class TcCostCenterKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private Timestamp fhasta;
    private Integer cpersona_compania;
    private String ccentrocosto;

    public TcCostCenterKey() {
    }

    public TcCostCenterKey(Timestamp fhasta, Integer cpersona_compania, String ccentrocosto) {
        this.fhasta = fhasta;
        this.cpersona_compania = cpersona_compania;
        this.ccentrocosto = ccentrocosto;
    }

    public Timestamp getFhasta() {
        return fhasta;
    }

    public Integer getCpersona_compania() {
        return cpersona_compania;
    }

    public String getCcentrocosto() {
        return ccentrocosto;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TcCostCenterKey)) {
            return false;
        }
        TcCostCenterKey other = (TcCostCenterKey) o;
        return Objects.equals(fhasta, other.fhasta)
                && Objects.equals(cpersona_compania, other.cpersona_compania)
                && Objects.equals(ccentrocosto, other.ccentrocosto);
    }

    @Override
    public int hashCode() {
        return Objects.hash(fhasta, cpersona_compania, ccentrocosto);
    }
}
