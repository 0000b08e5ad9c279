/*
 * Holds the balances of one account as of a given date and loads them from the balance service
 * when it is built. cloneMe makes a copy with its own list of cloned balance rows.
 * getSpecificbalanceWithOutBranch reads one category's value from that list in the account's
 * currency.
 */
package com.torravio.inventory.acco;

import com.torravio.balance.helper.BalanceList;
import com.torravio.balance.helper.TransactionBalance;
import com.torravio.fin.helper.TransactionHelper;
import com.torravio.hb.persistence.acco.Taccount;
import com.torravio.hb.persistence.fin.Tbalance;

import java.math.BigDecimal;
import java.sql.Date;

public class AccountBalances implements Cloneable {

    private final Taccount taccount;
    private BalanceList<Tbalance> tbalances;
    private final Date balancedate;

    public void setTbalances(BalanceList<Tbalance> tbalances) {
        this.tbalances = tbalances;
    }

    public AccountBalances(Taccount pTaccount, Date pDate) throws Exception {
        this.taccount = pTaccount;
        this.balancedate = pDate;
        // Balances are loaded by the account's company and account number for the requested date.
        this.setTbalances(TransactionBalance.getBalanceData().getAccountBalance(this.taccount.getPk().getCpersona_compania(), this.taccount.getPk().getCcuenta(), this.balancedate));
        Date valuedate = null;
        try {
            valuedate = TransactionHelper.getTransactionData().getFinancialTransaction().getFinancialRequest().getValuedate();
            if (valuedate == null) {
                valuedate = pDate;
            }
        } catch (Exception e) {
            valuedate = pDate;
        }
    }

    /**
     * super.clone alone would share the balance list, so a new list is filled with cloned rows and
     * changes to the copy do not reach the original. A row whose clone fails is added as null,
     * which keeps both lists the same length. The account and date are still shared.
     */
    public AccountBalances cloneMe() throws CloneNotSupportedException {
        AccountBalances ab = (AccountBalances) super.clone();
        ab.setTbalances(new BalanceList<Tbalance>());
        if (this.getTbalances() != null) {
            for (Tbalance obj : this.getTbalances()) {
                Tbalance tbalance;
                try {
                    tbalance = (Tbalance) obj.cloneMe();
                } catch (Exception e) {
                    tbalance = null;
                }
                ab.getTbalances().add(tbalance);
            }
        }
        return ab;
    }

    public BalanceList<Tbalance> getTbalances() {
        return tbalances;
    }

    public BigDecimal getSpecificbalanceWithOutBranch(String pCategory) throws Exception {
        // Returns null when no balances were loaded rather than reading from a missing list.
        if (this.getTbalances() != null) {
            return this.getTbalances().getAccountValue(pCategory, 0, 0, taccount.getCmoneda());
        }
        return null;
    }

}
