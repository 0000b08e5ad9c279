// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.tax.confRetVAT;

import java.sql.Timestamp;
import javax.persistence.Embeddable;

import com.torravio.hb.persistence.PersistenceKey;

@Embeddable
public class TconfigureRetVATKey extends PersistenceKey {

    private static final long serialVersionUID = 1L;

    private Integer cpersona_compania;
    private Integer ctipocontribuyente_agente;
    private Integer ctipocontribuyente_sujeto;
    private Timestamp fhasta;

    public TconfigureRetVATKey() {
    }

    public TconfigureRetVATKey(Integer cpersona_compania, Integer ctipocontribuyente_agente, Integer ctipocontribuyente_sujeto, Timestamp fhasta) {
        this.cpersona_compania = cpersona_compania;
        this.ctipocontribuyente_agente = ctipocontribuyente_agente;
        this.ctipocontribuyente_sujeto = ctipocontribuyente_sujeto;
        this.fhasta = fhasta;
    }
}
