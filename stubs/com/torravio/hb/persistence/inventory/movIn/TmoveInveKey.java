// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.movIn;

import java.io.Serializable;
import java.util.Objects;
import javax.persistence.Embeddable;

@Embeddable
public class TmoveInveKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer cpersona_compania;
    private String numerodocumento;
    private String ccuenta;
    private String cperiodo;

    public TmoveInveKey() {
    }

    public TmoveInveKey(Integer cpersona_compania, String numerodocumento, String ccuenta, String cperiodo) {
        this.cpersona_compania = cpersona_compania;
        this.numerodocumento = numerodocumento;
        this.ccuenta = ccuenta;
        this.cperiodo = cperiodo;
    }

    public Integer getCpersona_compania() {
        return cpersona_compania;
    }

    public String getNumerodocumento() {
        return numerodocumento;
    }

    public String getCcuenta() {
        return ccuenta;
    }

    public String getCperiodo() {
        return cperiodo;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TmoveInveKey)) {
            return false;
        }
        TmoveInveKey other = (TmoveInveKey) o;
        return Objects.equals(cpersona_compania, other.cpersona_compania)
                && Objects.equals(numerodocumento, other.numerodocumento)
                && Objects.equals(ccuenta, other.ccuenta)
                && Objects.equals(cperiodo, other.cperiodo);
    }

    @Override
    public int hashCode() {
        return Objects.hash(cpersona_compania, numerodocumento, ccuenta, cperiodo);
    }
}
