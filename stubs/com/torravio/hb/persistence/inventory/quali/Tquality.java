// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.quali;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TCALIDAD")
public class Tquality {

    @EmbeddedId
    private TqualityKey pk;

    private String descripcion;

    public Tquality() {
    }

    public String getDescripcion() {
        return descripcion;
    }
}
