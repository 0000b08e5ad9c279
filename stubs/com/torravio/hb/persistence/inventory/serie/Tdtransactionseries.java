// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.serie;

import java.math.BigDecimal;
import java.sql.Timestamp;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TDTRANSACCIONSERIES")
public class Tdtransactionseries {

    @EmbeddedId
    private TdtransactionseriesKey pk;

    @Column(precision = 19, scale = 6)
    private BigDecimal cantidad;

    @Column(precision = 19, scale = 6)
    private BigDecimal costo;

    private String disponible;

    private String estado;

    private Timestamp fdesde;

    private String numeroserie;

    public Tdtransactionseries() {
    }

    public Tdtransactionseries(TdtransactionseriesKey pk, String estado, Timestamp fdesde) {
        this.pk = pk;
        this.estado = estado;
        this.fdesde = fdesde;
    }

    public void setCantidad(BigDecimal cantidad) {
        this.cantidad = cantidad;
    }

    public void setCosto(BigDecimal costo) {
        this.costo = costo;
    }

    public void setDisponible(String disponible) {
        this.disponible = disponible;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public void setNumeroserie(String numeroserie) {
        this.numeroserie = numeroserie;
    }
}
