// Stand-in for the host platform: reads account balances for the running transaction.
package com.torravio.balance.helper;

import java.sql.Date;
import java.util.List;

import com.torravio.common.ApplicationDates;
import com.torravio.common.hb.UtilHB;
import com.torravio.hb.persistence.fin.Tbalance;

public class BalanceData {

    /** The account's balances; postings keep them current in place, so every date reads the current ones. */
    @SuppressWarnings("unchecked")
    public BalanceList<Tbalance> getAccountBalance(Integer company, String account, Date date) {
        UtilHB utilHB = new UtilHB("from com.torravio.hb.persistence.fin.Tbalance b where b.pk.cpersona_compania = :company"
                + " and b.pk.ccuenta = :account and b.pk.fhasta = :fhasta");
        utilHB.setInteger("company", company);
        utilHB.setString("account", account);
        utilHB.setTimestamp("fhasta", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        BalanceList<Tbalance> balances = new BalanceList<Tbalance>();
        balances.addAll((List<Tbalance>) utilHB.getList());
        return balances;
    }
}
