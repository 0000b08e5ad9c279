// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.typeI;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TTIPOSITEM")
public class TtypesItem {

    @EmbeddedId
    private TtypesItemKey pk;

    private String afectainventario;

    public TtypesItem() {
    }

    public String getAfectainventario() {
        return afectainventario;
    }
}
