// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.tax.rVATper;

import java.math.BigDecimal;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TPORCENTAJERETENCIONIVA")
public class TretVATpercent {

    @EmbeddedId
    private TretVATpercentKey pk;

    @Column(precision = 19, scale = 6)
    private BigDecimal porcentajeretencioniva;

    public TretVATpercent() {
    }

    public BigDecimal getPorcentajeretencioniva() {
        return porcentajeretencioniva;
    }
}
