/*
 * Saves an import document from the values in a Detail. processIngressImports reads the header
 * fields, then tcImports saves an id row and a header row, and tdImports saves one detail row for
 * each record of TDIMPORTACION. The header goes in before the details, and both use the same
 * company, document number and period. executeReverse returns the Detail unchanged.
 */
package com.torravio.inventory.maintenance;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.hb.persistence.inventory.impor.Tcimport;
import com.torravio.hb.persistence.inventory.impor.TcimportKey;
import com.torravio.hb.persistence.inventory.impor.Tcimportid;
import com.torravio.hb.persistence.inventory.impor.TcimportidKey;
import com.torravio.hb.persistence.inventory.impor.Tdimport;
import com.torravio.hb.persistence.inventory.impor.TdimportKey;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.math.BigDecimal;

public class IngressImports extends MaintenanceCommand {

	private static final long serialVersionUID = 1L;

	public Detail executeNormal(Detail pDetail) throws Exception {

		processIngressImports(pDetail);

		return pDetail;
	}

	/**
	 * Reads every header value first, then saves the header before the detail lines. The origin
	 * branch comes from the Detail itself rather than from a field.
	 */
	private void processIngressImports(Detail pDetail) throws Exception {
		
		Integer company = pDetail.getCompany();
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
		String cestatus_documento = pDetail.findFieldByNameCreate("CESTATUSDOCUMENTO").getStringValue();
		// capturando cabecera
		String cpais_origen = pDetail.findFieldByNameCreate("CPAIS_ORIGEN").getStringValue();
		String cpais_destino = pDetail.findFieldByNameCreate("CPAIS_DESTINO").getStringValue();
		String cprovincia_destino = pDetail.findFieldByNameCreate("CPROVINCIA_DESTINO").getStringValue();
		String cciudad_destino = pDetail.findFieldByNameCreate("CCIUDAD_DESTINO").getStringValue();
		Integer cpersona_agente = pDetail.findFieldByNameCreate("CPERSONA_AGENTE").getIntegerValue();
		String codigo_contable = pDetail.findFieldByNameCreate("CODIGOCONTABLE").getStringValue();
		String numero_tramite = pDetail.findFieldByNameCreate("NUMEROTRAMITE").getStringValue();

		/* PROCESOS */
		tcImports(company, numberDocument, period, branch, pointJob, typeDocument, sequence, user, cestatus_documento,
			cpais_origen, cprovincia_destino, cciudad_destino, cpersona_agente, codigo_contable, numero_tramite,
			observaciones, cpais_destino, cbodega);

		// Detail lines are keyed by the same company, document number and period as the header
		// just saved.
		tdImports(pDetail, company, numberDocument, period, typeDocument, cbodega, pointJob, tipo);
	}
   /**
    * Metodo que guarda el id y la cabecera de la importacion
    * @param company
    * @param numberDocument
    * @param period
    * @param branch
    * @param pointJob
    * @param typeDocument
    * @param sequence
    * @param user
    * @param cestatus_documento
    * @param cpais_origen
    * @param cprovincia_destino
    * @param cciudad_destino
    * @param cpersona_agente
    * @param codigo_contable
    * @param numero_tramite
    * @param observaciones
    * @param cpais_destino
    * @param cbodega
    * @throws Exception
    */
    private void tcImports(Integer company, String numberDocument, String period, Integer branch, String pointJob,
    		String typeDocument, Long sequence, String user, String cestatus_documento, String cpais_origen,
    		String cprovincia_destino, String cciudad_destino, Integer cpersona_agente, String codigo_contable,
    		String numero_tramite, String observaciones, String cpais_destino, String cbodega) throws Exception {
		
		// The id row is keyed by company, document number and period alone, with no expiry
		// timestamp, and stores the branch, work point, type and sequence.
		TcimportidKey tcimportacionIdKey = new TcimportidKey(company, numberDocument, period);
		Tcimportid tcimportacionId = new Tcimportid(tcimportacionIdKey, branch, pointJob, typeDocument, sequence);
		Helper.save(tcimportacionId);

		// The header key adds DEFAULT_EXPIRY_TIMESTAMP as its final component.
		TcimportKey tcimportacionKey = new TcimportKey(company, numberDocument, period,
				ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		// The database date is passed three times, and DEFAULT_EXPIRY_TIMESTAMP is passed again as
		// the last argument. Which columns these fill is decided by the Tcimport constructor. The
		// remaining fields are set afterwards through setters before a single save.
		Tcimport tcimportacion = new Tcimport(tcimportacionKey, branch, pointJob, typeDocument, sequence,
				ApplicationDates.getDBDate(), ApplicationDates.getDBDate(), ApplicationDates.getDBDate(), user,
				cestatus_documento, cpais_origen, cprovincia_destino, cciudad_destino, cpersona_agente,
				codigo_contable, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		tcimportacion.setNumerotramite(numero_tramite);
		tcimportacion.setObservaciones(observaciones);
		tcimportacion.setCpais_destino(cpais_destino);
		tcimportacion.setCbodega(cbodega);
		Helper.save(tcimportacion);
	}
    
    /**
     * Unlike the cellar ingress, every line is saved, even one whose quantity is null. Only the
     * cost is defaulted; every other value is passed to its setter exactly as read from the
     * record.
     */
    private void tdImports(Detail pDetail, Integer company, String numberDocument, String period, String typeDocument,
			String cbodega, String pointJob, String tipo) throws Exception {
		Table tablaDetalleTransaccion = pDetail.findTableByName("TDIMPORTACION");
		for (Record registroDetalleTransaccion : tablaDetalleTransaccion.getRecords()) {
			String ccuenta = registroDetalleTransaccion.findFieldByNameCreate("CCUENTA").getStringValue();
			BigDecimal quantity = registroDetalleTransaccion.findFieldByNameCreate("CANTIDAD").getBigDecimalValue();
			BigDecimal cost = registroDetalleTransaccion.findFieldByNameCreate("COSTO").getBigDecimalValue();
			BigDecimal valorfob = registroDetalleTransaccion.findFieldByNameCreate("VALORFOB").getBigDecimalValue();
			BigDecimal seguro = registroDetalleTransaccion.findFieldByNameCreate("SEGURO").getBigDecimalValue();
			BigDecimal salvaguardia = registroDetalleTransaccion.findFieldByNameCreate("SALVAGUARDIA").getBigDecimalValue();
			BigDecimal otros = registroDetalleTransaccion.findFieldByNameCreate("OTROS").getBigDecimalValue();
			String partida_arancelaria = registroDetalleTransaccion.findFieldByNameCreate("PARTIDAARANCELARIA").getStringValue();
			BigDecimal arancel = registroDetalleTransaccion.findFieldByNameCreate("ARANCEL").getBigDecimalValue();
			BigDecimal ice =registroDetalleTransaccion.findFieldByNameCreate("ICE").getBigDecimalValue();
			String observaciones = registroDetalleTransaccion.findFieldByNameCreate("OBSERVACIONES").getStringValue();
			// A missing cost is stored as zero, for example a line with quantity 5 and no cost is
			// saved with cost 0.
			if (cost == null) {
				cost = BigDecimal.ZERO;
			}

			// Each detail row is keyed by the header fields plus the line's CCUENTA and the
			// default expiry timestamp.
			TdimportKey tdimportacionKey = new TdimportKey(company, numberDocument, period,
					ccuenta, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
			// The row is stamped with the current database timestamp when it is built.
			Tdimport tdimportacion = new Tdimport(tdimportacionKey, ApplicationDates.getDBTimestamp());
			tdimportacion.setCantidad(quantity);
			tdimportacion.setCosto(cost);
			tdimportacion.setValorfob(valorfob);
			tdimportacion.setSeguro(seguro);
			tdimportacion.setSalvaguardia(salvaguardia);
			tdimportacion.setOtros(otros);
			tdimportacion.setPartidaarancelaria(partida_arancelaria);
			tdimportacion.setArancel(arancel);
			tdimportacion.setIce(ice);
			tdimportacion.setObservaciones(observaciones);
			Helper.save(tdimportacion);
		}
	}


	/**
	 * Returns the Detail as received; no import rows are removed here.
	 */
	public Detail executeReverse(Detail pDetail) throws Exception {
		return pDetail;
	}
}
