// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.cPaym;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TCPAGOSID")
public class TcPaymentsid {

    @EmbeddedId
    private TcPaymentsidKey pk;

    private String cpuntotrabajo;

    private Integer csucursal;

    private Long secuencia;

    public TcPaymentsid() {
    }

    public TcPaymentsid(TcPaymentsidKey pk, Integer csucursal, String cpuntotrabajo, Long secuencia) {
        this.pk = pk;
        this.csucursal = csucursal;
        this.cpuntotrabajo = cpuntotrabajo;
        this.secuencia = secuencia;
    }
}
