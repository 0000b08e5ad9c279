// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.tax.conRetVATit;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TCONFIGURACIONRETENCIONIVAITEM")
public class TconfigureRetVATitem {

    @EmbeddedId
    private TconfigureRetVATitemKey pk;

    private String descripcion;

    public TconfigureRetVATitem() {
    }

    public String getDescripcion() {
        return descripcion;
    }
}
