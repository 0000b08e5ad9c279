// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.typeI;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;
import javax.persistence.Embeddable;

@Embeddable
public class TtypesItemKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private String ctipoitem;
    private Timestamp fhasta;
    private Integer cpersona_compania;

    public TtypesItemKey() {
    }

    public TtypesItemKey(String ctipoitem, Timestamp fhasta, Integer cpersona_compania) {
        this.ctipoitem = ctipoitem;
        this.fhasta = fhasta;
        this.cpersona_compania = cpersona_compania;
    }

    public String getCtipoitem() {
        return ctipoitem;
    }

    public Timestamp getFhasta() {
        return fhasta;
    }

    public Integer getCpersona_compania() {
        return cpersona_compania;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TtypesItemKey)) {
            return false;
        }
        TtypesItemKey other = (TtypesItemKey) o;
        return Objects.equals(ctipoitem, other.ctipoitem)
                && Objects.equals(fhasta, other.fhasta)
                && Objects.equals(cpersona_compania, other.cpersona_compania);
    }

    @Override
    public int hashCode() {
        return Objects.hash(ctipoitem, fhasta, cpersona_compania);
    }
}
