// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.person;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;
import javax.persistence.Embeddable;

@Embeddable
public class TpersonKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer cpersona;
    private Timestamp fhasta;

    public TpersonKey() {
    }

    public TpersonKey(Integer cpersona, Timestamp fhasta) {
        this.cpersona = cpersona;
        this.fhasta = fhasta;
    }

    public Integer getCpersona() {
        return cpersona;
    }

    public Timestamp getFhasta() {
        return fhasta;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TpersonKey)) {
            return false;
        }
        TpersonKey other = (TpersonKey) o;
        return Objects.equals(cpersona, other.cpersona)
                && Objects.equals(fhasta, other.fhasta);
    }

    @Override
    public int hashCode() {
        return Objects.hash(cpersona, fhasta);
    }
}
