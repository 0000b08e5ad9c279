// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.pInCu;

import java.sql.Timestamp;
import javax.persistence.Embeddable;

import com.torravio.hb.persistence.PersistenceKey;

@Embeddable
public class TpointInvencuencaKey extends PersistenceKey {

    private static final long serialVersionUID = 1L;

    private Integer cpersona_compania;
    private String cpuntotrabajo;
    private Integer csucursal;
    private String ctipodocumentoinventario;
    private Timestamp fhasta;
    private String cperiodo;

    public TpointInvencuencaKey() {
    }

    public TpointInvencuencaKey(Integer cpersona_compania, String cpuntotrabajo, Integer csucursal, String ctipodocumentoinventario, Timestamp fhasta, String cperiodo) {
        this.cpersona_compania = cpersona_compania;
        this.cpuntotrabajo = cpuntotrabajo;
        this.csucursal = csucursal;
        this.ctipodocumentoinventario = ctipodocumentoinventario;
        this.fhasta = fhasta;
        this.cperiodo = cperiodo;
    }
}
