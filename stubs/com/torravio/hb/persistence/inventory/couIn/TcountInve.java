// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.couIn;

import java.math.BigDecimal;
import java.sql.Timestamp;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TCUENTAINVENTARIO")
public class TcountInve {

    @EmbeddedId
    private TcountInveKey pk;

    private Integer afinidad;

    private Integer afinidadbase;

    private String atributos;

    private String ccalibre;

    private String ccalidad;

    private String cclaseitem;

    private Long cimagen;

    private String clineaitem;

    private String cmarca;

    private String cmatiz;

    private String cnivel1;

    private String cnivel2;

    private String codigo_a;

    private String codigo_b;

    private String codigo_c;

    private Integer controlaabc;

    private Integer controlacalidad;

    private String csubclaseitem;

    private String ctarifaice;

    private String ctarifaiva;

    private String ctipoitem;

    private String cunidad;

    private String cunidad_peso;

    private String cunidad_secundaria;

    private String cunidad_volumen;

    private String descripcion;

    private String descripcionalternativa;

    private String estadoserie;

    @Column(precision = 19, scale = 6)
    private BigDecimal factorconversion;

    private Timestamp fdesde;

    private String manejacatalogo;

    private String manejapuntos;

    private String manejaseries;

    private String movimiento;

    @Column(precision = 19, scale = 6)
    private BigDecimal peso;

    private String retiene;

    private String secuencia;

    private Integer tieneubicacion;

    @Column(precision = 19, scale = 6)
    private BigDecimal ultimocostopromedio;

    private Integer versioncontrol;

    @Column(precision = 19, scale = 6)
    private BigDecimal volumen;

    public TcountInve() {
    }

    public TcountInve(TcountInveKey pk, String ctipoitem, String descripcion, Timestamp fdesde, Integer versioncontrol, String atributos, String movimiento) {
        this.pk = pk;
        this.ctipoitem = ctipoitem;
        this.descripcion = descripcion;
        this.fdesde = fdesde;
        this.versioncontrol = versioncontrol;
        this.atributos = atributos;
        this.movimiento = movimiento;
    }

    public Integer getAfinidad() {
        return afinidad;
    }

    public void setAfinidad(Integer afinidad) {
        this.afinidad = afinidad;
    }

    public Integer getAfinidadbase() {
        return afinidadbase;
    }

    public void setAfinidadbase(Integer afinidadbase) {
        this.afinidadbase = afinidadbase;
    }

    public void setAtributos(String atributos) {
        this.atributos = atributos;
    }

    public void setCcalibre(String ccalibre) {
        this.ccalibre = ccalibre;
    }

    public void setCcalidad(String ccalidad) {
        this.ccalidad = ccalidad;
    }

    public String getCclaseitem() {
        return cclaseitem;
    }

    public void setCclaseitem(String cclaseitem) {
        this.cclaseitem = cclaseitem;
    }

    public Long getCimagen() {
        return cimagen;
    }

    public void setCimagen(Long cimagen) {
        this.cimagen = cimagen;
    }

    public String getClineaitem() {
        return clineaitem;
    }

    public void setClineaitem(String clineaitem) {
        this.clineaitem = clineaitem;
    }

    public String getCmarca() {
        return cmarca;
    }

    public void setCmarca(String cmarca) {
        this.cmarca = cmarca;
    }

    public void setCmatiz(String cmatiz) {
        this.cmatiz = cmatiz;
    }

    public String getCnivel1() {
        return cnivel1;
    }

    public void setCnivel1(String cnivel1) {
        this.cnivel1 = cnivel1;
    }

    public String getCnivel2() {
        return cnivel2;
    }

    public void setCnivel2(String cnivel2) {
        this.cnivel2 = cnivel2;
    }

    public String getCodigo_a() {
        return codigo_a;
    }

    public void setCodigo_a(String codigo_a) {
        this.codigo_a = codigo_a;
    }

    public String getCodigo_b() {
        return codigo_b;
    }

    public void setCodigo_b(String codigo_b) {
        this.codigo_b = codigo_b;
    }

    public String getCodigo_c() {
        return codigo_c;
    }

    public void setCodigo_c(String codigo_c) {
        this.codigo_c = codigo_c;
    }

    public Integer getControlaabc() {
        return controlaabc;
    }

    public void setControlaabc(Integer controlaabc) {
        this.controlaabc = controlaabc;
    }

    public Integer getControlacalidad() {
        return controlacalidad;
    }

    public void setControlacalidad(Integer controlacalidad) {
        this.controlacalidad = controlacalidad;
    }

    public String getCsubclaseitem() {
        return csubclaseitem;
    }

    public void setCsubclaseitem(String csubclaseitem) {
        this.csubclaseitem = csubclaseitem;
    }

    public String getCtarifaice() {
        return ctarifaice;
    }

    public void setCtarifaice(String ctarifaice) {
        this.ctarifaice = ctarifaice;
    }

    public String getCtarifaiva() {
        return ctarifaiva;
    }

    public void setCtarifaiva(String ctarifaiva) {
        this.ctarifaiva = ctarifaiva;
    }

    public String getCtipoitem() {
        return ctipoitem;
    }

    public String getCunidad() {
        return cunidad;
    }

    public void setCunidad(String cunidad) {
        this.cunidad = cunidad;
    }

    public void setCunidad_peso(String cunidad_peso) {
        this.cunidad_peso = cunidad_peso;
    }

    public String getCunidad_secundaria() {
        return cunidad_secundaria;
    }

    public void setCunidad_secundaria(String cunidad_secundaria) {
        this.cunidad_secundaria = cunidad_secundaria;
    }

    public void setCunidad_volumen(String cunidad_volumen) {
        this.cunidad_volumen = cunidad_volumen;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcionalternativa(String descripcionalternativa) {
        this.descripcionalternativa = descripcionalternativa;
    }

    public void setEstadoserie(String estadoserie) {
        this.estadoserie = estadoserie;
    }

    public BigDecimal getFactorconversion() {
        return factorconversion;
    }

    public void setFactorconversion(BigDecimal factorconversion) {
        this.factorconversion = factorconversion;
    }

    public void setManejacatalogo(String manejacatalogo) {
        this.manejacatalogo = manejacatalogo;
    }

    public void setManejapuntos(String manejapuntos) {
        this.manejapuntos = manejapuntos;
    }

    public String getManejaseries() {
        return manejaseries;
    }

    public void setManejaseries(String manejaseries) {
        this.manejaseries = manejaseries;
    }

    public void setPeso(BigDecimal peso) {
        this.peso = peso;
    }

    public void setRetiene(String retiene) {
        this.retiene = retiene;
    }

    public String getSecuencia() {
        return secuencia;
    }

    public void setSecuencia(String secuencia) {
        this.secuencia = secuencia;
    }

    public Integer getTieneubicacion() {
        return tieneubicacion;
    }

    public void setTieneubicacion(Integer tieneubicacion) {
        this.tieneubicacion = tieneubicacion;
    }

    public void setUltimocostopromedio(BigDecimal ultimocostopromedio) {
        this.ultimocostopromedio = ultimocostopromedio;
    }

    public void setVolumen(BigDecimal volumen) {
        this.volumen = volumen;
    }
}
