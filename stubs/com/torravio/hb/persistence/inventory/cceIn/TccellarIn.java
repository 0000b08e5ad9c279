// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.cceIn;

import java.sql.Date;
import java.sql.Timestamp;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Entity for TCINGRESOBODEGA keyed by TccellarInKey; the constructor sets eight fields including
 * cbodega, while cestatusdocumento, observaciones, secuencia and the _ref and _solpag document
 * fields are set only through setters.
 */
@Entity
@Table(name = "TCINGRESOBODEGA")
public class TccellarIn {

    @EmbeddedId
    private TccellarInKey pk;

    private String cbodega;

    private String cestatusdocumento;

    private String cperiodo_ref;

    private String cperiodo_solpag;

    private String cpuntotrabajo;

    private Integer csucursal;

    private String ctipodocumentoinventario;

    private String ctipodocumentoinventario_ref;

    private String cusuario;

    private Timestamp fdesde;

    private Date fproceso;

    private String numerodocumento_ref;

    private String numerodocumento_solpag;

    private String observaciones;

    private Long secuencia;

    public TccellarIn() {
    }

    public TccellarIn(TccellarInKey pk, Integer csucursal, String cpuntotrabajo, String ctipodocumentoinventario, Date fproceso, String cusuario, Timestamp fdesde, String cbodega) {
        this.pk = pk;
        this.csucursal = csucursal;
        this.cpuntotrabajo = cpuntotrabajo;
        this.ctipodocumentoinventario = ctipodocumentoinventario;
        this.fproceso = fproceso;
        this.cusuario = cusuario;
        this.fdesde = fdesde;
        this.cbodega = cbodega;
    }

    public void setCestatusdocumento(String cestatusdocumento) {
        this.cestatusdocumento = cestatusdocumento;
    }

    public void setCperiodo_ref(String cperiodo_ref) {
        this.cperiodo_ref = cperiodo_ref;
    }

    public void setCperiodo_solpag(String cperiodo_solpag) {
        this.cperiodo_solpag = cperiodo_solpag;
    }

    public void setCtipodocumentoinventario_ref(String ctipodocumentoinventario_ref) {
        this.ctipodocumentoinventario_ref = ctipodocumentoinventario_ref;
    }

    public void setNumerodocumento_ref(String numerodocumento_ref) {
        this.numerodocumento_ref = numerodocumento_ref;
    }

    public void setNumerodocumento_solpag(String numerodocumento_solpag) {
        this.numerodocumento_solpag = numerodocumento_solpag;
    }

    public void setObservaciones(String observaciones) {
        this.observaciones = observaciones;
    }

    public void setSecuencia(Long secuencia) {
        this.secuencia = secuencia;
    }
}
