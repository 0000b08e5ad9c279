// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.bank;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TCHEQUERASCUENTABANCARIA")
public class Tbankaccountcheckbook {

    @EmbeddedId
    private TbankaccountcheckbookKey pk;

    private String estado;

    private Long secuencia_actual;

    private Long secuencia_desde;

    private Long secuencia_hasta;

    public Tbankaccountcheckbook() {
    }

    public void setSecuencia_actual(Long secuencia_actual) {
        this.secuencia_actual = secuencia_actual;
    }
}
