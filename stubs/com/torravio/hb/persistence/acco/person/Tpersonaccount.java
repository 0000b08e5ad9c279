// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.acco.person;

import java.sql.Timestamp;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TCUENTAPERSONA")
public class Tpersonaccount {

    @EmbeddedId
    private TpersonaccountKey pk;

    private Timestamp fdesde;

    public Tpersonaccount() {
    }

    public Tpersonaccount(TpersonaccountKey pk, Timestamp fdesde) {
        this.pk = pk;
        this.fdesde = fdesde;
    }
}
