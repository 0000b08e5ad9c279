// Stand-in for the host platform: an accounting posting built from a request.
package com.torravio.dto.financial;

import java.io.Serializable;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FinancialRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer company;
    private Integer branch;
    private Integer office;
    private String user;
    private String subsystem;
    private String transaction;
    private String messageId;
    private Date accountingDate;
    private Date valuedate;
    private String accountinNumber;
    private String description;
    private String document;
    private final List<ItemRequest> items = new ArrayList<ItemRequest>();

    public FinancialRequest(Integer company, Integer branch, Integer office, String user, String subsystem,
            String transaction, String messageId, Date accountingDate) {
        this.company = company;
        this.branch = branch;
        this.office = office;
        this.user = user;
        this.subsystem = subsystem;
        this.transaction = transaction;
        this.messageId = messageId;
        this.accountingDate = accountingDate;
    }

    public Integer getCompany() {
        return company;
    }

    public Integer getBranch() {
        return branch;
    }

    public Integer getOffice() {
        return office;
    }

    public String getUser() {
        return user;
    }

    public String getSubsystem() {
        return subsystem;
    }

    public void setSubsystem(String subsystem) {
        this.subsystem = subsystem;
    }

    public String getTransaction() {
        return transaction;
    }

    public void setTransaction(String transaction) {
        this.transaction = transaction;
    }

    public String getMessageId() {
        return messageId;
    }

    public Date getAccountingDate() {
        return accountingDate;
    }

    public Date getValuedate() {
        return valuedate;
    }

    public String getAccountinNumber() {
        return accountinNumber;
    }

    public void setAccountinNumber(String accountinNumber) {
        this.accountinNumber = accountinNumber;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDocument() {
        return document;
    }

    public void setDocument(String document) {
        this.document = document;
    }

    public Collection<ItemRequest> getItems() {
        return items;
    }

    public void addItem(ItemRequest item) {
        items.add(item);
    }

    public void cleanItems() {
        items.clear();
    }
}
