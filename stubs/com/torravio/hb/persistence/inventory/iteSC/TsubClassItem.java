// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.iteSC;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TSUBCLASESITEM")
public class TsubClassItem {

    @EmbeddedId
    private TsubClassItemKey pk;

    private String descripcion;

    public TsubClassItem() {
    }

    public String getDescripcion() {
        return descripcion;
    }
}
