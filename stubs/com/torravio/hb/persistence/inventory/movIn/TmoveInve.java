// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.movIn;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TMOVIMIENTOSINVENTARIO")
public class TmoveInve {

    @EmbeddedId
    private TmoveInveKey pk;

    @Column(precision = 19, scale = 6)
    private BigDecimal cantidad;

    @Column(precision = 19, scale = 6)
    private BigDecimal cantidadactual;

    @Column(precision = 19, scale = 6)
    private BigDecimal cantidadtotal;

    private String cbodega;

    private String ccanal;

    private String cpuntotrabajo;

    private Integer csucursal;

    private String ctipodocumentoinventario;

    private String cusuario;

    private String direccionip;

    private Date fcontable;

    private Date fproceso;

    private Timestamp freal;

    @Column(precision = 19, scale = 6)
    private BigDecimal precio;

    @Column(precision = 19, scale = 6)
    private BigDecimal saldomonedacuenta;

    private Long secuencia;

    private String tipo;

    @Column(precision = 19, scale = 6)
    private BigDecimal total;

    public TmoveInve() {
    }

    public TmoveInve(TmoveInveKey pk, Timestamp freal, Date fcontable, String direccionip, String ccanal, String cusuario, String ctipodocumentoinventario, String tipo, String cbodega, Integer csucursal, String cpuntotrabajo) {
        this.pk = pk;
        this.freal = freal;
        this.fcontable = fcontable;
        this.direccionip = direccionip;
        this.ccanal = ccanal;
        this.cusuario = cusuario;
        this.ctipodocumentoinventario = ctipodocumentoinventario;
        this.tipo = tipo;
        this.cbodega = cbodega;
        this.csucursal = csucursal;
        this.cpuntotrabajo = cpuntotrabajo;
    }

    public void setCantidad(BigDecimal cantidad) {
        this.cantidad = cantidad;
    }

    public void setCantidadactual(BigDecimal cantidadactual) {
        this.cantidadactual = cantidadactual;
    }

    public void setCantidadtotal(BigDecimal cantidadtotal) {
        this.cantidadtotal = cantidadtotal;
    }

    public void setFproceso(Date fproceso) {
        this.fproceso = fproceso;
    }

    public void setPrecio(BigDecimal precio) {
        this.precio = precio;
    }

    public void setSaldomonedacuenta(BigDecimal saldomonedacuenta) {
        this.saldomonedacuenta = saldomonedacuenta;
    }

    public void setSecuencia(Long secuencia) {
        this.secuencia = secuencia;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }
}
