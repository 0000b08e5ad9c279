/*
 * Reads the item account from the CCUENTA criterion of table tcuentainventario1, asks ItemsHelper
 * for that item's summed balance and total stock, and writes them into the table's record 0 as
 * BALANCE and STOCKTOTAL.
 */
package com.torravio.inventory.query;

import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.inventory.helper.ItemsHelper;
import com.torravio.processor.query.QueryCommand;

import java.math.BigDecimal;

public class ObtainAccountBalance extends QueryCommand {

	private static final long serialVersionUID = 1L;
	
	@Override
	public Detail execute(Detail pDetail) throws Exception {
		
		processItem(pDetail);
		
		return pDetail;
		
	}
	
	private void processItem(Detail pDetail) throws Exception {

		Integer company = pDetail.getCompany();
		
		Table tcuentaID = pDetail.findTableByAlias("tcuentainventario1");

		// Record 0 has to be present in the request, because it receives both results.
		Record rcuentaID = tcuentaID.findRecordByNumber(0);
		
		String ccuenta = (String) tcuentaID.findCriterionByName("CCUENTA").getValue();

		// The two helper calls take company and account in opposite argument orders.
		BigDecimal balance = ItemsHelper.getInstance().obtainSumBalanceItem(ccuenta, company);

		BigDecimal stockTotalItem = ItemsHelper.getInstance().obtainStockItemTotal(company, ccuenta);
		
		rcuentaID.findFieldByNameCreate("BALANCE").setValue(balance);
		rcuentaID.findFieldByNameCreate("STOCKTOTAL").setValue(stockTotalItem);

	}

}
