// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.salIn;

import java.math.BigDecimal;
import java.sql.Timestamp;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TSALDOSINVENTARIO")
public class TsaldInve {

    @EmbeddedId
    private TsaldInveKey pk;

    @Column(precision = 19, scale = 6)
    private BigDecimal cantidadactual;

    private Timestamp fdesde;

    @Column(precision = 19, scale = 6)
    private BigDecimal precio1;

    @Column(precision = 19, scale = 6)
    private BigDecimal precio2;

    @Column(precision = 19, scale = 6)
    private BigDecimal precio3;

    @Column(precision = 19, scale = 6)
    private BigDecimal puntoreorden;

    @Column(precision = 19, scale = 6)
    private BigDecimal saldo;

    @Column(precision = 19, scale = 6)
    private BigDecimal stockmaximo;

    @Column(precision = 19, scale = 6)
    private BigDecimal stockminimo;

    public TsaldInve() {
    }

    public TsaldInve(TsaldInveKey pk, Timestamp fdesde) {
        this.pk = pk;
        this.fdesde = fdesde;
    }

    public BigDecimal getCantidadactual() {
        return cantidadactual;
    }

    public void setCantidadactual(BigDecimal cantidadactual) {
        this.cantidadactual = cantidadactual;
    }

    public void setPrecio1(BigDecimal precio1) {
        this.precio1 = precio1;
    }

    public void setPrecio2(BigDecimal precio2) {
        this.precio2 = precio2;
    }

    public void setPrecio3(BigDecimal precio3) {
        this.precio3 = precio3;
    }

    public void setPuntoreorden(BigDecimal puntoreorden) {
        this.puntoreorden = puntoreorden;
    }

    public BigDecimal getSaldo() {
        return saldo;
    }

    public void setSaldo(BigDecimal saldo) {
        this.saldo = saldo;
    }

    public void setStockmaximo(BigDecimal stockmaximo) {
        this.stockmaximo = stockmaximo;
    }

    public void setStockminimo(BigDecimal stockminimo) {
        this.stockminimo = stockminimo;
    }
}
