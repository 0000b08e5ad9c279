// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.lev1;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TNIVEL1")
public class Tlevel1 {

    @EmbeddedId
    private Tlevel1Key pk;

    private String descripcion;

    public Tlevel1() {
    }

    public String getDescripcion() {
        return descripcion;
    }
}
