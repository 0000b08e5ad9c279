// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.fin;

import javax.persistence.Embeddable;

import com.torravio.hb.persistence.PersistenceKey;

@Embeddable
public class TmovementKey extends PersistenceKey {

    private static final long serialVersionUID = 1L;

    private String numeromensaje;
    private Integer secuencia;

    public TmovementKey() {
    }

    public TmovementKey(String numeromensaje, Integer secuencia) {
        this.numeromensaje = numeromensaje;
        this.secuencia = secuencia;
    }
}
