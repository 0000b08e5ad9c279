// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.iteSC;

import java.io.Serializable;
import java.util.Objects;
import javax.persistence.Embeddable;

@Embeddable
public class TsubClassItemidKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer cpersona_compania;
    private String clineaitem;
    private String cclaseitem;
    private String csubclaseitem;

    public TsubClassItemidKey() {
    }

    public TsubClassItemidKey(Integer cpersona_compania, String clineaitem, String cclaseitem, String csubclaseitem) {
        this.cpersona_compania = cpersona_compania;
        this.clineaitem = clineaitem;
        this.cclaseitem = cclaseitem;
        this.csubclaseitem = csubclaseitem;
    }

    public Integer getCpersona_compania() {
        return cpersona_compania;
    }

    public String getClineaitem() {
        return clineaitem;
    }

    public String getCclaseitem() {
        return cclaseitem;
    }

    public String getCsubclaseitem() {
        return csubclaseitem;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TsubClassItemidKey)) {
            return false;
        }
        TsubClassItemidKey other = (TsubClassItemidKey) o;
        return Objects.equals(cpersona_compania, other.cpersona_compania)
                && Objects.equals(clineaitem, other.clineaitem)
                && Objects.equals(cclaseitem, other.cclaseitem)
                && Objects.equals(csubclaseitem, other.csubclaseitem);
    }

    @Override
    public int hashCode() {
        return Objects.hash(cpersona_compania, clineaitem, cclaseitem, csubclaseitem);
    }
}
