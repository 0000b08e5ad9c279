// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.fin;

import java.io.Serializable;
import java.util.Objects;
import javax.persistence.Embeddable;

@Embeddable
public class TmovementKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private String numeromensaje;
    private Integer secuencia;

    public TmovementKey() {
    }

    public TmovementKey(String numeromensaje, Integer secuencia) {
        this.numeromensaje = numeromensaje;
        this.secuencia = secuencia;
    }

    public String getNumeromensaje() {
        return numeromensaje;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TmovementKey)) {
            return false;
        }
        TmovementKey other = (TmovementKey) o;
        return Objects.equals(numeromensaje, other.numeromensaje) && Objects.equals(secuencia, other.secuencia);
    }

    @Override
    public int hashCode() {
        return Objects.hash(numeromensaje, secuencia);
    }
}
