// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.person;

import java.sql.Timestamp;
import javax.persistence.Embeddable;

import com.torravio.hb.persistence.PersistenceKey;

@Embeddable
public class TpersonKey extends PersistenceKey {

    private static final long serialVersionUID = 1L;

    private Integer cpersona;
    private Timestamp fhasta;

    public TpersonKey() {
    }

    public TpersonKey(Integer cpersona, Timestamp fhasta) {
        this.cpersona = cpersona;
        this.fhasta = fhasta;
    }
}
