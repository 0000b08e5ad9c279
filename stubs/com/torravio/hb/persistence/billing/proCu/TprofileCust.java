// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.billing.proCu;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TPERFILCLIENTE")
public class TprofileCust {

    @EmbeddedId
    private TprofileCustKey pk;

    private String descripcion;

    public TprofileCust() {
    }
}
