// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.typeI;

import java.sql.Timestamp;
import javax.persistence.Embeddable;

import com.torravio.hb.persistence.PersistenceKey;

@Embeddable
public class TtypesItemKey extends PersistenceKey {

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
}
