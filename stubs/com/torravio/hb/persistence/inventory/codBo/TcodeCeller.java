// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.codBo;

import java.math.BigDecimal;
import java.sql.Timestamp;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TCODIGOSBODEGA")
public class TcodeCeller {

    @EmbeddedId
    private TcodeCellerKey pk;

    private String calculaexcedente;

    private String codigostc;

    private Integer coficina;

    private Integer csucursal;

    private String descripcion;

    private Timestamp fdesde;

    @Column(precision = 19, scale = 6)
    private BigDecimal latitudgps;

    @Column(precision = 19, scale = 6)
    private BigDecimal longitudgps;

    private String principal;

    private Integer propia;

    public TcodeCeller() {
    }

    public TcodeCeller(TcodeCellerKey pk, Integer coficina, Integer csucursal, Timestamp fdesde) {
        this.pk = pk;
        this.coficina = coficina;
        this.csucursal = csucursal;
        this.fdesde = fdesde;
    }

    public void setCalculaexcedente(String calculaexcedente) {
        this.calculaexcedente = calculaexcedente;
    }

    public void setCodigostc(String codigostc) {
        this.codigostc = codigostc;
    }

    public void setCoficina(Integer coficina) {
        this.coficina = coficina;
    }

    public void setCsucursal(Integer csucursal) {
        this.csucursal = csucursal;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public void setLatitudgps(BigDecimal latitudgps) {
        this.latitudgps = latitudgps;
    }

    public void setLongitudgps(BigDecimal longitudgps) {
        this.longitudgps = longitudgps;
    }

    public void setPrincipal(String principal) {
        this.principal = principal;
    }

    public void setPropia(Integer propia) {
        this.propia = propia;
    }
}
