// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.movIn;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TMOVIMIENTOSINVENTARIOESTADOS")
public class Tmovementsinventorystates {

    @EmbeddedId
    private TmovementsinventorystatesKey pk;

    @Column(precision = 19, scale = 6)
    private BigDecimal cantidad;

    private String cbodega;

    private String cestadoinventario;

    private String cperiodo_ref;

    private String cpuntotrabajo;

    private Integer csucursal;

    private String ctipodocumentoinventario;

    private String ctipodocumentoinventario_ref;

    private String cusuario;

    private String estado;

    private Timestamp fdesde;

    private Date fproceso;

    private Timestamp freal;

    private String numerodocumento_ref;

    private String tipo;

    public Tmovementsinventorystates() {
    }

    public Tmovementsinventorystates(TmovementsinventorystatesKey pk, String ctipodocumentoinventario, String tipo, String cestadoinventario, Timestamp freal, Date fproceso, String cbodega, String cpuntotrabajo, String cusuario, Integer csucursal, Timestamp fdesde) {
        this.pk = pk;
        this.ctipodocumentoinventario = ctipodocumentoinventario;
        this.tipo = tipo;
        this.cestadoinventario = cestadoinventario;
        this.freal = freal;
        this.fproceso = fproceso;
        this.cbodega = cbodega;
        this.cpuntotrabajo = cpuntotrabajo;
        this.cusuario = cusuario;
        this.csucursal = csucursal;
        this.fdesde = fdesde;
    }

    public void setCantidad(BigDecimal cantidad) {
        this.cantidad = cantidad;
    }

    public void setCestadoinventario(String cestadoinventario) {
        this.cestadoinventario = cestadoinventario;
    }

    public void setCperiodo_ref(String cperiodo_ref) {
        this.cperiodo_ref = cperiodo_ref;
    }

    public void setCtipodocumentoinventario_ref(String ctipodocumentoinventario_ref) {
        this.ctipodocumentoinventario_ref = ctipodocumentoinventario_ref;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public void setNumerodocumento_ref(String numerodocumento_ref) {
        this.numerodocumento_ref = numerodocumento_ref;
    }
}
