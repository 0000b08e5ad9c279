// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.state;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;
import javax.persistence.Embeddable;

@Embeddable
public class TstateinventoriesKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private String cestatusdocumento;
    private Timestamp fhasta;

    public TstateinventoriesKey() {
    }

    public TstateinventoriesKey(String cestatusdocumento, Timestamp fhasta) {
        this.cestatusdocumento = cestatusdocumento;
        this.fhasta = fhasta;
    }

    public String getCestatusdocumento() {
        return cestatusdocumento;
    }

    public Timestamp getFhasta() {
        return fhasta;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TstateinventoriesKey)) {
            return false;
        }
        TstateinventoriesKey other = (TstateinventoriesKey) o;
        return Objects.equals(cestatusdocumento, other.cestatusdocumento)
                && Objects.equals(fhasta, other.fhasta);
    }

    @Override
    public int hashCode() {
        return Objects.hash(cestatusdocumento, fhasta);
    }
}
