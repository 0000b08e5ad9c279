// Stand-in for the host platform: a named value of a request, converted on read.
package com.torravio.dto.management;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;

public class Field implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;

    private Object value;

    private Object oldValue;

    public Field(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public Object getOldValue() {
        return oldValue;
    }

    public void setOldValue(Object oldValue) {
        this.oldValue = oldValue;
    }

    private boolean isEmpty() {
        return value == null || value.toString().trim().isEmpty();
    }

    public String getStringValue() {
        if (value == null) {
            return null;
        }
        return value instanceof BigDecimal ? ((BigDecimal) value).toPlainString() : value.toString();
    }

    public BigDecimal getBigDecimalValue() {
        if (isEmpty()) {
            return null;
        }
        return value instanceof BigDecimal ? (BigDecimal) value : new BigDecimal(value.toString().trim());
    }

    public Integer getIntegerValue() {
        return isEmpty() ? null : getBigDecimalValue().intValue();
    }

    public Long getLongValue() {
        return isEmpty() ? null : getBigDecimalValue().longValue();
    }

    public Boolean getBooleanValue() {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        String text = getStringValue();
        return "1".equals(text) || "true".equalsIgnoreCase(text);
    }

    /** The date as the request wrote it. */
    public String getDateValue() {
        return getStringValue();
    }

    public Date getRealDateValue() {
        if (isEmpty()) {
            return null;
        }
        if (value instanceof java.util.Date) {
            return new Date(((java.util.Date) value).getTime());
        }
        return Date.valueOf(value.toString().trim().substring(0, 10));
    }

    public Timestamp getRealTimestampValue() {
        if (isEmpty()) {
            return null;
        }
        if (value instanceof java.util.Date) {
            return new Timestamp(((java.util.Date) value).getTime());
        }
        String text = value.toString().trim();
        return text.length() > 10 ? Timestamp.valueOf(text) : new Timestamp(Date.valueOf(text).getTime());
    }

    public Field cloneMe() {
        Field copy = new Field(name, value);
        copy.oldValue = oldValue;
        return copy;
    }
}
