// Stand-in for the host platform: the base of the beans' composite keys, equal when all their fields are.
package com.torravio.hb.persistence;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Objects;

public abstract class PersistenceKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private Object[] values() {
        try {
            Field[] fields = getClass().getDeclaredFields();
            Object[] values = new Object[fields.length];
            for (int i = 0; i < fields.length; i++) {
                if (!Modifier.isStatic(fields[i].getModifiers())) {
                    fields[i].setAccessible(true);
                    values[i] = fields[i].get(this);
                }
            }
            return values;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean equals(Object other) {
        return other != null && other.getClass() == getClass() && Arrays.equals(values(), ((PersistenceKey) other).values());
    }

    @Override
    public int hashCode() {
        return Objects.hash(values());
    }
}
