// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.cAlPa;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TCAUTORIZAPAGO")
public class TcAllowPaym {

    @EmbeddedId
    private TcAllowPaymKey pk;

    private String cestatusdocumento;

    public TcAllowPaym() {
    }

    public void setCestatusdocumento(String cestatusdocumento) {
        this.cestatusdocumento = cestatusdocumento;
    }
}
