// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.acco;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TSUBCUENTAID")
public class Tsubaccountid {

    @EmbeddedId
    private TsubaccountidKey pk;

    public Tsubaccountid() {
    }

    public Tsubaccountid(TsubaccountidKey pk) {
        this.pk = pk;
    }
}
