// Stand-in for the host platform: the voucher a posting is written under, handed to begin-transaction hooks.
package com.torravio.fin.common;

import com.torravio.dto.financial.FinancialRequest;

public class Voucher {

    private final FinancialRequest financialRequest;

    public Voucher(FinancialRequest financialRequest) {
        this.financialRequest = financialRequest;
    }

    public FinancialRequest getFinancialRequest() {
        return financialRequest;
    }
}
