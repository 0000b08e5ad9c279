/*
 * Copies the NUMERODOCUMENTO header value of the current request detail, taken from RequestData,
 * into the voucher's financial request as its accounting number. The reverse step does nothing.
 */
package com.torravio.inventory.maintenance;

import com.torravio.common.RequestData;
import com.torravio.dto.financial.FinancialRequest;
import com.torravio.dto.management.Detail;
import com.torravio.fin.common.Voucher;
import com.torravio.fin.helper.BeginTransactionCommand;

public class SetVoucherNumber implements BeginTransactionCommand {

	@Override
	public void executeNormal(Voucher voucher) throws Exception {
		
		Detail pDetail = RequestData.getDetail();
		FinancialRequest request = voucher.getFinancialRequest();
		
		// The value is cast to String, so the field must hold text or null.
		request.setAccountinNumber((String) pDetail.findFieldByName("NUMERODOCUMENTO").getValue());
		
	}

	@Override
	public void executeReverse(Voucher voucher) throws Exception {
	}

}
