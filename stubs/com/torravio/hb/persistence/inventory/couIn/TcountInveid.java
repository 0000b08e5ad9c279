// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.couIn;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TCUENTAINVENTARIOID")
public class TcountInveid {

    @EmbeddedId
    private TcountInveidKey pk;

    public TcountInveid() {
    }

    public TcountInveid(TcountInveidKey pk) {
        this.pk = pk;
    }
}
