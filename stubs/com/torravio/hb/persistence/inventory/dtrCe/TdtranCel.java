// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.dtrCe;

import java.math.BigDecimal;
import java.sql.Timestamp;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TDTRANSFERENCIABODEGA")
public class TdtranCel {

    @EmbeddedId
    private TdtranCelKey pk;

    @Column(precision = 19, scale = 6)
    private BigDecimal cantidad;

    @Column(precision = 19, scale = 6)
    private BigDecimal cantidad_pendiente;

    @Column(precision = 19, scale = 6)
    private BigDecimal cantidad_registrada;

    @Column(precision = 19, scale = 6)
    private BigDecimal costo;

    private Timestamp fdesde;

    private String observaciones;

    public TdtranCel() {
    }

    public TdtranCel(TdtranCelKey pk, Timestamp fdesde) {
        this.pk = pk;
        this.fdesde = fdesde;
    }

    public void setCantidad(BigDecimal cantidad) {
        this.cantidad = cantidad;
    }

    public BigDecimal getCantidad_pendiente() {
        return cantidad_pendiente;
    }

    public void setCantidad_pendiente(BigDecimal cantidad_pendiente) {
        this.cantidad_pendiente = cantidad_pendiente;
    }

    public BigDecimal getCantidad_registrada() {
        return cantidad_registrada;
    }

    public void setCantidad_registrada(BigDecimal cantidad_registrada) {
        this.cantidad_registrada = cantidad_registrada;
    }

    public void setCosto(BigDecimal costo) {
        this.costo = costo;
    }

    public void setObservaciones(String observaciones) {
        this.observaciones = observaciones;
    }
}
