// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.dPrPr;

import java.math.BigDecimal;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TDPROFORMAS")
public class TdPrProvider {

    @EmbeddedId
    private TdPrProviderKey pk;

    @Column(precision = 19, scale = 6)
    private BigDecimal cantidad;

    @Column(precision = 19, scale = 6)
    private BigDecimal precio;

    public TdPrProvider() {
    }

    public BigDecimal getPrecio() {
        return precio;
    }
}
