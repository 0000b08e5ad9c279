// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.reservations;

import java.sql.Timestamp;
import javax.persistence.Embeddable;

import com.torravio.hb.persistence.PersistenceKey;

@Embeddable
public class TdreservationscellarKey extends PersistenceKey {

    private static final long serialVersionUID = 1L;

    private Integer cpersona_compania;
    private String numerodocumento;
    private String cperiodo;
    private String ccuenta;
    private Timestamp fhasta;

    public TdreservationscellarKey() {
    }

    public TdreservationscellarKey(Integer cpersona_compania, String numerodocumento, String cperiodo, String ccuenta, Timestamp fhasta) {
        this.cpersona_compania = cpersona_compania;
        this.numerodocumento = numerodocumento;
        this.cperiodo = cperiodo;
        this.ccuenta = ccuenta;
        this.fhasta = fhasta;
    }
}
