// Stand-in for the host platform: one accounting movement of a posting (the VMOVIMIENTOS view reads them).
package com.torravio.hb.persistence.fin;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TMOVIMIENTOS")
public class Tmovement {

    @EmbeddedId
    private TmovementKey pk;

    private Integer cpersona_compania;
    private Integer csucursal;
    private Integer coficina;
    private String numerodocumento;
    private String documento;
    private String descripcion;
    private Integer rubro;
    private String ccuenta;
    private Integer subcuenta;
    @Column(precision = 19, scale = 6)
    private BigDecimal valor;
    private String cmoneda;
    private String csubsistema_origen;
    private String ctransaccion_origen;
    private String cusuario;
    private Date fcontable;
    private Timestamp freal;
    private Integer reverso;
    private String numeromensaje_reverso;

    public Tmovement() {
    }

    public Tmovement(TmovementKey pk, Integer cpersona_compania, Integer csucursal, Integer coficina, String numerodocumento,
            String documento, String descripcion, Integer rubro, String ccuenta, Integer subcuenta, BigDecimal valor,
            String cmoneda, String csubsistema_origen, String ctransaccion_origen, String cusuario, Date fcontable,
            Timestamp freal, Integer reverso) {
        this.pk = pk;
        this.cpersona_compania = cpersona_compania;
        this.csucursal = csucursal;
        this.coficina = coficina;
        this.numerodocumento = numerodocumento;
        this.documento = documento;
        this.descripcion = descripcion;
        this.rubro = rubro;
        this.ccuenta = ccuenta;
        this.subcuenta = subcuenta;
        this.valor = valor;
        this.cmoneda = cmoneda;
        this.csubsistema_origen = csubsistema_origen;
        this.ctransaccion_origen = ctransaccion_origen;
        this.cusuario = cusuario;
        this.fcontable = fcontable;
        this.freal = freal;
        this.reverso = reverso;
    }

    public Integer getCpersona_compania() {
        return cpersona_compania;
    }

    public Integer getCsucursal() {
        return csucursal;
    }

    public Integer getCoficina() {
        return coficina;
    }

    public String getNumerodocumento() {
        return numerodocumento;
    }

    public String getDocumento() {
        return documento;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public Integer getRubro() {
        return rubro;
    }

    public String getCcuenta() {
        return ccuenta;
    }

    public Integer getSubcuenta() {
        return subcuenta;
    }

    public BigDecimal getValor() {
        return valor;
    }

    public String getCmoneda() {
        return cmoneda;
    }

    public String getCsubsistema_origen() {
        return csubsistema_origen;
    }

    public String getCtransaccion_origen() {
        return ctransaccion_origen;
    }

    public void setNumeromensaje_reverso(String numeromensaje_reverso) {
        this.numeromensaje_reverso = numeromensaje_reverso;
    }
}
