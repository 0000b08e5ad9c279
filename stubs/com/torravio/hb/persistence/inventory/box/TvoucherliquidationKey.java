// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.box;

import java.sql.Timestamp;
import javax.persistence.Embeddable;

import com.torravio.hb.persistence.PersistenceKey;

/**
 * Four-field embeddable key of Tvoucherliquidation, the only state that entity holds.
 */
@Embeddable
public class TvoucherliquidationKey extends PersistenceKey {

    private static final long serialVersionUID = 1L;

    private Integer cpersona_compania;
    private String ccuentaauxliquidacion;
    private Timestamp fhasta;
    private Long secuencia;

    public TvoucherliquidationKey() {
    }

    public TvoucherliquidationKey(Integer cpersona_compania, String ccuentaauxliquidacion, Timestamp fhasta, Long secuencia) {
        this.cpersona_compania = cpersona_compania;
        this.ccuentaauxliquidacion = ccuentaauxliquidacion;
        this.fhasta = fhasta;
        this.secuencia = secuencia;
    }
}
