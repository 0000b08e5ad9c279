// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.tax.conRFItem;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;
import javax.persistence.Embeddable;

@Embeddable
public class TconceptRFItemKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer cpersona_compania;
    private String ctipoitem;
    private Timestamp fhasta;

    public TconceptRFItemKey() {
    }

    public TconceptRFItemKey(Integer cpersona_compania, String ctipoitem, Timestamp fhasta) {
        this.cpersona_compania = cpersona_compania;
        this.ctipoitem = ctipoitem;
        this.fhasta = fhasta;
    }

    public Integer getCpersona_compania() {
        return cpersona_compania;
    }

    public String getCtipoitem() {
        return ctipoitem;
    }

    public Timestamp getFhasta() {
        return fhasta;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TconceptRFItemKey)) {
            return false;
        }
        TconceptRFItemKey other = (TconceptRFItemKey) o;
        return Objects.equals(cpersona_compania, other.cpersona_compania)
                && Objects.equals(ctipoitem, other.ctipoitem)
                && Objects.equals(fhasta, other.fhasta);
    }

    @Override
    public int hashCode() {
        return Objects.hash(cpersona_compania, ctipoitem, fhasta);
    }
}
