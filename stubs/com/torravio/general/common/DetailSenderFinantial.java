// Stand-in for the host platform: hands the request to a posting before it is built.
package com.torravio.general.common;

import com.torravio.dto.financial.FinancialRequest;
import com.torravio.dto.management.Detail;

public class DetailSenderFinantial {

    /**
     * The posting already carries the request's company, dates and message; nothing the project
     * reads back comes from here. Its accounting number is left to the begin-transaction hooks
     * (SetVoucherNumber).
     */
    public void process(Detail detail, FinancialRequest request, String account) {
    }
}
