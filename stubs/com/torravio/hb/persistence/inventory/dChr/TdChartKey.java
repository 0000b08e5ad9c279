// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.dChr;

import java.sql.Timestamp;
import javax.persistence.Embeddable;

import com.torravio.hb.persistence.PersistenceKey;

@Embeddable
public class TdChartKey extends PersistenceKey {

    private static final long serialVersionUID = 1L;

    private Integer cpersona_compania;
    private String numerodocumento;
    private String cperiodo;
    private String numerodocumento_proforma;
    private String cperiodo_proforma;
    private String ccuenta;
    private Timestamp fhasta;

    public TdChartKey() {
    }

    public TdChartKey(Integer cpersona_compania, String numerodocumento, String cperiodo, String numerodocumento_proforma, String cperiodo_proforma, String ccuenta, Timestamp fhasta) {
        this.cpersona_compania = cpersona_compania;
        this.numerodocumento = numerodocumento;
        this.cperiodo = cperiodo;
        this.numerodocumento_proforma = numerodocumento_proforma;
        this.cperiodo_proforma = cperiodo_proforma;
        this.ccuenta = ccuenta;
        this.fhasta = fhasta;
    }
}
