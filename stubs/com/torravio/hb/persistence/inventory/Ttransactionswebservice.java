// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory;

import java.sql.Clob;
import java.sql.Date;
import java.sql.Timestamp;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.Table;

/**
 * JPA entity for TLOGTRANSACCIONESWEBSERVICE keyed by TtransactionswebserviceKey; the constructor
 * sets four fields, and the result fields and the mensajeentrada Clob are set only through
 * setters.
 */
@Entity
@Table(name = "TLOGTRANSACCIONESWEBSERVICE")
public class Ttransactionswebservice {

    @EmbeddedId
    private TtransactionswebserviceKey pk;

    private String codigoresultado;

    private Integer cpersona_compania_destino;

    private String cusuario;

    private Timestamp fdesde;

    private Date fproceso;

    private Timestamp freal;

    @Lob
    private Clob mensajeentrada;

    private String procesado;

    private String resultado;

    public Ttransactionswebservice() {
    }

    public Ttransactionswebservice(TtransactionswebserviceKey pk, Integer cpersona_compania_destino, String cusuario, Timestamp fdesde) {
        this.pk = pk;
        this.cpersona_compania_destino = cpersona_compania_destino;
        this.cusuario = cusuario;
        this.fdesde = fdesde;
    }

    public void setCodigoresultado(String codigoresultado) {
        this.codigoresultado = codigoresultado;
    }

    public void setFproceso(Date fproceso) {
        this.fproceso = fproceso;
    }

    public void setFreal(Timestamp freal) {
        this.freal = freal;
    }

    public Clob getMensajeentrada() {
        return mensajeentrada;
    }

    public void setMensajeentrada(Clob mensajeentrada) {
        this.mensajeentrada = mensajeentrada;
    }

    public void setProcesado(String procesado) {
        this.procesado = procesado;
    }

    public void setResultado(String resultado) {
        this.resultado = resultado;
    }
}
