// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.dsPRe;

import java.math.BigDecimal;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TDSOLICITUDPAGO")
public class TdsolPayReq {

    @EmbeddedId
    private TdsolPayReqKey pk;

    @Column(precision = 19, scale = 6)
    private BigDecimal cantidad;

    @Column(precision = 19, scale = 6)
    private BigDecimal cantidad_ingresada;

    @Column(precision = 19, scale = 6)
    private BigDecimal cantidad_pendiente;

    public TdsolPayReq() {
    }

    public BigDecimal getCantidad_ingresada() {
        return cantidad_ingresada;
    }

    public void setCantidad_ingresada(BigDecimal cantidad_ingresada) {
        this.cantidad_ingresada = cantidad_ingresada;
    }

    public BigDecimal getCantidad_pendiente() {
        return cantidad_pendiente;
    }

    public void setCantidad_pendiente(BigDecimal cantidad_pendiente) {
        this.cantidad_pendiente = cantidad_pendiente;
    }
}
