// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.impor;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TCIMPORTACIONID")
public class Tcimportid {

    @EmbeddedId
    private TcimportidKey pk;

    private String cpuntotrabajo;

    private Integer csucursal;

    private String ctipodocumentoinventario;

    private Long secuencia;

    public Tcimportid() {
    }

    public Tcimportid(TcimportidKey pk, Integer csucursal, String cpuntotrabajo, String ctipodocumentoinventario, Long secuencia) {
        this.pk = pk;
        this.csucursal = csucursal;
        this.cpuntotrabajo = cpuntotrabajo;
        this.ctipodocumentoinventario = ctipodocumentoinventario;
        this.secuencia = secuencia;
    }
}
