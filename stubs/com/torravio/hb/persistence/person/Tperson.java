// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.person;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TPERSONA")
public class Tperson {

    @EmbeddedId
    private TpersonKey pk;

    private String nombrelegal;

    public Tperson() {
    }
}
