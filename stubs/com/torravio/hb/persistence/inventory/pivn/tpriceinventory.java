// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.pivn;

import java.math.BigDecimal;
import java.sql.Timestamp;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TPRECIOSINVENTARIO")
public class tpriceinventory {

    @EmbeddedId
    private tpriceinventoryKey pk;

    private Timestamp fdesde;

    @Column(precision = 19, scale = 6)
    private BigDecimal valor;

    public tpriceinventory() {
    }

    public tpriceinventory(tpriceinventoryKey pk, Timestamp fdesde) {
        this.pk = pk;
        this.fdesde = fdesde;
    }

    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }
}
