// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.tax.conRetVATit;

import java.sql.Timestamp;
import javax.persistence.Embeddable;

import com.torravio.hb.persistence.PersistenceKey;

@Embeddable
public class TconfigureRetVATitemKey extends PersistenceKey {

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
}
