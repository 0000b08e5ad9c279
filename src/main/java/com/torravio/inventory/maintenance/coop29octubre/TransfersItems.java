/*
 * Records an inventory transfer from a maintenance request. executeNormal reads header values from
 * the Detail and saves an id record and a versioned header, both keyed by company, document number
 * and period. It then saves one line per record of TDTRANSFERENCIABODEGA. The header also stores
 * origin and destination companies and cellars as plain fields. For document type IT, the header
 * named by REFERENCIA is afterwards looked up and marked received. executeReverse undoes none of
 * this.
 */
package com.torravio.inventory.maintenance.coop29octubre;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.hb.persistence.inventory.ctrCe.TctranCel;
import com.torravio.hb.persistence.inventory.ctrCe.TctranCelKey;
import com.torravio.hb.persistence.inventory.ctrCe.TctranCelid;
import com.torravio.hb.persistence.inventory.ctrCe.TctranCelidKey;
import com.torravio.hb.persistence.inventory.dtrCe.TdtranCel;
import com.torravio.hb.persistence.inventory.dtrCe.TdtranCelKey;
import com.torravio.inventory.InventoryStatusType;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.math.BigDecimal;

public class TransfersItems extends MaintenanceCommand {
	private static final long serialVersionUID = 1L;

	public Detail executeNormal(Detail pDetail) throws Exception {
		processTransferItems(pDetail);
		return pDetail;
	}

	private void processTransferItems(Detail pDetail) throws Exception {
		// Read campos tcTRANSFERENCIA  
		Integer company = pDetail.getCompany();
		String numberDocument = pDetail.findFieldByNameCreate("NUMERODOCUMENTO").getStringValue();
		String period = pDetail.findFieldByNameCreate("CPERIODO").getStringValue();
		Integer branch = pDetail.getOriginBranch();
		String pointJob = pDetail.findFieldByNameCreate("CPUNTOTRABAJO").getStringValue();
		String typeDocument = pDetail.findFieldByNameCreate("CTIPODOCUMENTOINVENTARIO").getStringValue();
		String tipo = pDetail.findFieldByNameCreate("TIPO").getStringValue();
		String user = pDetail.findFieldByNameCreate("CUSUARIO").getStringValue();
		// Origin and destination companies are separate request fields. The keys below still use
		// the Detail's own company, so the transfer is stored under the requesting company
		// whatever these two hold.
		Integer cempresa_origen = pDetail.findFieldByNameCreate("COMPANY_ORIGIN").getIntegerValue();
		Integer cempresa_destino = pDetail.findFieldByNameCreate("COMPANY_DESTINATION").getIntegerValue();		
		String ccellarOrigin = pDetail.findFieldByNameCreate("CBODEGA_ORIGEN").getStringValue();
		String ccellarDestination = pDetail.findFieldByNameCreate("CBODEGA_DESTINO").getStringValue();
		Long sequence = pDetail.findFieldByNameCreate("SECUENCIA").getLongValue();
		String observaciones = pDetail.findFieldByNameCreate("OBSERVACIONES").getStringValue();
		String ccuenta_transportista = pDetail.findFieldByNameCreate("CCUENTA_TRANSPORTISTA").getStringValue();
		String cestatus_documento = pDetail.findFieldByNameCreate("CESTATUSDOCUMENTO").getStringValue();
		Integer cpersona_chofer = pDetail.findFieldByNameCreate("CPERSONA_CHOFER").getIntegerValue();
		String referencia = pDetail.findFieldByNameCreate("REFERENCIA").getStringValue();
		String modelo = pDetail.findFieldByNameCreate("MODELO").getStringValue();
		String placas = pDetail.findFieldByNameCreate("PLACAS").getStringValue();
		//create entity transfer
		tcTransferencia(company, numberDocument, period, branch, pointJob, typeDocument, user, ccellarOrigin, ccellarDestination, sequence,
				cempresa_destino,observaciones,cempresa_origen,ccuenta_transportista,cestatus_documento,cpersona_chofer,
				referencia,modelo,placas);
		//create  transfer detail
		tdTransferencia(pDetail, company, numberDocument, period, ccellarOrigin, pointJob, typeDocument, tipo);
		// The reference holds the number of the transfer document being received
		if ("IT".equals(typeDocument)) {
			// Runs only after the new document and its lines are saved, and passes this document's
			// period. The referenced transfer is therefore found only if it was stored under the
			// same company and period.
			updateStatusDocument(company, referencia, period);
		}
	}

