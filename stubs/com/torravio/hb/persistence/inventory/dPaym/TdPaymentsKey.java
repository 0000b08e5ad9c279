// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.dPaym;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;
import javax.persistence.Embeddable;

@Embeddable
public class TdPaymentsKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer cpersona_compania;
    private String numerodocumento;
    private String cperiodo;
    private Integer cuota;
    private String cperiodo_solicitud;
    private String numerodocumento_solicitud;
    private Timestamp fhasta;

    public TdPaymentsKey() {
    }

    public TdPaymentsKey(Integer cpersona_compania, String numerodocumento, String cperiodo, Integer cuota, String cperiodo_solicitud, String numerodocumento_solicitud, Timestamp fhasta) {
        this.cpersona_compania = cpersona_compania;
        this.numerodocumento = numerodocumento;
        this.cperiodo = cperiodo;
        this.cuota = cuota;
        this.cperiodo_solicitud = cperiodo_solicitud;
        this.numerodocumento_solicitud = numerodocumento_solicitud;
        this.fhasta = fhasta;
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

    public Integer getCuota() {
        return cuota;
    }

    public String getCperiodo_solicitud() {
        return cperiodo_solicitud;
    }

    public String getNumerodocumento_solicitud() {
        return numerodocumento_solicitud;
    }

    public Timestamp getFhasta() {
        return fhasta;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TdPaymentsKey)) {
            return false;
        }
        TdPaymentsKey other = (TdPaymentsKey) o;
        return Objects.equals(cpersona_compania, other.cpersona_compania)
                && Objects.equals(numerodocumento, other.numerodocumento)
                && Objects.equals(cperiodo, other.cperiodo)
                && Objects.equals(cuota, other.cuota)
                && Objects.equals(cperiodo_solicitud, other.cperiodo_solicitud)
                && Objects.equals(numerodocumento_solicitud, other.numerodocumento_solicitud)
                && Objects.equals(fhasta, other.fhasta);
    }

    @Override
    public int hashCode() {
        return Objects.hash(cpersona_compania, numerodocumento, cperiodo, cuota, cperiodo_solicitud, numerodocumento_solicitud, fhasta);
    }
}
