// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.cChr;

import java.sql.Date;
import java.sql.Timestamp;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Entity for TCCUADRO keyed by TcChartKey; the constructor sets seven fields, and
 * cestatusdocumento, cusuario_aprobador, observaciones and secuencia are set only through setters.
 */
@Entity
@Table(name = "TCCUADRO")
public class TcChart {

    @EmbeddedId
    private TcChartKey pk;

    private String cestatusdocumento;

    private String cpuntotrabajo;

    private Integer csucursal;

    private String ctipodocumentoinventario;

    private String cusuario;

    private String cusuario_aprobador;

    private Timestamp fdesde;

    private Date fproceso;

    private String observaciones;

    private Long secuencia;

    public TcChart() {
    }

    public TcChart(TcChartKey pk, Integer csucursal, String cpuntotrabajo, String ctipodocumentoinventario, Date fproceso, String cusuario, Timestamp fdesde) {
        this.pk = pk;
        this.csucursal = csucursal;
        this.cpuntotrabajo = cpuntotrabajo;
        this.ctipodocumentoinventario = ctipodocumentoinventario;
        this.fproceso = fproceso;
        this.cusuario = cusuario;
        this.fdesde = fdesde;
    }

    public void setCestatusdocumento(String cestatusdocumento) {
        this.cestatusdocumento = cestatusdocumento;
    }

    public void setCusuario_aprobador(String cusuario_aprobador) {
        this.cusuario_aprobador = cusuario_aprobador;
    }

    public void setObservaciones(String observaciones) {
        this.observaciones = observaciones;
    }

    public void setSecuencia(Long secuencia) {
        this.secuencia = secuencia;
    }
}
