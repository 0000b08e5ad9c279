// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.dreBo;

import java.math.BigDecimal;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TDSOLICITUDBODEGA")
public class TdrequestBo {

    @EmbeddedId
    private TdrequestBoKey pk;

    @Column(precision = 19, scale = 6)
    private BigDecimal cantidad_pendiente;

    public TdrequestBo() {
    }

    public BigDecimal getCantidad_pendiente() {
        return cantidad_pendiente;
    }

    public void setCantidad_pendiente(BigDecimal cantidad_pendiente) {
        this.cantidad_pendiente = cantidad_pendiente;
    }
}
