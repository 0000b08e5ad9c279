// Stand-in for the host platform: the balances of one account.
package com.torravio.balance.helper;

import java.math.BigDecimal;
import java.util.ArrayList;

import com.torravio.hb.persistence.fin.Tbalance;

public class BalanceList<T> extends ArrayList<T> {

    private static final long serialVersionUID = 1L;

    /** The balance of one category over every branch and office, in the account's currency. */
    public BigDecimal getAccountValue(String category, int branch, int office, String currency) {
        BigDecimal value = BigDecimal.ZERO;
        for (T element : this) {
            Tbalance balance = (Tbalance) element;
            if (category.equals(balance.getPk().getCategoria()) && balance.getSaldomonedacuenta() != null) {
                value = value.add(balance.getSaldomonedacuenta());
            }
        }
        return value;
    }
}
