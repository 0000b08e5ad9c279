// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.tax.rateIva;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;
import javax.persistence.Embeddable;

@Embeddable
public class TrateIvaKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private String ctarifaiva;
    private Timestamp fhasta;

    public TrateIvaKey() {
    }

    public TrateIvaKey(String ctarifaiva, Timestamp fhasta) {
        this.ctarifaiva = ctarifaiva;
        this.fhasta = fhasta;
    }

    public String getCtarifaiva() {
        return ctarifaiva;
    }

    public Timestamp getFhasta() {
        return fhasta;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TrateIvaKey)) {
            return false;
        }
        TrateIvaKey other = (TrateIvaKey) o;
        return Objects.equals(ctarifaiva, other.ctarifaiva)
                && Objects.equals(fhasta, other.fhasta);
    }

    @Override
    public int hashCode() {
        return Objects.hash(ctarifaiva, fhasta);
    }
}
