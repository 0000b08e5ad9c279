// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.billing.proCu;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;
import javax.persistence.Embeddable;

@Embeddable
public class TprofileCustKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private String cperfilcliente;
    private Timestamp fhasta;
    private Integer cpersona_compania;

    public TprofileCustKey() {
    }

    public TprofileCustKey(String cperfilcliente, Timestamp fhasta, Integer cpersona_compania) {
        this.cperfilcliente = cperfilcliente;
        this.fhasta = fhasta;
        this.cpersona_compania = cpersona_compania;
    }

    public String getCperfilcliente() {
        return cperfilcliente;
    }

    public Timestamp getFhasta() {
        return fhasta;
    }

    public Integer getCpersona_compania() {
        return cpersona_compania;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TprofileCustKey)) {
            return false;
        }
        TprofileCustKey other = (TprofileCustKey) o;
        return Objects.equals(cperfilcliente, other.cperfilcliente)
                && Objects.equals(fhasta, other.fhasta)
                && Objects.equals(cpersona_compania, other.cpersona_compania);
    }

    @Override
    public int hashCode() {
        return Objects.hash(cperfilcliente, fhasta, cpersona_compania);
    }
}
