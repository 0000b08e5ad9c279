// Stand-in for the host platform: a query criterion on a field of a request table.
package com.torravio.dto.management;

import java.io.Serializable;

public class Criterion implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String alias;

    private final String name;

    private Object value;

    private String condition = "=";

    private CriterionType type = CriterionType.NORMAL;

    public Criterion(String alias, String name, String value) {
        this.alias = alias;
        this.name = name;
        this.value = value;
    }

    public String getAlias() {
        return alias;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    public String getStringValue() {
        return value == null ? null : value.toString();
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public CriterionType getType() {
        return type;
    }

    public void setType(CriterionType type) {
        this.type = type;
    }
}
