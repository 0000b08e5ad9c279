// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.impor;

import java.sql.Date;
import java.sql.Timestamp;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TCIMPORTACION")
public class Tcimport {

    @EmbeddedId
    private TcimportKey pk;

    private String cbodega;

    private String cciudad_destino;

    private String cestatusdocumento;

    private String codigocontable;

    private String cpais_destino;

    private String cpais_origen;

    private Integer cpersona_agente;

    private String cprovincia_destino;

    private String cpuntotrabajo;

    private Integer csucursal;

    private String ctipodocumentoinventario;

    private String cusuario;

    private Date farribo;

    private Timestamp fdesde;

    private Date fembarque;

    private Date fproceso;

    private String numerotramite;

    private String observaciones;

    private Long secuencia;

    public Tcimport() {
    }

    public Tcimport(TcimportKey pk, Integer csucursal, String cpuntotrabajo, String ctipodocumentoinventario, Long secuencia, Date fproceso, Date fembarque, Date farribo, String cusuario, String cestatusdocumento, String cpais_origen, String cprovincia_destino, String cciudad_destino, Integer cpersona_agente, String codigocontable, Timestamp fdesde) {
        this.pk = pk;
        this.csucursal = csucursal;
        this.cpuntotrabajo = cpuntotrabajo;
        this.ctipodocumentoinventario = ctipodocumentoinventario;
        this.secuencia = secuencia;
        this.fproceso = fproceso;
        this.fembarque = fembarque;
        this.farribo = farribo;
        this.cusuario = cusuario;
        this.cestatusdocumento = cestatusdocumento;
        this.cpais_origen = cpais_origen;
        this.cprovincia_destino = cprovincia_destino;
        this.cciudad_destino = cciudad_destino;
        this.cpersona_agente = cpersona_agente;
        this.codigocontable = codigocontable;
        this.fdesde = fdesde;
    }

    public void setCbodega(String cbodega) {
        this.cbodega = cbodega;
    }

    public void setCestatusdocumento(String cestatusdocumento) {
        this.cestatusdocumento = cestatusdocumento;
    }

    public void setCpais_destino(String cpais_destino) {
        this.cpais_destino = cpais_destino;
    }

    public void setNumerotramite(String numerotramite) {
        this.numerotramite = numerotramite;
    }

    public void setObservaciones(String observaciones) {
        this.observaciones = observaciones;
    }
}
