// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.bank;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;
import javax.persistence.Embeddable;

@Embeddable
public class TchecksKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer cpersona_compania;
    private String numerodocumento;
    private String cperiodo;
    private Timestamp fhasta;
    private Long secuencia_cheque;

    public TchecksKey() {
    }

    public TchecksKey(Integer cpersona_compania, String numerodocumento, String cperiodo, Timestamp fhasta, Long secuencia_cheque) {
        this.cpersona_compania = cpersona_compania;
        this.numerodocumento = numerodocumento;
        this.cperiodo = cperiodo;
        this.fhasta = fhasta;
        this.secuencia_cheque = secuencia_cheque;
    }

    public Integer getCpersona_compania() {
        return cpersona_compania;
    }

    public String getNumerodocumento() {
        return numerodocumento;
    }

    public String getCperiodo() {
        return cperiodo;
    }

    public Timestamp getFhasta() {
        return fhasta;
    }

    public Long getSecuencia_cheque() {
        return secuencia_cheque;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TchecksKey)) {
            return false;
        }
        TchecksKey other = (TchecksKey) o;
        return Objects.equals(cpersona_compania, other.cpersona_compania)
                && Objects.equals(numerodocumento, other.numerodocumento)
                && Objects.equals(cperiodo, other.cperiodo)
                && Objects.equals(fhasta, other.fhasta)
                && Objects.equals(secuencia_cheque, other.secuencia_cheque);
    }

    @Override
    public int hashCode() {
        return Objects.hash(cpersona_compania, numerodocumento, cperiodo, fhasta, secuencia_cheque);
    }
}
