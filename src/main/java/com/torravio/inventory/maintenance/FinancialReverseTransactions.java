/*
 * Reverses the accounting of an inventory transaction. executeNormal reads five fields from the
 * detail: the original transaction's number and period, the reversal's number and period, and the
 * reversal observations. It prints each one to standard output. It then hands them, with the
 * company and user, to ReverseAccountingAutomatic, which works on the same detail. Reversal of
 * this command returns the detail unchanged.
 */
package com.torravio.inventory.maintenance;

import com.torravio.dto.management.Detail;
import com.torravio.inventory.ReverseAccountingAutomatic;
import com.torravio.processor.maintenance.MaintenanceCommand;

/**
 * REVERSO DE TRANSACCIONES FINANCIERAS PARA TRANSACCIONES DE INVENTARIOS
 */

public class FinancialReverseTransactions extends MaintenanceCommand {

	@Override
	public Detail executeNormal(Detail pDetail) throws Exception {
		
		// All five fields are read with findFieldByNameCreate and passed on as read, without any
		// checks.
		String numero_documento_transaccion = pDetail.findFieldByNameCreate("NUMERODOCUMENTO_TRANSACCION").getStringValue();
		System.out.println("numero_documento_transaccion " + numero_documento_transaccion);
		
		String periodo_transaccion = pDetail.findFieldByNameCreate("CPERIODO_TRANSACCION").getStringValue();
		System.out.println("periodo_transaccion " + periodo_transaccion);
		
		String numero_documento_reverso = pDetail.findFieldByNameCreate("NUMERODOCUMENTO_REVERSO").getStringValue();
		System.out.println("numero_documento_reverso " + numero_documento_reverso);
		
		String periodo_reverso = pDetail.findFieldByNameCreate("CPERIODO_REVERSO").getStringValue();
		System.out.println("periodo_reverso " + periodo_reverso);
		
		String observaciones = pDetail.findFieldByNameCreate("OBSERVACIONES_REVERSO").getStringValue();
		System.out.println("observaciones " + observaciones);

		ReverseAccountingAutomatic reverseAccountingAutomatic = new ReverseAccountingAutomatic();
		reverseAccountingAutomatic.executeReverseAccountingAutomatic(
				pDetail, 
				pDetail.getCompany(), 
				pDetail.getUser(), 
				numero_documento_transaccion, 
				periodo_transaccion, 
				numero_documento_reverso, 
				periodo_reverso,
				observaciones);
		return pDetail;
	}

	@Override
	public Detail executeReverse(Detail pDetail) throws Exception {
		return pDetail;
	}

}
