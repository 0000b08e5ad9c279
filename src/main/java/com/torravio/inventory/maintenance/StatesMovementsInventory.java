/*
 * Records inventory movement states by persisting one Tmovementsinventorystates row for each line
 * of a named detail table that has an account value. processStatesMovementsInventory reads the
 * document-level values once from the request: type, number, period, state, cellar, point of work,
 * status and the referenced document. detailStatesMovementsInventory walks the detail records, and
 * saveStatesMovementsInventory builds and saves each row. The table to walk and the fields that
 * hold the account and the quantity are themselves named by request fields read through
 * InventoryHelper.getDetailField. executeReverse returns the request unchanged.
 */
package com.torravio.inventory.maintenance;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.hb.persistence.inventory.movIn.Tmovementsinventorystates;
import com.torravio.hb.persistence.inventory.movIn.TmovementsinventorystatesKey;
import com.torravio.inventory.common.InventoryHelper;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.math.BigDecimal;

public class StatesMovementsInventory extends MaintenanceCommand{

	public Detail executeNormal(Detail pDetail) throws Exception {
		processStatesMovementsInventory(pDetail);
		return pDetail;
	}
	// PROCESO DE ESTADOS DE LOS MOVIMIENTOS DE INVENTARIO
	private void processStatesMovementsInventory(Detail pDetail) throws Exception {

		Integer company = pDetail.getCompany();
		String typeDocument = pDetail.findFieldByNameCreate("CTIPODOCUMENTOINVENTARIO").getStringValue();
		String numberDocument = pDetail.findFieldByNameCreate("NUMERODOCUMENTO").getStringValue();
		String periodDocument = pDetail.findFieldByNameCreate("CPERIODO").getStringValue();
		String type = pDetail.findFieldByNameCreate("TIPO").getStringValue();
		String stateDocumentInventory = pDetail.findFieldByNameCreate("CESTADOINVENTARIO").getStringValue();
		String cellar = pDetail.findFieldByNameCreate("CBODEGA").getStringValue();
		String pointJob = pDetail.findFieldByNameCreate("CPUNTOTRABAJO").getStringValue();
		String user = pDetail.getUser();
		// The branch comes from the request's origin branch, not from a CSUCURSAL field.
		Integer branch = pDetail.getOriginBranch();
		String status = pDetail.findFieldByNameCreate("ESTADO").getStringValue();
		String numberDocumentReferencia = pDetail.findFieldByNameCreate("NUMERODOCUMENTO_REF").getStringValue();
		String periodDocumentReferencia = pDetail.findFieldByNameCreate("CPERIODO_REF").getStringValue();
		String typeDocumentReferencia = pDetail.findFieldByNameCreate("CTIPODOCUMENTOINVENTARIO_REF")
				.getStringValue();
		detailStatesMovementsInventory(pDetail, company, numberDocument, periodDocument, typeDocument, type,
				stateDocumentInventory, cellar, pointJob, user, branch, status, numberDocumentReferencia,
				periodDocumentReferencia, typeDocumentReferencia);
	}

	// DETALLE DE LA TABLA TMOVIMIENTOSINVENTARIOESTADOS
	private void detailStatesMovementsInventory(Detail pDetail, Integer company, String numberDocument,
			String periodDocument, String typeDocument, String type, String stateDocumentInventory, String cellar,
			String pointJob, String user, Integer branch, String status, String numberDocumentReferencia,
			String periodDocumentReferencia, String typeDocumentReferencia) throws Exception {
		// The names are indirect: NOMBRETABLADETALLE names the table, and NOMBRECAMPOCUENTA and
		// NOMBRECAMPOCANTIDAD name the fields in each record that hold the account and the
		// quantity.
		String nombreTablaDetalle = InventoryHelper.getDetailField(pDetail, "NOMBRETABLADETALLE");
		String nombreCampoCuenta = InventoryHelper.getDetailField(pDetail, "NOMBRECAMPOCUENTA");
		String nombreCampoCantidad = InventoryHelper.getDetailField(pDetail, "NOMBRECAMPOCANTIDAD");
		Table tablaDetalle = pDetail.findTableByName(nombreTablaDetalle);
		for (Record registroDetalle : tablaDetalle.getRecords()) {
			String ccuenta = registroDetalle.findFieldByNameCreate(nombreCampoCuenta).getStringValue();
			// A line without an account produces no row. Every other line causes one save, and all
			// of those saves share the same document-level values.
			if (ccuenta != null) {				
				BigDecimal quantity = registroDetalle.findFieldByNameCreate(nombreCampoCantidad).getBigDecimalValue();
				saveStatesMovementsInventory(company, numberDocument, periodDocument, ccuenta,
						typeDocument, type, stateDocumentInventory, cellar, pointJob, user, branch, quantity, status,
						numberDocumentReferencia, periodDocumentReferencia, typeDocumentReferencia);
			}
		}

	}

	// GRABAR LOS DATOS EN LA TABLA
	// TMOVIMIENTOSINVENTARIOESTADOS
	private void saveStatesMovementsInventory(Integer company, String numberDocument,
			String periodDocument, String ccuenta, String typeDocument, String type,
			String stateDocumentInventory, String cellar, String pointJob, String user, Integer branch,
			BigDecimal quantity, String status, String numberDocumentReferencia, String periodDocumentReferencia,
			String typeDocumentReferencia) throws Exception {
		// The key is company, document number, period and account plus the default expiry
		// timestamp, so the account is the only part of the key that changes from line to line.
		TmovementsinventorystatesKey tmovimientosInventarioEstadosKey = new TmovementsinventorystatesKey(
				company, 
				numberDocument, 
				periodDocument, 
				ccuenta,
				ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		// The constructor receives the current database timestamp twice and the database date
		// once. The quantity, the status and the referenced document fields are set afterwards
		// through setters.
		Tmovementsinventorystates tmovimientosInventarioEstados = new Tmovementsinventorystates(
				tmovimientosInventarioEstadosKey, 
				typeDocument, 
				type, 
				stateDocumentInventory, 
				ApplicationDates.getDBTimestamp(), 
				ApplicationDates.getDBDate(), 
				cellar,
				pointJob, 
				user, 
				branch, 
				ApplicationDates.getDBTimestamp());
		tmovimientosInventarioEstados.setCantidad(quantity);
		tmovimientosInventarioEstados.setEstado(status);
		tmovimientosInventarioEstados.setCtipodocumentoinventario_ref(typeDocumentReferencia);
		tmovimientosInventarioEstados.setNumerodocumento_ref(numberDocumentReferencia);
		tmovimientosInventarioEstados.setCperiodo_ref(periodDocumentReferencia);
		// Each row is saved as soon as it is built, and nothing here catches an exception from the
		// save, so a failure ends executeNormal.
		Helper.save(tmovimientosInventarioEstados);

	}

	public Detail executeReverse(Detail pDetail) throws Exception {
		return pDetail;
	}

}
