/*
 * Records an inventory document from a maintenance request. executeNormal reads header values out
 * of the Detail and saves an id record and a versioned header, both keyed by company, document
 * number and period. It then saves one detail row per record of the TDTRANSACCIONBODEGA table.
 * Header and line keys end with ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, and the header is
 * written before any line. executeReverse undoes nothing.
 */
package com.torravio.inventory.maintenance.coop29octubre;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.hb.persistence.inventory.ctrBo.TctransactBo;
import com.torravio.hb.persistence.inventory.ctrBo.TctransactBoKey;
import com.torravio.hb.persistence.inventory.ctrBo.TctransactBoid;
import com.torravio.hb.persistence.inventory.ctrBo.TctransactBoidKey;
import com.torravio.hb.persistence.inventory.dtrBo.TdtransactBo;
import com.torravio.hb.persistence.inventory.dtrBo.TdtransactBoKey;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.math.BigDecimal;

public class TransactionItems extends MaintenanceCommand {
	private static final long serialVersionUID = 1L;

	/**
	 * Runs the whole save through processTransactionItems and hands back the same Detail instance
	 * it received; nothing from the saved entities is copied back into it.
	 */
	public Detail executeNormal(Detail pDetail) throws Exception {
		processTransactionItems(pDetail);
		return pDetail;
	}

	private void processTransactionItems(Detail pDetail) throws Exception {
		// Read campos tctransaction  
		Integer company = pDetail.getCompany();
		// Header values come from named request fields, while company and branch come from the
		// Detail itself, so the stored branch is the request's origin branch.
		String numberDocument = pDetail.findFieldByNameCreate("NUMERODOCUMENTO").getStringValue();
		String period = pDetail.findFieldByNameCreate("CPERIODO").getStringValue();
		Integer branch = pDetail.getOriginBranch();
		String pointJob = pDetail.findFieldByNameCreate("CPUNTOTRABAJO").getStringValue();
		String typeDocument = pDetail.findFieldByNameCreate("CTIPODOCUMENTOINVENTARIO").getStringValue();
		String tipo = pDetail.findFieldByNameCreate("TIPO").getStringValue();
		String user = pDetail.findFieldByNameCreate("CUSUARIO").getStringValue();
		String cbodega = pDetail.findFieldByNameCreate("CBODEGA").getStringValue();
		Long sequence = pDetail.findFieldByNameCreate("SECUENCIA").getLongValue();
		String observaciones = pDetail.findFieldByNameCreate("OBSERVACIONES").getStringValue();
		String ccuenta_transportista = pDetail.findFieldByNameCreate("CCUENTA_TRANSPORTISTA").getStringValue();
		String cestatus_documento = pDetail.findFieldByNameCreate("CESTATUSDOCUMENTO").getStringValue();
		String ccuenta_proveedor = pDetail.findFieldByNameCreate("CCUENTA_PROVEEDOR").getStringValue();
		// Person, driver and address numbers are read as Integer and the sequence as Long; every
		// other value stays a string and is stored as given.
		Integer cpersona_chofer = pDetail.findFieldByNameCreate("CPERSONA_CHOFER").getIntegerValue();
		Integer cpersona = pDetail.findFieldByNameCreate("CPERSONA").getIntegerValue();
		Integer numero_direccion = pDetail.findFieldByNameCreate("NUMERODIRECCION").getIntegerValue();
		String referencia = pDetail.findFieldByNameCreate("REFERENCIA").getStringValue();
		String modelo = pDetail.findFieldByNameCreate("MODELO").getStringValue();
		String placas = pDetail.findFieldByNameCreate("PLACAS").getStringValue();

		// Create of the first entity: tctransaction
		tcTransaction(company, numberDocument, period, typeDocument, branch, pointJob, sequence,
		 			  user, cbodega,ccuenta_transportista,
		 			  cestatus_documento,observaciones,ccuenta_proveedor,
		 			  cpersona_chofer,cpersona,numero_direccion,referencia,modelo,placas);

		// Lines are saved only after the header calls return, with the same company, document
		// number and period, so every line shares the header's key prefix.
		tdTransaction(pDetail, company, numberDocument, period, cbodega, pointJob, typeDocument, tipo);
	}

