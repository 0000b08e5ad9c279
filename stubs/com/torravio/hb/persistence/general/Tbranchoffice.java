// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.general;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TSUCURSALOFICINA")
public class Tbranchoffice {

    @EmbeddedId
    private TbranchofficeKey pk;

    public Tbranchoffice() {
    }
}
