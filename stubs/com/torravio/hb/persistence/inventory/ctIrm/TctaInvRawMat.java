// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.ctIrm;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TCUENTAINVENTARIOMATERIAPRIMA")
public class TctaInvRawMat {

    @EmbeddedId
    private TctaInvRawMatKey pk;

    private String ccuenta_producto;

    public TctaInvRawMat() {
    }
}
