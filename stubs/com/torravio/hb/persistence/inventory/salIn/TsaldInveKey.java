// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.salIn;

import java.sql.Timestamp;
import javax.persistence.Embeddable;

import com.torravio.hb.persistence.PersistenceKey;

@Embeddable
public class TsaldInveKey extends PersistenceKey {

    private static final long serialVersionUID = 1L;

    private Integer cpersona_compania;
    private String ccuenta;
    private String cbodega;
    private Timestamp fhasta;

    public TsaldInveKey() {
    }

    public TsaldInveKey(Integer cpersona_compania, String ccuenta, String cbodega, Timestamp fhasta) {
        this.cpersona_compania = cpersona_compania;
        this.ccuenta = ccuenta;
        this.cbodega = cbodega;
        this.fhasta = fhasta;
    }
}
