// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.tax.confRetVAT;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TCONFIGURACIONRETENCIONIVA")
public class TconfigureRetVAT {

    @EmbeddedId
    private TconfigureRetVATKey pk;

    private String retener;

    public TconfigureRetVAT() {
    }

    public String getRetener() {
        return retener;
    }
}
