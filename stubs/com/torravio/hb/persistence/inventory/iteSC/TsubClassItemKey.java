// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.iteSC;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;
import javax.persistence.Embeddable;

@Embeddable
public class TsubClassItemKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private String clineaitem;
    private Timestamp fhasta;
    private Integer cpersona_compania;
    private String cclaseitem;
    private String csubclaseitem;

    public TsubClassItemKey() {
    }

    public TsubClassItemKey(String clineaitem, Timestamp fhasta, Integer cpersona_compania, String cclaseitem, String csubclaseitem) {
        this.clineaitem = clineaitem;
        this.fhasta = fhasta;
        this.cpersona_compania = cpersona_compania;
        this.cclaseitem = cclaseitem;
        this.csubclaseitem = csubclaseitem;
    }

    public String getClineaitem() {
        return clineaitem;
    }

    public Timestamp getFhasta() {
        return fhasta;
    }

    public Integer getCpersona_compania() {
        return cpersona_compania;
    }

    public String getCclaseitem() {
        return cclaseitem;
    }

    public String getCsubclaseitem() {
        return csubclaseitem;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TsubClassItemKey)) {
            return false;
        }
        TsubClassItemKey other = (TsubClassItemKey) o;
        return Objects.equals(clineaitem, other.clineaitem)
                && Objects.equals(fhasta, other.fhasta)
                && Objects.equals(cpersona_compania, other.cpersona_compania)
                && Objects.equals(cclaseitem, other.cclaseitem)
                && Objects.equals(csubclaseitem, other.csubclaseitem);
    }

    @Override
    public int hashCode() {
        return Objects.hash(clineaitem, fhasta, cpersona_compania, cclaseitem, csubclaseitem);
    }
}
