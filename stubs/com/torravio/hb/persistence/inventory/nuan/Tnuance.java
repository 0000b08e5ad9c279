// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.nuan;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TMATIZ")
public class Tnuance {

    @EmbeddedId
    private TnuanceKey pk;

    private String descripcion;

    public Tnuance() {
    }

    public String getDescripcion() {
        return descripcion;
    }
}
