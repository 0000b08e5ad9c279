// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.creBo;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TCSOLICITUDBODEGA")
public class TcrequestBo {

    @EmbeddedId
    private TcrequestBoKey pk;

    private String cestatusdocumento;

    public TcrequestBo() {
    }

    public void setCestatusdocumento(String cestatusdocumento) {
        this.cestatusdocumento = cestatusdocumento;
    }
}
