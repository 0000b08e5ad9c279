// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.degBo;

import java.math.BigDecimal;
import java.sql.Timestamp;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TDEGRESOBODEGA")
public class TdegressBo {

    @EmbeddedId
    private TdegressBoKey pk;

    @Column(precision = 19, scale = 6)
    private BigDecimal cantidad;

    @Column(precision = 19, scale = 6)
    private BigDecimal costo;

    private Timestamp fdesde;

    public TdegressBo() {
    }

    public TdegressBo(TdegressBoKey pk, Timestamp fdesde) {
        this.pk = pk;
        this.fdesde = fdesde;
    }

    public void setCantidad(BigDecimal cantidad) {
        this.cantidad = cantidad;
    }

    public void setCosto(BigDecimal costo) {
        this.costo = costo;
    }
}
