// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.lev2;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;
import javax.persistence.Embeddable;

@Embeddable
public class Tlevel2Key implements Serializable {

    private static final long serialVersionUID = 1L;

    private String cnivel2;
    private Timestamp fhasta;

    public Tlevel2Key() {
    }

    public Tlevel2Key(String cnivel2, Timestamp fhasta) {
        this.cnivel2 = cnivel2;
        this.fhasta = fhasta;
    }

    public String getCnivel2() {
        return cnivel2;
    }

    public Timestamp getFhasta() {
        return fhasta;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Tlevel2Key)) {
            return false;
        }
        Tlevel2Key other = (Tlevel2Key) o;
        return Objects.equals(cnivel2, other.cnivel2)
                && Objects.equals(fhasta, other.fhasta);
    }

    @Override
    public int hashCode() {
        return Objects.hash(cnivel2, fhasta);
    }
}
