// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.ctrCe;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TCTRANSFERENCIABODEGAID")
public class TctranCelid {

    @EmbeddedId
    private TctranCelidKey pk;

    private String cpuntotrabajo;

    private Integer csucursal;

    private String ctipodocumentoinventario;

    private Long secuencia;

    public TctranCelid() {
    }

    public TctranCelid(TctranCelidKey pk, String ctipodocumentoinventario, Integer csucursal, String cpuntotrabajo, Long secuencia) {
        this.pk = pk;
        this.ctipodocumentoinventario = ctipodocumentoinventario;
        this.csucursal = csucursal;
        this.cpuntotrabajo = cpuntotrabajo;
        this.secuencia = secuencia;
    }
}
