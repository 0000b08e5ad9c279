// Stand-in for the host platform: one item (rubro) of an accounting posting.
package com.torravio.dto.financial;

import java.io.Serializable;
import java.math.BigDecimal;

public class ItemRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Integer itemCode;
    private final Integer company;
    private final String account;
    private final Integer subaccount;
    private final BigDecimal amount;
    private final String currency;
    private Integer newaccountbranch;
    private Integer newaccountoffice;
    private boolean repeating;

    public ItemRequest(Integer itemCode, Integer company, String account, Integer subaccount, BigDecimal amount, String currency) {
        this.itemCode = itemCode;
        this.company = company;
        this.account = account;
        this.subaccount = subaccount;
        this.amount = amount;
        this.currency = currency;
    }

    public Integer getItemCode() {
        return itemCode;
    }

    public Integer getCompany() {
        return company;
    }

    public String getAccount() {
        return account;
    }

    public Integer getSubaccount() {
        return subaccount;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public Integer getNewaccountbranch() {
        return newaccountbranch;
    }

    public void setNewaccountbranch(Integer newaccountbranch) {
        this.newaccountbranch = newaccountbranch;
    }

    public Integer getNewaccountoffice() {
        return newaccountoffice;
    }

    public void setNewaccountoffice(Integer newaccountoffice) {
        this.newaccountoffice = newaccountoffice;
    }

    public void setRepeating(boolean repeating) {
        this.repeating = repeating;
    }
}
