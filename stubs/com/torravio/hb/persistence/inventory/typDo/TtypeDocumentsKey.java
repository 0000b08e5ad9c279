// Stand-in for the host platform: persistence bean of the host, mapped for Hibernate over H2.
package com.torravio.hb.persistence.inventory.typDo;

import java.sql.Timestamp;
import javax.persistence.Embeddable;

import com.torravio.hb.persistence.PersistenceKey;

@Embeddable
public class TtypeDocumentsKey extends PersistenceKey {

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
}
