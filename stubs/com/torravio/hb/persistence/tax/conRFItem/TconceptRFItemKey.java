// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.tax.conRFItem;

import java.sql.Timestamp;
import javax.persistence.Embeddable;

import com.torravio.hb.persistence.PersistenceKey;

@Embeddable
public class TconceptRFItemKey extends PersistenceKey {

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
}
