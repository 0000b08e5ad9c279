// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.corQu;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TCPEDIDOCOTIZACION")
public class TcorderQuote {

    @EmbeddedId
    private TcorderQuoteKey pk;

    private String cestatusdocumento;

    public TcorderQuote() {
    }

    public void setCestatusdocumento(String cestatusdocumento) {
        this.cestatusdocumento = cestatusdocumento;
    }
}
