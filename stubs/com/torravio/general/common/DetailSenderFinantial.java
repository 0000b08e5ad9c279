// Stand-in for the host platform: hands the request's document number to a posting before it is built.
package com.torravio.general.common;

import com.torravio.dto.financial.FinancialRequest;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;

public class DetailSenderFinantial {

    /** A posting with no accounting number takes the request's NUMERODOCUMENTO. */
    public void process(Detail detail, FinancialRequest request, String account) {
        Field number = detail.findFieldByName("NUMERODOCUMENTO");
        if (request.getAccountinNumber() == null && number != null) {
            request.setAccountinNumber(number.getStringValue());
        }
    }
}
