// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.dPaym;

import java.sql.Timestamp;
import javax.persistence.Embeddable;

import com.torravio.hb.persistence.PersistenceKey;

@Embeddable
public class TdPaymentsKey extends PersistenceKey {

    private static final long serialVersionUID = 1L;

    private Integer cpersona_compania;
    private String numerodocumento;
    private String cperiodo;
    private Integer cuota;
    private String cperiodo_solicitud;
    private String numerodocumento_solicitud;
    private Timestamp fhasta;

    public TdPaymentsKey() {
    }

    public TdPaymentsKey(Integer cpersona_compania, String numerodocumento, String cperiodo, Integer cuota, String cperiodo_solicitud, String numerodocumento_solicitud, Timestamp fhasta) {
        this.cpersona_compania = cpersona_compania;
        this.numerodocumento = numerodocumento;
        this.cperiodo = cperiodo;
        this.cuota = cuota;
        this.cperiodo_solicitud = cperiodo_solicitud;
        this.numerodocumento_solicitud = numerodocumento_solicitud;
        this.fhasta = fhasta;
    }
}
