// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.impor;

import java.math.BigDecimal;
import java.sql.Timestamp;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TDIMPORTACION")
public class Tdimport {

    @EmbeddedId
    private TdimportKey pk;

    @Column(precision = 19, scale = 6)
    private BigDecimal arancel;

    @Column(precision = 19, scale = 6)
    private BigDecimal cantidad;

    @Column(precision = 19, scale = 6)
    private BigDecimal costo;

    private Timestamp fdesde;

    @Column(precision = 19, scale = 6)
    private BigDecimal ice;

    private String observaciones;

    @Column(precision = 19, scale = 6)
    private BigDecimal otros;

    private String partidaarancelaria;

    @Column(precision = 19, scale = 6)
    private BigDecimal salvaguardia;

    @Column(precision = 19, scale = 6)
    private BigDecimal seguro;

    @Column(precision = 19, scale = 6)
    private BigDecimal valorfob;

    public Tdimport() {
    }

    public Tdimport(TdimportKey pk, Timestamp fdesde) {
        this.pk = pk;
        this.fdesde = fdesde;
    }

    public void setArancel(BigDecimal arancel) {
        this.arancel = arancel;
    }

    public void setCantidad(BigDecimal cantidad) {
        this.cantidad = cantidad;
    }

    public void setCosto(BigDecimal costo) {
        this.costo = costo;
    }

    public void setIce(BigDecimal ice) {
        this.ice = ice;
    }

    public void setObservaciones(String observaciones) {
        this.observaciones = observaciones;
    }

    public void setOtros(BigDecimal otros) {
        this.otros = otros;
    }

    public void setPartidaarancelaria(String partidaarancelaria) {
        this.partidaarancelaria = partidaarancelaria;
    }

    public void setSalvaguardia(BigDecimal salvaguardia) {
        this.salvaguardia = salvaguardia;
    }

    public void setSeguro(BigDecimal seguro) {
        this.seguro = seguro;
    }

    public void setValorfob(BigDecimal valorfob) {
        this.valorfob = valorfob;
    }
}
