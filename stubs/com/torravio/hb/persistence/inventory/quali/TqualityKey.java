// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.quali;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;
import javax.persistence.Embeddable;

@Embeddable
public class TqualityKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private String ccalidad;
    private Timestamp fhasta;

    public TqualityKey() {
    }

    public TqualityKey(String ccalidad, Timestamp fhasta) {
        this.ccalidad = ccalidad;
        this.fhasta = fhasta;
    }

    public String getCcalidad() {
        return ccalidad;
    }

    public Timestamp getFhasta() {
        return fhasta;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TqualityKey)) {
            return false;
        }
        TqualityKey other = (TqualityKey) o;
        return Objects.equals(ccalidad, other.ccalidad)
                && Objects.equals(fhasta, other.fhasta);
    }

    @Override
    public int hashCode() {
        return Objects.hash(ccalidad, fhasta);
    }
}
