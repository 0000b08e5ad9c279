// Stand-in for the host platform: the balance cache of the running transaction.
package com.torravio.balance.helper;

public class TransactionBalance {

    private static final ThreadLocal<BalanceData> DATA = new ThreadLocal<BalanceData>();

    public static BalanceData getBalanceData() {
        return DATA.get();
    }

    public static void setBalanceData(BalanceData data) {
        DATA.set(data);
    }
}
