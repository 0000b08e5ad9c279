// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.price;

import java.sql.Date;
import java.sql.Timestamp;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TCCATALOGOPRECIOSINVENTARIO")
public class TccatalogpricesInventory {

    @EmbeddedId
    private TccatalogpricesInventoryKey pk;

    private String aprobado;

    private String cestado;

    private String cusuario;

    private String cusuario_ingreso;

    private String descripcion;

    private Timestamp fdesde;

    private Date fdesdecatalogo;

    private Date fhastacatalogo;

    public TccatalogpricesInventory() {
    }

    public TccatalogpricesInventory(TccatalogpricesInventoryKey pk, String cestado, String cusuario, Date fdesdecatalogo, Date fhastacatalogo, String aprobado, Timestamp fdesde) {
        this.pk = pk;
        this.cestado = cestado;
        this.cusuario = cusuario;
        this.fdesdecatalogo = fdesdecatalogo;
        this.fhastacatalogo = fhastacatalogo;
        this.aprobado = aprobado;
        this.fdesde = fdesde;
    }

    public void setCusuario_ingreso(String cusuario_ingreso) {
        this.cusuario_ingreso = cusuario_ingreso;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public void setFdesdecatalogo(Date fdesdecatalogo) {
        this.fdesdecatalogo = fdesdecatalogo;
    }

    public void setFhastacatalogo(Date fhastacatalogo) {
        this.fhastacatalogo = fhastacatalogo;
    }
}
