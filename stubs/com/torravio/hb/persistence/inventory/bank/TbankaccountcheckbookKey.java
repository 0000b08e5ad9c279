// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.bank;

import java.sql.Timestamp;
import javax.persistence.Embeddable;

import com.torravio.hb.persistence.PersistenceKey;

/**
 * Seven-field embeddable key of Tbankaccountcheckbook; only its full constructor sets fields, and
 * the empty one serves JPA loading.
 */
@Embeddable
public class TbankaccountcheckbookKey extends PersistenceKey {

    private static final long serialVersionUID = 1L;

    private String ccodigobanco;
    private Integer csucursal;
    private String cpuntotrabajo;
    private Integer cpersona_compania;
    private String numerocuenta;
    private Integer schequera;
    private Timestamp fhasta;

    public TbankaccountcheckbookKey() {
    }

    public TbankaccountcheckbookKey(String ccodigobanco, Integer csucursal, String cpuntotrabajo, Integer cpersona_compania, String numerocuenta, Integer schequera, Timestamp fhasta) {
        this.ccodigobanco = ccodigobanco;
        this.csucursal = csucursal;
        this.cpuntotrabajo = cpuntotrabajo;
        this.cpersona_compania = cpersona_compania;
        this.numerocuenta = numerocuenta;
        this.schequera = schequera;
        this.fhasta = fhasta;
    }
}
