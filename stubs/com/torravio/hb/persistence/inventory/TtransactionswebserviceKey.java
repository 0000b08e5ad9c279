// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;
import javax.persistence.Embeddable;

@Embeddable
public class TtransactionswebserviceKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer cpersona_compania;
    private String numeromensaje;
    private Timestamp fhasta;

    public TtransactionswebserviceKey() {
    }

    public TtransactionswebserviceKey(Integer cpersona_compania, String numeromensaje, Timestamp fhasta) {
        this.cpersona_compania = cpersona_compania;
        this.numeromensaje = numeromensaje;
        this.fhasta = fhasta;
    }

    public Integer getCpersona_compania() {
        return cpersona_compania;
    }

    public String getNumeromensaje() {
        return numeromensaje;
    }

    public Timestamp getFhasta() {
        return fhasta;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TtransactionswebserviceKey)) {
            return false;
        }
        TtransactionswebserviceKey other = (TtransactionswebserviceKey) o;
        return Objects.equals(cpersona_compania, other.cpersona_compania)
                && Objects.equals(numeromensaje, other.numeromensaje)
                && Objects.equals(fhasta, other.fhasta);
    }

    @Override
    public int hashCode() {
        return Objects.hash(cpersona_compania, numeromensaje, fhasta);
    }
}
