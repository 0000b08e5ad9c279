// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.tax.conRetVATit;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;
import javax.persistence.Embeddable;

@Embeddable
public class TconfigureRetVATitemKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer cpersona_compania;
    private Integer ctipocontribuyente_agente;
    private Integer ctipocontribuyente_sujeto;
    private String ctipoitem;
    private String ctarifaiva;
    private String cporcentajeretencioniva;
    private Timestamp fhasta;

    public TconfigureRetVATitemKey() {
    }

    public TconfigureRetVATitemKey(Integer cpersona_compania, Integer ctipocontribuyente_agente, Integer ctipocontribuyente_sujeto, String ctipoitem, String ctarifaiva, String cporcentajeretencioniva, Timestamp fhasta) {
        this.cpersona_compania = cpersona_compania;
        this.ctipocontribuyente_agente = ctipocontribuyente_agente;
        this.ctipocontribuyente_sujeto = ctipocontribuyente_sujeto;
        this.ctipoitem = ctipoitem;
        this.ctarifaiva = ctarifaiva;
        this.cporcentajeretencioniva = cporcentajeretencioniva;
        this.fhasta = fhasta;
    }

    public Integer getCpersona_compania() {
        return cpersona_compania;
    }

    public Integer getCtipocontribuyente_agente() {
        return ctipocontribuyente_agente;
    }

    public Integer getCtipocontribuyente_sujeto() {
        return ctipocontribuyente_sujeto;
    }

    public String getCtipoitem() {
        return ctipoitem;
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
        if (!(o instanceof TconfigureRetVATitemKey)) {
            return false;
        }
        TconfigureRetVATitemKey other = (TconfigureRetVATitemKey) o;
        return Objects.equals(cpersona_compania, other.cpersona_compania)
                && Objects.equals(ctipocontribuyente_agente, other.ctipocontribuyente_agente)
                && Objects.equals(ctipocontribuyente_sujeto, other.ctipocontribuyente_sujeto)
                && Objects.equals(ctipoitem, other.ctipoitem)
                && Objects.equals(ctarifaiva, other.ctarifaiva)
                && Objects.equals(cporcentajeretencioniva, other.cporcentajeretencioniva)
                && Objects.equals(fhasta, other.fhasta);
    }

    @Override
    public int hashCode() {
        return Objects.hash(cpersona_compania, ctipocontribuyente_agente, ctipocontribuyente_sujeto, ctipoitem, ctarifaiva, cporcentajeretencioniva, fhasta);
    }
}
