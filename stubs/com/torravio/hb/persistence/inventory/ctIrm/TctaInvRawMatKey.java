// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.ctIrm;

import java.sql.Timestamp;
import javax.persistence.Embeddable;

import com.torravio.hb.persistence.PersistenceKey;

@Embeddable
public class TctaInvRawMatKey extends PersistenceKey {

    private static final long serialVersionUID = 1L;

    private Integer cpersona_compania;
    private String ccuenta;
    private Timestamp fhasta;

    public TctaInvRawMatKey() {
    }

    public TctaInvRawMatKey(Integer cpersona_compania, String ccuenta, Timestamp fhasta) {
        this.cpersona_compania = cpersona_compania;
        this.ccuenta = ccuenta;
        this.fhasta = fhasta;
    }
}
