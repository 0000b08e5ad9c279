// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.tax.conRet;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;
import javax.persistence.Embeddable;

@Embeddable
public class TconRetKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private String cconceptorf;
    private Timestamp fhasta;

    public TconRetKey() {
    }

    public TconRetKey(String cconceptorf, Timestamp fhasta) {
        this.cconceptorf = cconceptorf;
        this.fhasta = fhasta;
    }

    public String getCconceptorf() {
        return cconceptorf;
    }

    public Timestamp getFhasta() {
        return fhasta;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TconRetKey)) {
            return false;
        }
        TconRetKey other = (TconRetKey) o;
        return Objects.equals(cconceptorf, other.cconceptorf)
                && Objects.equals(fhasta, other.fhasta);
    }

    @Override
    public int hashCode() {
        return Objects.hash(cconceptorf, fhasta);
    }
}
