// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.acco.person;

import java.sql.Timestamp;
import javax.persistence.Embeddable;

import com.torravio.hb.persistence.PersistenceKey;

@Embeddable
public class TpersonaccountKey extends PersistenceKey {

    private static final long serialVersionUID = 1L;

    private Integer cpersona_compania;
    private String ccuenta;
    private Timestamp fhasta;
    private Integer cpersona;

    public TpersonaccountKey() {
    }

    public TpersonaccountKey(Integer cpersona_compania, String ccuenta, Timestamp fhasta, Integer cpersona) {
        this.cpersona_compania = cpersona_compania;
        this.ccuenta = ccuenta;
        this.fhasta = fhasta;
        this.cpersona = cpersona;
    }
}
