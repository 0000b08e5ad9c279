// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.dPaRe;

import java.math.BigDecimal;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TDSOLICITUDPAGOCUOTAS")
public class TdPaymentReq {

    @EmbeddedId
    private TdPaymentReqKey pk;

    @Column(precision = 19, scale = 6)
    private BigDecimal pagadocuota;

    @Column(precision = 19, scale = 6)
    private BigDecimal saldocuota;

    public TdPaymentReq() {
    }

    public BigDecimal getPagadocuota() {
        return pagadocuota;
    }

    public void setPagadocuota(BigDecimal pagadocuota) {
        this.pagadocuota = pagadocuota;
    }

    public BigDecimal getSaldocuota() {
        return saldocuota;
    }

    public void setSaldocuota(BigDecimal saldocuota) {
        this.saldocuota = saldocuota;
    }
}
