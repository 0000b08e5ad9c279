// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.calib;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;
import javax.persistence.Embeddable;

@Embeddable
public class TcaliberKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private String ccalibre;
    private Timestamp fhasta;

    public TcaliberKey() {
    }

    public TcaliberKey(String ccalibre, Timestamp fhasta) {
        this.ccalibre = ccalibre;
        this.fhasta = fhasta;
    }

    public String getCcalibre() {
        return ccalibre;
    }

    public Timestamp getFhasta() {
        return fhasta;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TcaliberKey)) {
            return false;
        }
        TcaliberKey other = (TcaliberKey) o;
        return Objects.equals(ccalibre, other.ccalibre)
                && Objects.equals(fhasta, other.fhasta);
    }

    @Override
    public int hashCode() {
        return Objects.hash(ccalibre, fhasta);
    }
}
