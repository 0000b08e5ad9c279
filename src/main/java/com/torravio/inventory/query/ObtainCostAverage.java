/*
 * Reads the item account from the CCUENTA criterion of table TABLAPROMEDIO, asks ItemsHelper for
 * its total average cost, and stores the result as COSTOPROMEDIO in the table's record 0.
 */
package com.torravio.inventory.query;

import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.inventory.helper.ItemsHelper;
import com.torravio.processor.query.QueryCommand;

import java.math.BigDecimal;

/*
* Consulta de Costo Promedio desde un Item hasta llegar a la bodega
* */

public class ObtainCostAverage extends QueryCommand{

	@Override
	public Detail execute(Detail pDetail) throws Exception {
		
		Integer company = pDetail.getCompany();
		
		Table TableAverage = pDetail.findTableByAlias("TABLAPROMEDIO");
		
		String ccuenta = TableAverage.findCriterionByName("CCUENTA").getStringValue();
		
		BigDecimal costAverageTotal = ItemsHelper.getInstance().obtainCostAverageTotal(company, ccuenta);
		
		// The cost is written into record 0, which the request has to carry.
		Record rcuentaID = TableAverage.findRecordByNumber(0);

		rcuentaID.findFieldByNameCreate("COSTOPROMEDIO").setValue(costAverageTotal);
		
		return pDetail;
		
	}

}
