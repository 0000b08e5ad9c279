// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.box;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TCOMPROBANTELIQUIDACIONGASTO")
public class Tvoucherliquidation {

    @EmbeddedId
    private TvoucherliquidationKey pk;

    public Tvoucherliquidation() {
    }
}
