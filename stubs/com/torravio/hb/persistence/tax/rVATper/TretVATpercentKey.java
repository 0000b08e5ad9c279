// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.tax.rVATper;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;
import javax.persistence.Embeddable;

@Embeddable
public class TretVATpercentKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private String ctarifaiva;
    private String cporcentajeretencioniva;
    private Timestamp fhasta;

    public TretVATpercentKey() {
    }

    public TretVATpercentKey(String ctarifaiva, String cporcentajeretencioniva, Timestamp fhasta) {
        this.ctarifaiva = ctarifaiva;
        this.cporcentajeretencioniva = cporcentajeretencioniva;
        this.fhasta = fhasta;
    }

    public String getCtarifaiva() {
        return ctarifaiva;
    }

    public String getCporcentajeretencioniva() {
        return cporcentajeretencioniva;
    }

    public Timestamp getFhasta() {
        return fhasta;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TretVATpercentKey)) {
            return false;
        }
        TretVATpercentKey other = (TretVATpercentKey) o;
        return Objects.equals(ctarifaiva, other.ctarifaiva)
                && Objects.equals(cporcentajeretencioniva, other.cporcentajeretencioniva)
                && Objects.equals(fhasta, other.fhasta);
    }

    @Override
    public int hashCode() {
        return Objects.hash(ctarifaiva, cporcentajeretencioniva, fhasta);
    }
}
