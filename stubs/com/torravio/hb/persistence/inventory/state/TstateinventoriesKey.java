// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.state;

import java.sql.Timestamp;
import javax.persistence.Embeddable;

import com.torravio.hb.persistence.PersistenceKey;

@Embeddable
public class TstateinventoriesKey extends PersistenceKey {

    private static final long serialVersionUID = 1L;

    private String cestatusdocumento;
    private Timestamp fhasta;

    public TstateinventoriesKey() {
    }

    public TstateinventoriesKey(String cestatusdocumento, Timestamp fhasta) {
        this.cestatusdocumento = cestatusdocumento;
        this.fhasta = fhasta;
    }
}
