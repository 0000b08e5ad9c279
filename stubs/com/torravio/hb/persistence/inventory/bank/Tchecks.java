// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.bank;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * JPA entity for TCHEQUES keyed by TchecksKey; the constructor fills thirteen fields, while
 * status, remarks and cheque amount come only from setters, the amount mapped with precision 19
 * and scale 6, so up to 13 integer digits.
 */
@Entity
@Table(name = "TCHEQUES")
public class Tchecks {

    @EmbeddedId
    private TchecksKey pk;

    private String ccodigobanco;

    private String ccuenta_proveedor;

    private String cestatusdocumento;

    private String cperiodo_pago;

    private String cpuntotrabajo;

    private Integer csucursal;

    private String ctipodocumentoinventario;

    private String cusuario;

    private Timestamp fdesde;

    private Date fproceso;

    private String numerocuenta;

    private String numerodocumento_pago;

    private String observaciones;

    private Long secuencia;

    @Column(precision = 19, scale = 6)
    private BigDecimal valorcheque;

    public Tchecks() {
    }

    public Tchecks(TchecksKey pk, String ctipodocumentoinventario, Integer csucursal, String cpuntotrabajo, Long secuencia, String ccodigobanco, String numerocuenta, Timestamp fdesde, Date fproceso, String cusuario, String ccuenta_proveedor, String numerodocumento_pago, String cperiodo_pago) {
        this.pk = pk;
        this.ctipodocumentoinventario = ctipodocumentoinventario;
        this.csucursal = csucursal;
        this.cpuntotrabajo = cpuntotrabajo;
        this.secuencia = secuencia;
        this.ccodigobanco = ccodigobanco;
        this.numerocuenta = numerocuenta;
        this.fdesde = fdesde;
        this.fproceso = fproceso;
        this.cusuario = cusuario;
        this.ccuenta_proveedor = ccuenta_proveedor;
        this.numerodocumento_pago = numerodocumento_pago;
        this.cperiodo_pago = cperiodo_pago;
    }

    public void setCestatusdocumento(String cestatusdocumento) {
        this.cestatusdocumento = cestatusdocumento;
    }

    public void setObservaciones(String observaciones) {
        this.observaciones = observaciones;
    }

    public void setValorcheque(BigDecimal valorcheque) {
        this.valorcheque = valorcheque;
    }
}
