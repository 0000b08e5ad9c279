/*
 * Posts the accounting entry for a warehouse egress. It turns the detail into a FinancialRequest,
 * using NUMERODOCUMENTO as the accounting number and OBSERVACIONES as the description. Its items
 * are replaced with one per TDEGRESOBODEGA row, and the request is submitted through
 * FinancialTransaction only when at least one item exists.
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

public class EgressCellarFinancial extends MaintenanceCommand {

	@Override
	public Detail executeNormal(Detail pDetail) throws Exception {

		String numberDocument = pDetail.findFieldByNameCreate("NUMERODOCUMENTO").getStringValue();
		String observaciones = pDetail.findFieldByNameCreate("OBSERVACIONES").getStringValue();

		Table tdetalle = pDetail.findTableByName("TDEGRESOBODEGA");

		String moneda = PropertiesHandler.getConfig("financial").getString("localCurrency");

		FinancialRequest financial = pDetail.toFinancialRequest();
		financial.setAccountinNumber(numberDocument);
		financial.setDescription(observaciones);
		// Items already on the request are cleared so only the rows built below are posted.
		financial.cleanItems();

		// LLENA FINANCIERO
		for (Record registro : tdetalle.getRecords()) {
			String ccuenta_item = registro.findFieldByName("CCUENTA").getStringValue();
			BigDecimal cantidad = registro.findFieldByName("CANTIDAD").getBigDecimalValue();
			BigDecimal costo = registro.findFieldByName("COSTO").getBigDecimalValue();
			// The amount is CANTIDAD times COSTO, the field tdEgressCellar fills in each row,
			// rounded half up to two places; 2 × 1.2345 = 2.469 gives 2.47.
			BigDecimal total = cantidad.multiply(costo);
			total = total.setScale(2, BigDecimal.ROUND_HALF_UP);

			// Each item carries the row's account, the company and the local currency read from
			// the "financial" configuration, with the origin branch and office set as its new
			// account branch and office.
			ItemRequest rubro1 = new ItemRequest(1, pDetail.getCompany(), ccuenta_item, 0, total, moneda);
			rubro1.setRepeating(true);
			rubro1.setNewaccountbranch(pDetail.getOriginBranch());
			rubro1.setNewaccountoffice(pDetail.getOriginOffice());
			financial.addItem(rubro1);
		}
		if (!financial.getItems().isEmpty())
			new FinancialTransaction(financial);
		return pDetail;
	}

	@Override
	public Detail executeReverse(Detail pDetail) throws Exception {
		return pDetail;
	}

}
