// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.acco.person;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TCUENTAPERSONAID")
public class Tpersonaccountid {

    @EmbeddedId
    private TpersonaccountidKey pk;

    public Tpersonaccountid() {
    }

    public Tpersonaccountid(TpersonaccountidKey pk) {
        this.pk = pk;
    }
}
