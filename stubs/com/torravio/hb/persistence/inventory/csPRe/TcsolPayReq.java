// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.csPRe;

import java.sql.Timestamp;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TCSOLICITUDPAGO")
public class TcsolPayReq {

    @EmbeddedId
    private TcsolPayReqKey pk;

    private String cestatusdocumento;

    private Timestamp frecepciontesoreria;

    public TcsolPayReq() {
    }

    public void setCestatusdocumento(String cestatusdocumento) {
        this.cestatusdocumento = cestatusdocumento;
    }

    public void setFrecepciontesoreria(Timestamp frecepciontesoreria) {
        this.frecepciontesoreria = frecepciontesoreria;
    }
}
