// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.state;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TESTADOSINVENTARIO")
public class Tstateinventories {

    @EmbeddedId
    private TstateinventoriesKey pk;

    private String descripcion;

    public Tstateinventories() {
    }

    public String getDescripcion() {
        return descripcion;
    }
}