	private void tcTransaction(Integer company, String numberDocument, String period, String typeDocument,
			Integer branch, String pointJob,Long sequence, String user, String cbodega,
			String ccuenta_transportista, String cestatus_documento, String observaciones,
			String ccuenta_proveedor,Integer cpersona_chofer,Integer cpersona,Integer numero_direccion,String referencia,String modelo,String placas) throws Exception {
		// The id record carries document type, branch, work point and sequence under a key without
		// the expiry timestamp, and it is saved before the versioned header.
		TctransactBoidKey tcTransaccionIdKey = new TctransactBoidKey(company, numberDocument, period);
		TctransactBoid tcTransaccionId = new TctransactBoid(tcTransaccionIdKey, typeDocument, branch, pointJob,sequence);
		Helper.save(tcTransaccionId);
		// The header key adds DEFAULT_EXPIRY_TIMESTAMP. The document date and the reference date
		// set below both come from getDBDate, while the creation stamp comes from getDBTimestamp.
		TctransactBoKey tcTransaccionKey = new TctransactBoKey(company, numberDocument, period,
				ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		TctransactBo tcTransaccion = new TctransactBo(tcTransaccionKey, branch, pointJob, typeDocument,
				ApplicationDates.getDBDate(), user, ApplicationDates.getDBTimestamp(), cbodega);
		tcTransaccion.setSecuencia(sequence);
		tcTransaccion.setCcuenta_transportista(ccuenta_transportista);
		tcTransaccion.setCestatusdocumento(cestatus_documento);	
		tcTransaccion.setObservaciones(observaciones);
		tcTransaccion.setCcuenta_proveedor(ccuenta_proveedor);
		tcTransaccion.setCpersona_chofer(cpersona_chofer);
		tcTransaccion.setCpersona(cpersona);
		tcTransaccion.setNumerodireccion(numero_direccion);
		tcTransaccion.setReferencia(referencia);
		tcTransaccion.setModelo(modelo);
		tcTransaccion.setPlacas(placas);
		tcTransaccion.setFreferencia(ApplicationDates.getDBDate());
		Helper.save(tcTransaccion);
	}
	

	private void tdTransaction(Detail pDetail, Integer company, String numberDocument, String period,
			String cbodega, String pointJob, String typeDocument, String tipo) throws Exception {
		Table tablaDetalleTransaccion = pDetail.findTableByName("TDTRANSACCIONBODEGA");
		// The table is flagged read-only on the Detail before its records are walked.
		pDetail.findTableByName("TDTRANSACCIONBODEGA").setReadonly(true);
		for (Record registroDetalleTransaccion : tablaDetalleTransaccion.getRecords()) {
			String ccuenta = registroDetalleTransaccion.findFieldByNameCreate("CCUENTA").getStringValue();
			BigDecimal quantity = registroDetalleTransaccion.findFieldByNameCreate("CANTIDAD").getBigDecimalValue();
			BigDecimal cost = registroDetalleTransaccion.findFieldByNameCreate("COSTO").getBigDecimalValue();
			// Only the cost is defaulted. A record with CCUENTA A1, CANTIDAD 5 and a null COSTO is
			// saved with quantity 5 and cost 0, while a null quantity is passed on unchanged.
			if(cost == null) cost = BigDecimal.ZERO;
			// The line key is the header prefix plus CCUENTA, so two records with the same CCUENTA
			// produce equal keys.
			TdtransactBoKey tdTransaccionKey = new TdtransactBoKey(company, numberDocument, period, ccuenta, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		    TdtransactBo tdTransaccion = new TdtransactBo(tdTransaccionKey,ApplicationDates.getDBTimestamp());
		    tdTransaccion.setCantidad(quantity);
		    tdTransaccion.setCosto(cost);
		    Helper.save(tdTransaccion);
		}
	}
	
	/**
	 * Reverse returns the request untouched, and the header, id and line records saved by
	 * executeNormal stay as they are.
	 */
	public Detail executeReverse(Detail pDetail) throws Exception {
		return pDetail;
	}

}
