// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.reservations;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TCRESERVASBODEGA")
public class Tcreservationscellar {

    @EmbeddedId
    private TcreservationscellarKey pk;

    private String cestatusdocumento;

    public Tcreservationscellar() {
    }

    public String getCestatusdocumento() {
        return cestatusdocumento;
    }

    public void setCestatusdocumento(String cestatusdocumento) {
        this.cestatusdocumento = cestatusdocumento;
    }
}
