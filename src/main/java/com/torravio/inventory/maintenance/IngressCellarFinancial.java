/*
 * Posts a financial transaction for a cellar ingress. It starts from the Detail's financial
 * request, sets the accounting number and description, and replaces its items with one item per
 * TDINGRESOBODEGA line. Each item carries the line's account and its TOTAL rounded to two
 * decimals, in the configured local currency and at the origin branch and office. The transaction
 * is created only when at least one item was added.
 */
package com.torravio.inventory.maintenance;

import com.torravio.common.properties.PropertiesHandler;
import com.torravio.dto.financial.FinancialRequest;
import com.torravio.dto.financial.ItemRequest;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.fin.common.FinancialTransaction;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.math.BigDecimal;

public class IngressCellarFinancial extends MaintenanceCommand {

	public Detail executeNormal(Detail pDetail) throws Exception {
		String numberDocument = pDetail.findFieldByNameCreate("NUMERODOCUMENTO").getStringValue();
		String observaciones = pDetail.findFieldByNameCreate("OBSERVACIONES").getStringValue();
		Table tdetalle = pDetail.findTableByName("TDINGRESOBODEGA");
		String moneda = PropertiesHandler.getConfig("financial").getString("localCurrency");
		FinancialRequest financial = pDetail.toFinancialRequest();
		financial.setAccountinNumber(numberDocument);
		financial.setDescription(observaciones);
		// Clears any items that came with the converted request, so only the lines added below are
		// posted.
		financial.cleanItems();
		for (Record registro : tdetalle.getRecords()) {
			String ccuenta_item = registro.findFieldByName("CCUENTA").getStringValue();
			BigDecimal total = registro.findFieldByName("TOTAL").getBigDecimalValue();
			// Rounds half up to cents, so 12.345 becomes 12.35 and 12.344 becomes 12.34.
			total = total.setScale(2, BigDecimal.ROUND_HALF_UP);
			ItemRequest rubro1 = new ItemRequest(1, pDetail.getCompany(), ccuenta_item, 0, total, moneda);
			rubro1.setRepeating(true);
			rubro1.setNewaccountbranch(pDetail.getOriginBranch());
			rubro1.setNewaccountoffice(pDetail.getOriginOffice());
			financial.addItem(rubro1);

		}

		// An empty detail table produces no items, and then no transaction is created.
		if (!financial.getItems().isEmpty())
			new FinancialTransaction(financial);
		return pDetail;

	}

	public Detail executeReverse(Detail pDetail) throws Exception {

		return pDetail;
	}

}
