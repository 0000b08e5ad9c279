// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.cPaym;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Entity for TCPAGOS keyed by TcPaymentsKey; the constructor sets ten fields, and ccodigobanco,
 * numerocuenta, cestatusdocumento, cformapagocompras, clase, observaciones and valorpago come only
 * from setters, valorpago holding up to 13 integer and 6 fractional digits.
 */
@Entity
@Table(name = "TCPAGOS")
public class TcPayments {

    @EmbeddedId
    private TcPaymentsKey pk;

    private String ccodigobanco;

    private String ccuenta_proveedor;

    private String cestatusdocumento;

    private String cformapagocompras;

    private String clase;

    private String cpuntotrabajo;

    private Integer csucursal;

    private String ctipodocumentoinventario;

    private String cusuario;

    private Timestamp fdesde;

    private Date fpago;

    private Date fproceso;

    private String numerocuenta;

    private String observaciones;

    private Long secuencia;

    @Column(precision = 19, scale = 6)
    private BigDecimal valorpago;

    public TcPayments() {
    }

    public TcPayments(TcPaymentsKey pk, Integer csucursal, String cpuntotrabajo, String ctipodocumentoinventario, Long secuencia, String ccuenta_proveedor, Date fproceso, Date fpago, Timestamp fdesde, String cusuario) {
        this.pk = pk;
        this.csucursal = csucursal;
        this.cpuntotrabajo = cpuntotrabajo;
        this.ctipodocumentoinventario = ctipodocumentoinventario;
        this.secuencia = secuencia;
        this.ccuenta_proveedor = ccuenta_proveedor;
        this.fproceso = fproceso;
        this.fpago = fpago;
        this.fdesde = fdesde;
        this.cusuario = cusuario;
    }

    public void setCcodigobanco(String ccodigobanco) {
        this.ccodigobanco = ccodigobanco;
    }

    public void setCestatusdocumento(String cestatusdocumento) {
        this.cestatusdocumento = cestatusdocumento;
    }

    public void setCformapagocompras(String cformapagocompras) {
        this.cformapagocompras = cformapagocompras;
    }

    public void setClase(String clase) {
        this.clase = clase;
    }

    public void setNumerocuenta(String numerocuenta) {
        this.numerocuenta = numerocuenta;
    }

    public void setObservaciones(String observaciones) {
        this.observaciones = observaciones;
    }

    public void setValorpago(BigDecimal valorpago) {
        this.valorpago = valorpago;
    }
}
