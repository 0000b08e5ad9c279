// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.couIn;

import java.sql.Timestamp;
import javax.persistence.Embeddable;

import com.torravio.hb.persistence.PersistenceKey;

@Embeddable
public class TcountInveKey extends PersistenceKey {

    private static final long serialVersionUID = 1L;

    private Timestamp fhasta;
    private Integer cpersona_compania;
    private String ccuenta;

    public TcountInveKey() {
    }

    public TcountInveKey(Timestamp fhasta, Integer cpersona_compania, String ccuenta) {
        this.fhasta = fhasta;
        this.cpersona_compania = cpersona_compania;
        this.ccuenta = ccuenta;
    }
}
