/*
 * Records an inventory ingress document: it saves an id row and a dated header row, then one
 * detail row per record of the TDINGRESOBODEGA table. The header also stores a referenced document
 * number, period and document type read from the NUMERODOCUMENTO_REF, CPERIODO_REF and
 * CTIPODOCUMENTOINVENTARIO_REF fields. Detail rows take quantity and cost directly from each
 * record's CANTIDAD and COSTO. Unlike EgressCellar, no cost is computed, no kardex or financial
 * values are set and no request is updated, and reverse execution does nothing.
 */
package com.torravio.inventory.maintenance.coop29octubre;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.hb.persistence.inventory.cceIn.TccellarIn;
import com.torravio.hb.persistence.inventory.cceIn.TccellarInKey;
import com.torravio.hb.persistence.inventory.cceIn.TccellarInid;
import com.torravio.hb.persistence.inventory.cceIn.TccellarInidKey;
import com.torravio.hb.persistence.inventory.dceIn.TdcellarIn;
import com.torravio.hb.persistence.inventory.dceIn.TdcellarInKey;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.math.BigDecimal;

public class IngressCellar extends MaintenanceCommand{

	private static final long serialVersionUID = 1L;

	/**
	 * Returns the same Detail after saving; its field values are not changed here.
	 */
	@Override
	public Detail executeNormal(Detail pDetail) throws Exception {
		this.processIngressCellar(pDetail);
		return pDetail;
	}

	private void processIngressCellar(Detail pDetail) throws Exception {
		
		/*OBTENENCION DE LOS DATOS DE LA CABECERA*/
		Integer company = pDetail.getCompany(); //obtener compania
		String numberDocument = pDetail.findFieldByNameCreate("NUMERODOCUMENTO").getStringValue();
		String period = pDetail.findFieldByNameCreate("CPERIODO").getStringValue();
		String typeDocument = pDetail.findFieldByNameCreate("CTIPODOCUMENTOINVENTARIO").getStringValue();
		String tipo = pDetail.findFieldByNameCreate("TIPO").getStringValue();
		Integer branch = pDetail.getOriginBranch();
		String pointJob = pDetail.findFieldByNameCreate("CPUNTOTRABAJO").getStringValue();
		Long sequence = pDetail.findFieldByNameCreate("SECUENCIA").getLongValue();
		String cbodega = pDetail.findFieldByNameCreate("CBODEGA").getStringValue();
		String user = pDetail.findFieldByNameCreate("CUSUARIO").getStringValue();
		// These three reference values go only onto the header row; nothing in this class checks
		// that the referenced document exists.
		String numeroDocumento_ref = pDetail.findFieldByNameCreate("NUMERODOCUMENTO_REF").getStringValue();
		String cperiodo_ref  = pDetail.findFieldByNameCreate("CPERIODO_REF").getStringValue();
		String typeDocument_ref = pDetail.findFieldByNameCreate("CTIPODOCUMENTOINVENTARIO_REF").getStringValue();
		String cestatus_documento = pDetail.findFieldByNameCreate("CESTATUSDOCUMENTO").getStringValue();
		String observaciones = pDetail.findFieldByNameCreate("OBSERVACIONES").getStringValue();
		/************************************************************************************************************** Fin */
		
		/*INSERCION EN LAS TABLAS DE INGRESOS*/
		// LA CABECERA
		this.tcIngressCellar(company, numberDocument, period, typeDocument, branch, 
							 pointJob, sequence, cbodega, user, numeroDocumento_ref, cestatus_documento,
							 observaciones, cperiodo_ref, typeDocument_ref);
		
		// EL DETALLE
		this.tdIngressCellar(pDetail,company,numberDocument,period,cbodega,pointJob,typeDocument,tipo);
		/***************************************************************************************************************** Fin*/
	}

	/**
	 * Saves the id row keyed by company, document number and period first, then the header row
	 * whose key adds ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP; the header gets the current DB
	 * date and timestamp, the user and warehouse code, plus sequence, status, remarks and the
	 * three reference values.
	 */
	private void tcIngressCellar(Integer company, String numberDocument, String period, String typeDocument, Integer branch, String pointJob, 
										Long sequence,String cbodega, String user, String numeroDocumento_ref, String cestatus_documento,
										String observaciones, String cperiodo_ref,String typeDocument_ref) throws Exception{
		
		//insercion en TCINGRESOBODEGAID
		TccellarInidKey tcIngresoIdKey = new TccellarInidKey(company, numberDocument, period);
		TccellarInid tcIngresoId = new TccellarInid(tcIngresoIdKey, typeDocument, branch, pointJob, sequence);
		Helper.save(tcIngresoId);
		
		//TCINGRESOBODEGA
		TccellarInKey tcIngresoKey = new TccellarInKey(company, numberDocument, period, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		TccellarIn tcIngreso =  new TccellarIn(tcIngresoKey, branch, pointJob, typeDocument,
										  ApplicationDates.getDBDate(),user, ApplicationDates.getDBTimestamp(), 
										  cbodega);
		tcIngreso.setSecuencia(sequence);
		tcIngreso.setCestatusdocumento(cestatus_documento);
		tcIngreso.setObservaciones(observaciones);
		tcIngreso.setNumerodocumento_ref(numeroDocumento_ref);
		tcIngreso.setCperiodo_ref(cperiodo_ref);
		tcIngreso.setCtipodocumentoinventario_ref(typeDocument_ref);
		Helper.save(tcIngreso);
		
	}



	/**
	 * Each record becomes one detail row keyed by company, document, period, account and the
	 * default expiry timestamp, so two records with the same account produce the same key.
	 */
	private void tdIngressCellar(Detail pDetail,Integer company, String numberDocument, String period, 
										String cbodega, String pointJob, String typeDocument,
										String tipo) throws Exception {
		Table tablaDetalleTransaccion = pDetail.findTableByName("TDINGRESOBODEGA");
		Table tablaDetalleTransaccionEditable = pDetail.findTableByName("TDINGRESOBODEGA");
		tablaDetalleTransaccionEditable.setReadonly(true);
		for(Record registroDetalleTransaccion:tablaDetalleTransaccion.getRecords()){
			String ccuenta = registroDetalleTransaccion.findFieldByNameCreate("CCUENTA").getStringValue();
			BigDecimal quantity = registroDetalleTransaccion.findFieldByNameCreate("CANTIDAD").getBigDecimalValue();
			
			/*Obtener el costo del item*/
			BigDecimal cost = registroDetalleTransaccion.findFieldByNameCreate("COSTO").getBigDecimalValue();
			
			/**************************************************************************************************************************** Fin*/
			if(cost==null)
				cost=BigDecimal.ZERO;
			// A missing COSTO has already been replaced by zero just above, so every saved detail
			// row carries a cost value.
			TdcellarInKey tdIngresoKey = new TdcellarInKey(company, numberDocument, period, ccuenta, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
			TdcellarIn tdIngreso = new TdcellarIn(tdIngresoKey,ApplicationDates.getDBTimestamp());
			tdIngreso.setCantidad(quantity);
			tdIngreso.setCosto(cost);
			Helper.save(tdIngreso);
		}
	}
	
	
	/**
	 * Reverse performs no undo: saved rows stay and pDetail is returned as is.
	 */
	@Override
	public Detail executeReverse(Detail pDetail) throws Exception {
		return pDetail;
	}

}
