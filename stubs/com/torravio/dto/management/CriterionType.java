// Stand-in for the host platform: the kind of a query criterion.
package com.torravio.dto.management;

public enum CriterionType {
    NORMAL, JOIN
}
