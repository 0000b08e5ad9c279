// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.safe;

import java.sql.Timestamp;
import javax.persistence.Embeddable;

import com.torravio.hb.persistence.PersistenceKey;

@Embeddable
public class TuserKey extends PersistenceKey {

    private static final long serialVersionUID = 1L;

    private String cusuario;
    private Timestamp fhasta;

    public TuserKey() {
    }

    public TuserKey(String cusuario, Timestamp fhasta) {
        this.cusuario = cusuario;
        this.fhasta = fhasta;
    }
}
