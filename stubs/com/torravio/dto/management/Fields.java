// Stand-in for the host platform: the named fields a request or a record carries.
package com.torravio.dto.management;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class Fields implements Serializable {

    private static final long serialVersionUID = 1L;

    private final List<Field> fields = new ArrayList<Field>();

    public List<Field> getFields() {
        return fields;
    }

    /** Null when absent. */
    public Field findFieldByName(String name) {
        for (Field field : fields) {
            if (field.getName().equalsIgnoreCase(name)) {
                return field;
            }
        }
        return null;
    }

    /** The field, added empty when absent. */
    public Field findFieldByNameCreate(String name) {
        Field field = findFieldByName(name);
        if (field == null) {
            field = new Field(name, null);
            fields.add(field);
        }
        return field;
    }
}
