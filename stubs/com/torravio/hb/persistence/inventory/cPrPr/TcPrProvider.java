// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.cPrPr;

import java.math.BigDecimal;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Entity for TCPROFORMAS; only diasentrega is readable, as a nullable Integer, and nothing has
 * setters.
 */
@Entity
@Table(name = "TCPROFORMAS")
public class TcPrProvider {

    @EmbeddedId
    private TcPrProviderKey pk;

    private String ccuenta_proveedor;

    private String condicionespago;

    private String cperiodo_pedido;

    private Integer diasentrega;

    private String garantias;

    private String numerodocumento_pedido;

    @Column(precision = 19, scale = 6)
    private BigDecimal porcentajedescuento;

    public TcPrProvider() {
    }

    public Integer getDiasentrega() {
        return diasentrega;
    }
}
