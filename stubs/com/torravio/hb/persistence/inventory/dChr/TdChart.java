// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.dChr;

import java.sql.Timestamp;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TDCUADRO")
public class TdChart {

    @EmbeddedId
    private TdChartKey pk;

    private String cpuntotrabajo;

    private Integer csucursal;

    private Timestamp fdesde;

    private String seleccion;

    public TdChart() {
    }

    public TdChart(TdChartKey pk, Timestamp fdesde, Integer csucursal, String cpuntotrabajo) {
        this.pk = pk;
        this.fdesde = fdesde;
        this.csucursal = csucursal;
        this.cpuntotrabajo = cpuntotrabajo;
    }

    public void setSeleccion(String seleccion) {
        this.seleccion = seleccion;
    }
}
