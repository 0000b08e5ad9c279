// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.linIt;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TLINEAITEM")
public class TlineItem {

    @EmbeddedId
    private TlineItemKey pk;

    private String descripcion;

    public TlineItem() {
    }

    public String getDescripcion() {
        return descripcion;
    }
}
