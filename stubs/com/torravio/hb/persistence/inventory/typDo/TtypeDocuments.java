// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.typDo;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TTIPOSDOCUMENTOINVENTARIO")
public class TtypeDocuments {

    @EmbeddedId
    private TtypeDocumentsKey pk;

    private String afectainventario;

    private String descripcion;

    private String tipo;

    public TtypeDocuments() {
    }

    public String getAfectainventario() {
        return afectainventario;
    }

    public String getTipo() {
        return tipo;
    }
}
