// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.codBo;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;
import javax.persistence.Embeddable;

@Embeddable
public class TcodeCellerKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer cpersona_compania;
    private String cbodega;
    private Timestamp fhasta;

    public TcodeCellerKey() {
    }

    public TcodeCellerKey(Integer cpersona_compania, String cbodega, Timestamp fhasta) {
        this.cpersona_compania = cpersona_compania;
        this.cbodega = cbodega;
        this.fhasta = fhasta;
    }

    public Integer getCpersona_compania() {
        return cpersona_compania;
    }

    public String getCbodega() {
        return cbodega;
    }

    public Timestamp getFhasta() {
        return fhasta;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TcodeCellerKey)) {
            return false;
        }
        TcodeCellerKey other = (TcodeCellerKey) o;
        return Objects.equals(cpersona_compania, other.cpersona_compania)
                && Objects.equals(cbodega, other.cbodega)
                && Objects.equals(fhasta, other.fhasta);
    }

    @Override
    public int hashCode() {
        return Objects.hash(cpersona_compania, cbodega, fhasta);
    }
}
