// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.lev2;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TNIVEL2")
public class Tlevel2 {

    @EmbeddedId
    private Tlevel2Key pk;

    private String descripcion;

    public Tlevel2() {
    }

    public String getDescripcion() {
        return descripcion;
    }
}
