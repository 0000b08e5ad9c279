// Stand-in for the host platform: a named table of records in a request, with criteria and paging.
package com.torravio.dto.management;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Table implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;

    private final String alias;

    private final List<Record> records = new ArrayList<Record>();

    private final List<Criterion> criteria = new ArrayList<Criterion>();

    private Integer pageNumber = 1;

    private Integer requestedRecords = 10;

    private String hasMorePages = "0";

    private boolean readonly;

    private boolean special;

    private boolean financial;

    public Table(String name, String alias) {
        this.name = name;
        this.alias = alias;
    }

    public String getName() {
        return name;
    }

    public String getAlias() {
        return alias;
    }

    public List<Record> getRecords() {
        return records;
    }

    public void addRecord(Record record) {
        records.add(record);
    }

    public void clearRecords() {
        records.clear();
    }

    public int size() {
        return records.size();
    }

    public Record findRecordByNumber(int number) {
        for (Record record : records) {
            if (record.getNumber() == number) {
                return record;
            }
        }
        return null;
    }

    public List<Criterion> getCriteria() {
        return criteria;
    }

    public void addCriterion(Criterion criterion) {
        criteria.add(criterion);
    }

    public Criterion findCriterionByName(String field) {
        for (Criterion criterion : criteria) {
            if (criterion.getName().equalsIgnoreCase(field)) {
                return criterion;
            }
        }
        return null;
    }

    public Criterion findCriterionByName(String field, CriterionType type) {
        for (Criterion criterion : criteria) {
            if (criterion.getName().equalsIgnoreCase(field) && criterion.getType() == type) {
                return criterion;
            }
        }
        return null;
    }

    public Integer getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(Integer pageNumber) {
        this.pageNumber = pageNumber;
    }

    public Integer getRequestedRecords() {
        return requestedRecords;
    }

    public void setRequestedRecords(Integer requestedRecords) {
        this.requestedRecords = requestedRecords;
    }

    public String getHasMorePages() {
        return hasMorePages;
    }

    public void setHasMorePages(String hasMorePages) {
        this.hasMorePages = hasMorePages;
    }

    public boolean isReadonly() {
        return readonly;
    }

    public void setReadonly(boolean readonly) {
        this.readonly = readonly;
    }

    public void setSpecial(boolean special) {
        this.special = special;
    }

    public void setFinancial(boolean financial) {
        this.financial = financial;
    }

    public Table cloneMe() {
        Table copy = new Table(name, alias);
        for (Record record : records) {
            copy.addRecord(record.cloneMe());
        }
        for (Criterion criterion : criteria) {
            Criterion c = new Criterion(criterion.getAlias(), criterion.getName(), criterion.getStringValue());
            c.setCondition(criterion.getCondition());
            c.setType(criterion.getType());
            copy.addCriterion(c);
        }
        copy.pageNumber = pageNumber;
        copy.requestedRecords = requestedRecords;
        copy.hasMorePages = hasMorePages;
        copy.readonly = readonly;
        copy.special = special;
        copy.financial = financial;
        return copy;
    }
}
