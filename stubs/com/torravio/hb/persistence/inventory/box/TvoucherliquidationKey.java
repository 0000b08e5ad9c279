// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.box;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;
import javax.persistence.Embeddable;

@Embeddable
public class TvoucherliquidationKey implements Serializable {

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

    public Integer getCpersona_compania() {
        return cpersona_compania;
    }

    public String getCcuentaauxliquidacion() {
        return ccuentaauxliquidacion;
    }

    public Timestamp getFhasta() {
        return fhasta;
    }

    public Long getSecuencia() {
        return secuencia;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TvoucherliquidationKey)) {
            return false;
        }
        TvoucherliquidationKey other = (TvoucherliquidationKey) o;
        return Objects.equals(cpersona_compania, other.cpersona_compania)
                && Objects.equals(ccuentaauxliquidacion, other.ccuentaauxliquidacion)
                && Objects.equals(fhasta, other.fhasta)
                && Objects.equals(secuencia, other.secuencia);
    }

    @Override
    public int hashCode() {
        return Objects.hash(cpersona_compania, ccuentaauxliquidacion, fhasta, secuencia);
    }
}
