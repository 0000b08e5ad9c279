// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.itemC;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TCLASESITEM")
public class TclassItem {

    @EmbeddedId
    private TclassItemKey pk;

    private String descripcion;

    public TclassItem() {
    }

    public String getDescripcion() {
        return descripcion;
    }
}
