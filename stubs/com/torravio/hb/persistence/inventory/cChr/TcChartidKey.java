// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.cChr;

import java.io.Serializable;
import java.util.Objects;
import javax.persistence.Embeddable;

@Embeddable
public class TcChartidKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer cpersona_compania;
    private String numerodocumento;
    private String cperiodo;

    public TcChartidKey() {
    }

    public TcChartidKey(Integer cpersona_compania, String numerodocumento, String cperiodo) {
        this.cpersona_compania = cpersona_compania;
        this.numerodocumento = numerodocumento;
        this.cperiodo = cperiodo;
    }

    public Integer getCpersona_compania() {
        return cpersona_compania;
    }

    public String getNumerodocumento() {
        return numerodocumento;
    }

    public String getCperiodo() {
        return cperiodo;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TcChartidKey)) {
            return false;
        }
        TcChartidKey other = (TcChartidKey) o;
        return Objects.equals(cpersona_compania, other.cpersona_compania)
                && Objects.equals(numerodocumento, other.numerodocumento)
                && Objects.equals(cperiodo, other.cperiodo);
    }

    @Override
    public int hashCode() {
        return Objects.hash(cpersona_compania, numerodocumento, cperiodo);
    }
}
