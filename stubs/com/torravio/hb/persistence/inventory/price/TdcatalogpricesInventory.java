// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.price;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TDCATALOGOPRECIOSINVENTARIO")
public class TdcatalogpricesInventory {

    @EmbeddedId
    private TdcatalogpricesInventoryKey pk;

    @Column(precision = 19, scale = 6)
    private BigDecimal costopromedio;

    private Timestamp fdesde;

    private Date fdesdecatalogo;

    private Date fhastacatalogo;

    @Column(precision = 19, scale = 6)
    private BigDecimal preciooficial;

    @Column(precision = 19, scale = 6)
    private BigDecimal preciovigente;

    public TdcatalogpricesInventory() {
    }

    public TdcatalogpricesInventory(TdcatalogpricesInventoryKey pk, Timestamp fdesde, Date fdesdecatalogo, Date fhastacatalogo) {
        this.pk = pk;
        this.fdesde = fdesde;
        this.fdesdecatalogo = fdesdecatalogo;
        this.fhastacatalogo = fhastacatalogo;
    }

    public void setCostopromedio(BigDecimal costopromedio) {
        this.costopromedio = costopromedio;
    }

    public void setFdesde(Timestamp fdesde) {
        this.fdesde = fdesde;
    }

    public void setFdesdecatalogo(Date fdesdecatalogo) {
        this.fdesdecatalogo = fdesdecatalogo;
    }

    public void setFhastacatalogo(Date fhastacatalogo) {
        this.fhastacatalogo = fhastacatalogo;
    }

    public void setPreciooficial(BigDecimal preciooficial) {
        this.preciooficial = preciooficial;
    }

    public void setPreciovigente(BigDecimal preciovigente) {
        this.preciovigente = preciovigente;
    }
}
