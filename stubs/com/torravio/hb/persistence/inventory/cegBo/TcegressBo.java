// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.cegBo;

import java.sql.Date;
import java.sql.Timestamp;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Entity for TCEGRESOBODEGA keyed by TcegressBoKey; the constructor sets nine fields including
 * cbodega and numerodocumento_solbod, while cperiodo_solbod, cestatusdocumento, observaciones and
 * secuencia are set only through setters.
 */
@Entity
@Table(name = "TCEGRESOBODEGA")
public class TcegressBo {

    @EmbeddedId
    private TcegressBoKey pk;

    private String cbodega;

    private String cestatusdocumento;

    private String cperiodo_solbod;

    private String cpuntotrabajo;

    private Integer csucursal;

    private String ctipodocumentoinventario;

    private String cusuario;

    private Timestamp fdesde;

    private Date fproceso;

    private String numerodocumento_solbod;

    private String observaciones;

    private Long secuencia;

    public TcegressBo() {
    }

    public TcegressBo(TcegressBoKey pk, Integer csucursal, String cpuntotrabajo, String ctipodocumentoinventario, Date fproceso, String cusuario, Timestamp fdesde, String cbodega, String numerodocumento_solbod) {
        this.pk = pk;
        this.csucursal = csucursal;
        this.cpuntotrabajo = cpuntotrabajo;
        this.ctipodocumentoinventario = ctipodocumentoinventario;
        this.fproceso = fproceso;
        this.cusuario = cusuario;
        this.fdesde = fdesde;
        this.cbodega = cbodega;
        this.numerodocumento_solbod = numerodocumento_solbod;
    }

    public void setCestatusdocumento(String cestatusdocumento) {
        this.cestatusdocumento = cestatusdocumento;
    }

    public void setCperiodo_solbod(String cperiodo_solbod) {
        this.cperiodo_solbod = cperiodo_solbod;
    }

    public void setObservaciones(String observaciones) {
        this.observaciones = observaciones;
    }

    public void setSecuencia(Long secuencia) {
        this.secuencia = secuencia;
    }
}
