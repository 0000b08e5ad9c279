// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.ctrCe;

import java.sql.Date;
import java.sql.Timestamp;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TCTRANSFERENCIABODEGA")
public class TctranCel {

    @EmbeddedId
    private TctranCelKey pk;

    private String cbodega_destino;

    private String cbodega_origen;

    private String ccuenta_transportista;

    private Integer cempresa_destino;

    private Integer cempresa_origen;

    private String cestatusdocumento;

    private String cperiodo_referencia;

    private Integer cpersona_chofer;

    private String cpuntotrabajo;

    private Integer csucursal;

    private String ctipodocumentoinventario;

    private String cusuario;

    private Timestamp fdesde;

    private Date fproceso;

    private String modelo;

    private String numerodocumento_referencia;

    private String observaciones;

    private String placas;

    private String referencia;

    private Long secuencia;

    public TctranCel() {
    }

    public TctranCel(TctranCelKey pk, Integer csucursal, String cpuntotrabajo, String ctipodocumentoinventario, Long secuencia, Date fproceso, String cusuario, Timestamp fdesde, Integer cempresa_origen, String cbodega_origen, Integer cempresa_destino, String cbodega_destino) {
        this.pk = pk;
        this.csucursal = csucursal;
        this.cpuntotrabajo = cpuntotrabajo;
        this.ctipodocumentoinventario = ctipodocumentoinventario;
        this.secuencia = secuencia;
        this.fproceso = fproceso;
        this.cusuario = cusuario;
        this.fdesde = fdesde;
        this.cempresa_origen = cempresa_origen;
        this.cbodega_origen = cbodega_origen;
        this.cempresa_destino = cempresa_destino;
        this.cbodega_destino = cbodega_destino;
    }

    public void setCcuenta_transportista(String ccuenta_transportista) {
        this.ccuenta_transportista = ccuenta_transportista;
    }

    public void setCestatusdocumento(String cestatusdocumento) {
        this.cestatusdocumento = cestatusdocumento;
    }

    public void setCperiodo_referencia(String cperiodo_referencia) {
        this.cperiodo_referencia = cperiodo_referencia;
    }

    public void setCpersona_chofer(Integer cpersona_chofer) {
        this.cpersona_chofer = cpersona_chofer;
    }

    public void setModelo(String modelo) {
        this.modelo = modelo;
    }

    public void setNumerodocumento_referencia(String numerodocumento_referencia) {
        this.numerodocumento_referencia = numerodocumento_referencia;
    }

    public void setObservaciones(String observaciones) {
        this.observaciones = observaciones;
    }

    public void setPlacas(String placas) {
        this.placas = placas;
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }

    public void setSecuencia(Long secuencia) {
        this.secuencia = secuencia;
    }
}
