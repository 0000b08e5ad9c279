// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.pInCu;

import java.sql.Timestamp;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TPUNTOSINVENTARIOSECUENCIA")
public class TpointInvencuenca {

    @EmbeddedId
    private TpointInvencuencaKey pk;

    private Timestamp fdesde;

    private Long secuenciaactual;

    public TpointInvencuenca() {
    }

    public TpointInvencuenca(TpointInvencuencaKey pk, Timestamp fdesde) {
        this.pk = pk;
        this.fdesde = fdesde;
    }

    public Long getSecuenciaactual() {
        return secuenciaactual;
    }

    public void setSecuenciaactual(Long secuenciaactual) {
        this.secuenciaactual = secuenciaactual;
    }
}
