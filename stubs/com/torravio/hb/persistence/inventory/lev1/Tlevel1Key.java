// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.lev1;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;
import javax.persistence.Embeddable;

@Embeddable
public class Tlevel1Key implements Serializable {

    private static final long serialVersionUID = 1L;

    private String cnivel1;
    private Timestamp fhasta;

    public Tlevel1Key() {
    }

    public Tlevel1Key(String cnivel1, Timestamp fhasta) {
        this.cnivel1 = cnivel1;
        this.fhasta = fhasta;
    }

    public String getCnivel1() {
        return cnivel1;
    }

    public Timestamp getFhasta() {
        return fhasta;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Tlevel1Key)) {
            return false;
        }
        Tlevel1Key other = (Tlevel1Key) o;
        return Objects.equals(cnivel1, other.cnivel1)
                && Objects.equals(fhasta, other.fhasta);
    }

    @Override
    public int hashCode() {
        return Objects.hash(cnivel1, fhasta);
    }
}
