// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.linIt;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;
import javax.persistence.Embeddable;

@Embeddable
public class TlineItemKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private Timestamp fhasta;
    private Integer cpersona_compania;
    private String clineaitem;

    public TlineItemKey() {
    }

    public TlineItemKey(Timestamp fhasta, Integer cpersona_compania, String clineaitem) {
        this.fhasta = fhasta;
        this.cpersona_compania = cpersona_compania;
        this.clineaitem = clineaitem;
    }

    public Timestamp getFhasta() {
        return fhasta;
    }

    public Integer getCpersona_compania() {
        return cpersona_compania;
    }

    public String getClineaitem() {
        return clineaitem;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TlineItemKey)) {
            return false;
        }
        TlineItemKey other = (TlineItemKey) o;
        return Objects.equals(fhasta, other.fhasta)
                && Objects.equals(cpersona_compania, other.cpersona_compania)
                && Objects.equals(clineaitem, other.clineaitem);
    }

    @Override
    public int hashCode() {
        return Objects.hash(fhasta, cpersona_compania, clineaitem);
    }
}
