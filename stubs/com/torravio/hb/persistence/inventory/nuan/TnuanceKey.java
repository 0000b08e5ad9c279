// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.nuan;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;
import javax.persistence.Embeddable;

@Embeddable
public class TnuanceKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private String cmatiz;
    private Timestamp fhasta;

    public TnuanceKey() {
    }

    public TnuanceKey(String cmatiz, Timestamp fhasta) {
        this.cmatiz = cmatiz;
        this.fhasta = fhasta;
    }

    public String getCmatiz() {
        return cmatiz;
    }

    public Timestamp getFhasta() {
        return fhasta;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TnuanceKey)) {
            return false;
        }
        TnuanceKey other = (TnuanceKey) o;
        return Objects.equals(cmatiz, other.cmatiz)
                && Objects.equals(fhasta, other.fhasta);
    }

    @Override
    public int hashCode() {
        return Objects.hash(cmatiz, fhasta);
    }
}
