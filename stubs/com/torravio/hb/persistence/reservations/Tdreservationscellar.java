// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.reservations;

import java.math.BigDecimal;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TDRESERVASBODEGA")
public class Tdreservationscellar {

    @EmbeddedId
    private TdreservationscellarKey pk;

    @Column(precision = 19, scale = 6)
    private BigDecimal cantidad;

    public Tdreservationscellar() {
    }

    public void setCantidad(BigDecimal cantidad) {
        this.cantidad = cantidad;
    }
}
