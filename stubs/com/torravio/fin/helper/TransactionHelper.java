// Stand-in for the host platform: the posting this thread is running.
package com.torravio.fin.helper;

import com.torravio.fin.common.FinancialTransaction;

public class TransactionHelper {

    private static final ThreadLocal<TransactionData> DATA = new ThreadLocal<TransactionData>();

    public static TransactionData getTransactionData() {
        return DATA.get();
    }

    public static void setTransactionData(TransactionData data) {
        DATA.set(data);
    }

    public static class TransactionData {

        private final FinancialTransaction financialTransaction;

        public TransactionData(FinancialTransaction financialTransaction) {
            this.financialTransaction = financialTransaction;
        }

        public FinancialTransaction getFinancialTransaction() {
            return financialTransaction;
        }
    }
}
