// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.tax.rateIva;

import java.math.BigDecimal;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TTARIFAIVA")
public class TrateIva {

    @EmbeddedId
    private TrateIvaKey pk;

    @Column(precision = 19, scale = 6)
    private BigDecimal porcentajetarifaiva;

    public TrateIva() {
    }

    public BigDecimal getPorcentajetarifaiva() {
        return porcentajetarifaiva;
    }
}
