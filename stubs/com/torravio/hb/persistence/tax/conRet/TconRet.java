// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.tax.conRet;

import java.math.BigDecimal;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TCONCEPTORETENCION")
public class TconRet {

    @EmbeddedId
    private TconRetKey pk;

    private String descripcion;

    @Column(precision = 19, scale = 6)
    private BigDecimal porcentajeretencionfuente;

    public TconRet() {
    }

    public String getDescripcion() {
        return descripcion;
    }

    public BigDecimal getPorcentajeretencionfuente() {
        return porcentajeretencionfuente;
    }
}
