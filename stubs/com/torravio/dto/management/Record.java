// Stand-in for the host platform: one record of a request table.
package com.torravio.dto.management;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Record implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int number;

    private final List<Field> fields = new ArrayList<Field>();

    public Record(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }

    public List<Field> getFields() {
        return fields;
    }

    public void addField(Field field) {
        fields.add(field);
    }

    public Field findFieldByName(String name) {
        for (Field field : fields) {
            if (field.getName().equalsIgnoreCase(name)) {
                return field;
            }
        }
        return null;
    }

    public Field findFieldByNameCreate(String name) {
        Field field = findFieldByName(name);
        if (field == null) {
            field = new Field(name, null);
            fields.add(field);
        }
        return field;
    }

    public Record cloneMe() {
        Record copy = new Record(number);
        for (Field field : fields) {
            copy.addField(field.cloneMe());
        }
        return copy;
    }
}
