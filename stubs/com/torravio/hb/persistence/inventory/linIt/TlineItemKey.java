// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.linIt;

import java.sql.Timestamp;
import javax.persistence.Embeddable;

import com.torravio.hb.persistence.PersistenceKey;

@Embeddable
public class TlineItemKey extends PersistenceKey {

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
}
