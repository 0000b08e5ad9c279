// Stand-in for the host platform: the current item balances per cellar, read over TSALDOSINVENTARIO (no stock is reserved per cellar).
package com.torravio.hb.persistence.inventory.view;

import java.math.BigDecimal;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import org.hibernate.annotations.Immutable;
import org.hibernate.annotations.Subselect;
import org.hibernate.annotations.Synchronize;

@Entity
@Immutable
@Subselect("select s.cpersona_compania, s.ccuenta, s.cbodega, 0 cantidad_reservada, s.cantidadactual cantidad_disponible,"
        + " s.cantidadactual cantidad_total, s.saldo from TSALDOSINVENTARIO s where s.fhasta = FNCFHASTA")
@Synchronize("TSALDOSINVENTARIO")
public class Vinventorybalances {

    @EmbeddedId
    private VinventorybalancesKey pk;

    @Column(precision = 19, scale = 6)
    private BigDecimal cantidad_disponible;

    @Column(precision = 19, scale = 6)
    private BigDecimal cantidad_reservada;

    @Column(precision = 19, scale = 6)
    private BigDecimal cantidad_total;

    @Column(precision = 19, scale = 6)
    private BigDecimal saldo;

    public Vinventorybalances() {
    }
}
