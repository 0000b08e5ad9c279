// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.billing.proCu;

import java.sql.Timestamp;
import javax.persistence.Embeddable;

import com.torravio.hb.persistence.PersistenceKey;

@Embeddable
public class TprofileCustKey extends PersistenceKey {

    private static final long serialVersionUID = 1L;

    private String cperfilcliente;
    private Timestamp fhasta;
    private Integer cpersona_compania;

    public TprofileCustKey() {
    }

    public TprofileCustKey(String cperfilcliente, Timestamp fhasta, Integer cpersona_compania) {
        this.cperfilcliente = cperfilcliente;
        this.fhasta = fhasta;
        this.cpersona_compania = cpersona_compania;
    }
}
