// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.acco;

import java.sql.Timestamp;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TCUENTA")
public class Taccount {

    @EmbeddedId
    private TaccountKey pk;

    private String cagrupacioncontable;

    private String cclasificacioncontable;

    private String cgrupoproducto;

    private String cmoneda;

    private Integer coficina;

    private Integer coficina_apertura;

    private String cproducto;

    private String csubsistema;

    private Integer csucursal;

    private Integer csucursal_apertura;

    private String descripcion;

    private Timestamp fdesde;

    private String nombrecuenta;

    public Taccount() {
    }

    public Taccount(TaccountKey pk, Timestamp fdesde, String nombrecuenta, String descripcion) {
        this.pk = pk;
        this.fdesde = fdesde;
        this.nombrecuenta = nombrecuenta;
        this.descripcion = descripcion;
    }

    public TaccountKey getPk() {
        return pk;
    }

    public void setCagrupacioncontable(String cagrupacioncontable) {
        this.cagrupacioncontable = cagrupacioncontable;
    }

    public void setCclasificacioncontable(String cclasificacioncontable) {
        this.cclasificacioncontable = cclasificacioncontable;
    }

    public void setCgrupoproducto(String cgrupoproducto) {
        this.cgrupoproducto = cgrupoproducto;
    }

    public String getCmoneda() {
        return cmoneda;
    }

    public void setCmoneda(String cmoneda) {
        this.cmoneda = cmoneda;
    }

    public void setCoficina(Integer coficina) {
        this.coficina = coficina;
    }

    public void setCoficina_apertura(Integer coficina_apertura) {
        this.coficina_apertura = coficina_apertura;
    }

    public void setCproducto(String cproducto) {
        this.cproducto = cproducto;
    }

    public void setCsubsistema(String csubsistema) {
        this.csubsistema = csubsistema;
    }

    public void setCsucursal(Integer csucursal) {
        this.csucursal = csucursal;
    }

    public void setCsucursal_apertura(Integer csucursal_apertura) {
        this.csucursal_apertura = csucursal_apertura;
    }
}
