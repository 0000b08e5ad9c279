// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.tax.conRFItem;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TCONCEPTORETENCIONFUENTEITEM")
public class TconceptRFItem {

    @EmbeddedId
    private TconceptRFItemKey pk;

    private String cconceptorf;

    public TconceptRFItem() {
    }

    public String getCconceptorf() {
        return cconceptorf;
    }
}
