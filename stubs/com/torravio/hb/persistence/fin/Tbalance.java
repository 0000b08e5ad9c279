// Stand-in for the host platform: the balance of an account in one category, kept by the postings.
package com.torravio.hb.persistence.fin;

import java.math.BigDecimal;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TSALDOS")
public class Tbalance {

    @EmbeddedId
    private TbalanceKey pk;

    @Column(precision = 19, scale = 6)
    private BigDecimal saldomonedacuenta;

    public Tbalance() {
    }

    public Tbalance(TbalanceKey pk, BigDecimal saldomonedacuenta) {
        this.pk = pk;
        this.saldomonedacuenta = saldomonedacuenta;
    }

    public TbalanceKey getPk() {
        return pk;
    }

    public BigDecimal getSaldomonedacuenta() {
        return saldomonedacuenta;
    }

    public void setSaldomonedacuenta(BigDecimal saldomonedacuenta) {
        this.saldomonedacuenta = saldomonedacuenta;
    }

    public Object cloneMe() {
        return new Tbalance(pk, saldomonedacuenta);
    }
}
