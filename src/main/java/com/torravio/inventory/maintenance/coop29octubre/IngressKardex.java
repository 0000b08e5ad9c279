/*
 * Posts kardex movements for each KARDEX row that has an account, but only when ItemsHelper
 * reports that the document type in CTIPODOCUMENTOINVENTARIO affects inventory. Each such row's
 * CANTIDAD and PRECIO are passed, together with the header's document number, period, warehouse,
 * company, work point, type and TIPO, to the kardex method of a new MovementsInventory.
 */
package com.torravio.inventory.maintenance.coop29octubre;

import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.inventory.MovementsInventory;
import com.torravio.inventory.helper.ItemsHelper;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.math.BigDecimal;

public class IngressKardex extends MaintenanceCommand {
	
	@Override
	public Detail executeNormal(Detail pDetail) throws Exception {
		String typeDocument = pDetail.findFieldByNameCreate("CTIPODOCUMENTOINVENTARIO").getStringValue();
		String numberDocument = pDetail.findFieldByNameCreate("NUMERODOCUMENTO").getStringValue();
		String period = pDetail.findFieldByNameCreate("CPERIODO").getStringValue();
		String cbodega = pDetail.findFieldByNameCreate("CBODEGA").getStringValue();
		Integer company = pDetail.getCompany();
		String tipo = pDetail.findFieldByNameCreate("TIPO").getStringValue();
		String pointJob = pDetail.findFieldByNameCreate("CPUNTOTRABAJO").getStringValue();
		/*Obtener la tabla*/
		Table tablaKardex = pDetail.findTableByName("KARDEX");
		// The Detail's language is passed with the document type to the lookup; when it reports
		// false the KARDEX table is not read at all.
		Boolean affectedInventory = ItemsHelper.getInstance().obtainTypeDocumentAffectsInventory(pDetail.getLanguage(), typeDocument);
		if (affectedInventory){
			for ( Record registroKardex : tablaKardex.getRecords()){
				//si el elemento es diferente de null entonces graba los datos en el kardex 
				String ccuenta = registroKardex.findFieldByNameCreate("CCUENTA").getStringValue();
				if(ccuenta != null){
					BigDecimal quantity = registroKardex.findFieldByNameCreate("CANTIDAD").getBigDecimalValue();
					// PRECIO is handed to kardex in the cost position.
					BigDecimal cost = registroKardex.findFieldByNameCreate("PRECIO").getBigDecimalValue();
					MovementsInventory mKardex = new MovementsInventory();
					mKardex.kardex(pDetail,numberDocument,ccuenta,period,cbodega,company,quantity,cost,pointJob,typeDocument,tipo);
				}
			}
		}
		return pDetail;
	}
	
	/**
	 * Reverse posts no counter-movement and returns pDetail unchanged.
	 */
	@Override
	public Detail executeReverse(Detail pDetail) throws Exception {
		return pDetail;
	}
}
