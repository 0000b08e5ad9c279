// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.safe;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;
import javax.persistence.Embeddable;

@Embeddable
public class TuserKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private String cusuario;
    private Timestamp fhasta;

    public TuserKey() {
    }

    public TuserKey(String cusuario, Timestamp fhasta) {
        this.cusuario = cusuario;
        this.fhasta = fhasta;
    }

    public String getCusuario() {
        return cusuario;
    }

    public Timestamp getFhasta() {
        return fhasta;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TuserKey)) {
            return false;
        }
        TuserKey other = (TuserKey) o;
        return Objects.equals(cusuario, other.cusuario)
                && Objects.equals(fhasta, other.fhasta);
    }

    @Override
    public int hashCode() {
        return Objects.hash(cusuario, fhasta);
    }
}
