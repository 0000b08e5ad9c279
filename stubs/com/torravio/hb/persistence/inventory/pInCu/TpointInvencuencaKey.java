// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.pInCu;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;
import javax.persistence.Embeddable;

@Embeddable
public class TpointInvencuencaKey implements Serializable {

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

    public Integer getCpersona_compania() {
        return cpersona_compania;
    }

    public String getCpuntotrabajo() {
        return cpuntotrabajo;
    }

    public Integer getCsucursal() {
        return csucursal;
    }

    public String getCtipodocumentoinventario() {
        return ctipodocumentoinventario;
    }

    public Timestamp getFhasta() {
        return fhasta;
    }

    public String getCperiodo() {
        return cperiodo;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TpointInvencuencaKey)) {
            return false;
        }
        TpointInvencuencaKey other = (TpointInvencuencaKey) o;
        return Objects.equals(cpersona_compania, other.cpersona_compania)
                && Objects.equals(cpuntotrabajo, other.cpuntotrabajo)
                && Objects.equals(csucursal, other.csucursal)
                && Objects.equals(ctipodocumentoinventario, other.ctipodocumentoinventario)
                && Objects.equals(fhasta, other.fhasta)
                && Objects.equals(cperiodo, other.cperiodo);
    }

    @Override
    public int hashCode() {
        return Objects.hash(cpersona_compania, cpuntotrabajo, csucursal, ctipodocumentoinventario, fhasta, cperiodo);
    }
}
