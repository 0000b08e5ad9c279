// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.safe;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TUSUARIO")
public class Tuser {

    @EmbeddedId
    private TuserKey pk;

    private Integer cpersona;

    public Tuser() {
    }

    public Integer getCpersona() {
        return cpersona;
    }
}
