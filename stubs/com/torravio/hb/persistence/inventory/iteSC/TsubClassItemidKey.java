// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.iteSC;

import javax.persistence.Embeddable;

import com.torravio.hb.persistence.PersistenceKey;

@Embeddable
public class TsubClassItemidKey extends PersistenceKey {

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
}
