// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.iteSC;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TSUBCLASESITEMID")
public class TsubClassItemid {

    @EmbeddedId
    private TsubClassItemidKey pk;

    private String cagrupacioncontable;

    private String cclasificacioncontable;

    public TsubClassItemid() {
    }

    public String getCagrupacioncontable() {
        return cagrupacioncontable;
    }

    public String getCclasificacioncontable() {
        return cclasificacioncontable;
    }
}
