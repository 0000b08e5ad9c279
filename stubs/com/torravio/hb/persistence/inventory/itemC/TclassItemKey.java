// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.itemC;

import java.sql.Timestamp;
import javax.persistence.Embeddable;

import com.torravio.hb.persistence.PersistenceKey;

@Embeddable
public class TclassItemKey extends PersistenceKey {

    private static final long serialVersionUID = 1L;

    private String clineaitem;
    private Timestamp fhasta;
    private Integer cpersona_compania;
    private String cclaseitem;

    public TclassItemKey() {
    }

    public TclassItemKey(String clineaitem, Timestamp fhasta, Integer cpersona_compania, String cclaseitem) {
        this.clineaitem = clineaitem;
        this.fhasta = fhasta;
        this.cpersona_compania = cpersona_compania;
        this.cclaseitem = cclaseitem;
    }
}
