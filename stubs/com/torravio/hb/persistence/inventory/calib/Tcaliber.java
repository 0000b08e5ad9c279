// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.calib;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TCALIBRE")
public class Tcaliber {

    @EmbeddedId
    private TcaliberKey pk;

    private String descripcion;

    public Tcaliber() {
    }

    public String getDescripcion() {
        return descripcion;
    }
}
