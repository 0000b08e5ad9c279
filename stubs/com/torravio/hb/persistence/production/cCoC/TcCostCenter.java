// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.production.cCoC;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TCCENTROCOSTO")
public class TcCostCenter {

    @EmbeddedId
    private TcCostCenterKey pk;

    private String descripcion;

    public TcCostCenter() {
    }

    public String getDescripcion() {
        return descripcion;
    }
}
