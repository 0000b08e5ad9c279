// Stand-in for the host platform: converts request values to the types of bean properties.
package com.torravio.common;

import java.math.BigDecimal;
import java.sql.Clob;
import java.sql.Date;
import java.sql.Timestamp;

import javax.sql.rowset.serial.SerialClob;

public class BeanManager {

    public static Object convertObject(Object value, Class<?> target) {
        if (value == null || target.isInstance(value)) {
            return value;
        }
        try {
            String text = value instanceof BigDecimal ? ((BigDecimal) value).toPlainString() : value.toString().trim();
            if (target == String.class) {
                return text;
            }
            if (text.isEmpty()) {
                return null;
            }
            if (target == Integer.class) {
                return new BigDecimal(text).intValue();
            }
            if (target == Long.class) {
                return new BigDecimal(text).longValue();
            }
            if (target == BigDecimal.class) {
                return new BigDecimal(text);
            }
            if (target == Timestamp.class) {
                return value instanceof java.util.Date ? new Timestamp(((java.util.Date) value).getTime())
                        : text.length() > 10 ? Timestamp.valueOf(text) : new Timestamp(Date.valueOf(text).getTime());
            }
            if (target == Date.class) {
                return value instanceof java.util.Date ? new Date(((java.util.Date) value).getTime()) : Date.valueOf(text.substring(0, 10));
            }
            if (target == Clob.class) {
                return new SerialClob(text.toCharArray());
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("No se puede convertir " + value + " a " + target.getSimpleName(), e);
        }
        throw new IllegalArgumentException("No se puede convertir " + value + " a " + target.getSimpleName());
    }
}
