// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.dPaym;

import java.math.BigDecimal;
import java.sql.Timestamp;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TDPAGOS")
public class TdPayments {

    @EmbeddedId
    private TdPaymentsKey pk;

    private Timestamp fdesde;

    @Column(precision = 19, scale = 6)
    private BigDecimal valor;

    public TdPayments() {
    }

    public TdPayments(TdPaymentsKey pk, Timestamp fdesde) {
        this.pk = pk;
        this.fdesde = fdesde;
    }

    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }
}
