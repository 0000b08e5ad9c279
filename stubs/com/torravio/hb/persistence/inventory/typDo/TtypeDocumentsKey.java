// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.typDo;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;
import javax.persistence.Embeddable;

@Embeddable
public class TtypeDocumentsKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private String cidioma;
    private Timestamp fhasta;
    private String ctipodocumentoinventario;

    public TtypeDocumentsKey() {
    }

    public TtypeDocumentsKey(String cidioma, Timestamp fhasta, String ctipodocumentoinventario) {
        this.cidioma = cidioma;
        this.fhasta = fhasta;
        this.ctipodocumentoinventario = ctipodocumentoinventario;
    }

    public String getCidioma() {
        return cidioma;
    }

    public Timestamp getFhasta() {
        return fhasta;
    }

    public String getCtipodocumentoinventario() {
        return ctipodocumentoinventario;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TtypeDocumentsKey)) {
            return false;
        }
        TtypeDocumentsKey other = (TtypeDocumentsKey) o;
        return Objects.equals(cidioma, other.cidioma)
                && Objects.equals(fhasta, other.fhasta)
                && Objects.equals(ctipodocumentoinventario, other.ctipodocumentoinventario);
    }

    @Override
    public int hashCode() {
        return Objects.hash(cidioma, fhasta, ctipodocumentoinventario);
    }
}
