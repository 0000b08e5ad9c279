// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.serie;

import java.sql.Date;
import java.sql.Timestamp;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TCTRANSACCIONSERIES")
public class Tctransactionseries {

    @EmbeddedId
    private TctransactionseriesKey pk;

    private String afectasaldo;

    private String cbodega;

    private String cestatusdocumento;

    private String cestatusdocumento_ref;

    private String cperiodo_ref;

    private String cpuntotrabajo;

    private Integer csucursal;

    private String ctipodocumentoinventario;

    private String ctipodocumentoinventario_ref;

    private String cusuario;

    private Timestamp fdesde;

    private Date fproceso;

    private String numerodocumento_ref;

    private Long secuencia;

    private String tipo_ref;

    public Tctransactionseries() {
    }

    public Tctransactionseries(TctransactionseriesKey pk, Integer csucursal, String cpuntotrabajo, String ctipodocumentoinventario, Long secuencia, String ctipodocumentoinventario_ref, String tipo_ref, String numerodocumento_ref, String cperiodo_ref, String cusuario, String cbodega, String cestatusdocumento, Date fproceso, Timestamp fdesde, String cestatusdocumento_ref) {
        this.pk = pk;
        this.csucursal = csucursal;
        this.cpuntotrabajo = cpuntotrabajo;
        this.ctipodocumentoinventario = ctipodocumentoinventario;
        this.secuencia = secuencia;
        this.ctipodocumentoinventario_ref = ctipodocumentoinventario_ref;
        this.tipo_ref = tipo_ref;
        this.numerodocumento_ref = numerodocumento_ref;
        this.cperiodo_ref = cperiodo_ref;
        this.cusuario = cusuario;
        this.cbodega = cbodega;
        this.cestatusdocumento = cestatusdocumento;
        this.fproceso = fproceso;
        this.fdesde = fdesde;
        this.cestatusdocumento_ref = cestatusdocumento_ref;
    }

    public void setAfectasaldo(String afectasaldo) {
        this.afectasaldo = afectasaldo;
    }

    public void setCestatusdocumento(String cestatusdocumento) {
        this.cestatusdocumento = cestatusdocumento;
    }

    public String getCestatusdocumento_ref() {
        return cestatusdocumento_ref;
    }
}
