// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.ctrBo;

import java.sql.Date;
import java.sql.Timestamp;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TCTRANSACCIONBODEGA")
public class TctransactBo {

    @EmbeddedId
    private TctransactBoKey pk;

    private String cbodega;

    private String ccuenta_proveedor;

    private String ccuenta_transportista;

    private String cestatusdocumento;

    private Integer cpersona;

    private Integer cpersona_chofer;

    private String cpuntotrabajo;

    private Integer csucursal;

    private String ctipodocumentoinventario;

    private String cusuario;

    private Timestamp fdesde;

    private Date fproceso;

    private Date freferencia;

    private Date ftransaccion;

    private String modelo;

    private Integer numerodireccion;

    private String observaciones;

    private String placas;

    private String referencia;

    private Long secuencia;

    public TctransactBo() {
    }

    public TctransactBo(TctransactBoKey pk, Integer csucursal, String cpuntotrabajo, String ctipodocumentoinventario, Date fproceso, String cusuario, Timestamp fdesde, String cbodega) {
        this.pk = pk;
        this.csucursal = csucursal;
        this.cpuntotrabajo = cpuntotrabajo;
        this.ctipodocumentoinventario = ctipodocumentoinventario;
        this.fproceso = fproceso;
        this.cusuario = cusuario;
        this.fdesde = fdesde;
        this.cbodega = cbodega;
    }

    public void setCcuenta_proveedor(String ccuenta_proveedor) {
        this.ccuenta_proveedor = ccuenta_proveedor;
    }

    public void setCcuenta_transportista(String ccuenta_transportista) {
        this.ccuenta_transportista = ccuenta_transportista;
    }

    public void setCestatusdocumento(String cestatusdocumento) {
        this.cestatusdocumento = cestatusdocumento;
    }

    public void setCpersona(Integer cpersona) {
        this.cpersona = cpersona;
    }

    public void setCpersona_chofer(Integer cpersona_chofer) {
        this.cpersona_chofer = cpersona_chofer;
    }

    public void setFreferencia(Date freferencia) {
        this.freferencia = freferencia;
    }

    public void setFtransaccion(Date ftransaccion) {
        this.ftransaccion = ftransaccion;
    }

    public void setModelo(String modelo) {
        this.modelo = modelo;
    }

    public void setNumerodireccion(Integer numerodireccion) {
        this.numerodireccion = numerodireccion;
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
