// Stand-in for the host platform: one record of a request table.
package com.torravio.dto.management;

public class Record extends Fields {

    private static final long serialVersionUID = 1L;

    private final int number;

    public Record(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }

    public void addField(Field field) {
        getFields().add(field);
    }

    public Record cloneMe() {
        Record copy = new Record(number);
        for (Field field : getFields()) {
            copy.addField(field.cloneMe());
        }
        return copy;
    }
}