	private void tcTransferencia(Integer company, String numberDocument, String period, Integer branch, String pointJob, String typeDocument,
			String user, String ccellarOrigin, String ccellarDestination, Long sequence, Integer cempresa_destino, String observaciones,
			Integer cempresa_origen, String ccuenta_transportista, String cestatus_documento,
			Integer cpersona_chofer, String referencia, String modelo, String placas) throws Exception {
		
		// The id record with type, branch, work point and sequence is saved first, under a key
		// without the expiry timestamp.
		TctranCelidKey tcTransferenciaIdKey = new TctranCelidKey(company, numberDocument, period);
		TctranCelid tcTransferenciaId = new TctranCelid(tcTransferenciaIdKey, typeDocument, branch, pointJob, sequence);
		Helper.save(tcTransferenciaId);
		TctranCelKey tcTransferenciaKey = new TctranCelKey(company, numberDocument, period, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		// The constructor takes the document date from getDBDate and the creation stamp from
		// getDBTimestamp. It also takes origin company and cellar, then destination company and
		// cellar, in that order.
		TctranCel tcTransferencia = new TctranCel(tcTransferenciaKey, branch, pointJob, typeDocument, sequence, ApplicationDates.getDBDate(), user, 
				ApplicationDates.getDBTimestamp(),  cempresa_origen, ccellarOrigin, cempresa_destino, ccellarDestination);
		tcTransferencia.setSecuencia(sequence);
		tcTransferencia.setCestatusdocumento(cestatus_documento);
		tcTransferencia.setObservaciones(observaciones);
		tcTransferencia.setCcuenta_transportista(ccuenta_transportista);
		tcTransferencia.setCpersona_chofer(cpersona_chofer);
		tcTransferencia.setReferencia(referencia);
		tcTransferencia.setModelo(modelo);
		tcTransferencia.setPlacas(placas);
		Helper.save(tcTransferencia);
	}
	

	private void tdTransferencia(Detail pDetail, Integer company, String numberDocument, String period,String cbodega, String pointJob, 
			String typeDocument, String tipo) throws Exception {
		Table tablaDetalleTransaccion = pDetail.findTableByName("TDTRANSFERENCIABODEGA");
		// The table is flagged read-only before its records are walked.
		pDetail.findTableByName("TDTRANSFERENCIABODEGA").setReadonly(true);
		for (Record registroDetalleTransaccion : tablaDetalleTransaccion.getRecords()) {
			String ccuenta = registroDetalleTransaccion.findFieldByNameCreate("CCUENTA").getStringValue();
			BigDecimal quantity = registroDetalleTransaccion.findFieldByNameCreate("CANTIDAD").getBigDecimalValue();
			BigDecimal cost = registroDetalleTransaccion.findFieldByNameCreate("COSTO").getBigDecimalValue();
			// A record with CCUENTA A1, CANTIDAD 3 and a null COSTO is saved with quantity 3 and
			// cost 0; a null quantity is not defaulted.
			if(cost == null) cost = BigDecimal.ZERO;
			// The line key is the header prefix plus CCUENTA, so records sharing a CCUENTA produce
			// equal keys.
			TdtranCelKey tdTransferenciaKey = new TdtranCelKey(company, numberDocument, period, ccuenta, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		    TdtranCel tdTransferencia = new TdtranCel(tdTransferenciaKey,ApplicationDates.getDBTimestamp());
		    tdTransferencia.setCantidad(quantity);
		    tdTransferencia.setCosto(cost);
		    Helper.save(tdTransferencia);
		}
	}
	
	/**
	 * The lookup key repeats the versioned header layout with DEFAULT_EXPIRY_TIMESTAMP, so only a
	 * header saved under that timestamp can match. Here the numberDocument argument is the
	 * REFERENCIA value, not the new document's number.
	 */
	public void updateStatusDocument(Integer company, String numberDocument, String period) throws Exception {
		TctranCelKey tctrancelKey = new TctranCelKey(company, numberDocument, period,
				ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		TctranCel tctrancel = (TctranCel) Helper.getBean(TctranCel.class, tctrancelKey);
		// A missing header is skipped without error, so an unmatched REFERENCIA leaves the new
		// transfer saved and nothing else changed.
		if (tctrancel != null) {
			tctrancel.setCestatusdocumento(InventoryStatusType.RECEIVED.getStatus());
			Helper.update(tctrancel);
		}
	}
	/**
	 * Reverse returns the request untouched. Saved records and any status set by
	 * updateStatusDocument are left as they are.
	 */
	public Detail executeReverse(Detail pDetail) throws Exception {
		return pDetail;
	}


}
