// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.cChr;

import java.sql.Timestamp;
import javax.persistence.Embeddable;

import com.torravio.hb.persistence.PersistenceKey;

@Embeddable
public class TcChartKey extends PersistenceKey {

    private static final long serialVersionUID = 1L;

    private Integer cpersona_compania;
    private String numerodocumento;
    private String cperiodo;
    private Timestamp fhasta;

    public TcChartKey() {
    }

    public TcChartKey(Integer cpersona_compania, String numerodocumento, String cperiodo, Timestamp fhasta) {
        this.cpersona_compania = cpersona_compania;
        this.numerodocumento = numerodocumento;
        this.cperiodo = cperiodo;
        this.fhasta = fhasta;
    }
}
