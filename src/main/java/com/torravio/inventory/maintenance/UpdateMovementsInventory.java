/*
 * Relinks inventory movement state rows to the current inventory document. executeNormal reads the
 * document and reference-document fields from the request, then walks the detail table whose name
 * comes from the NOMBRETABLADETALLE field. For each record with a non-null account in the column
 * named by NOMBRECAMPOCUENTA, the state row keyed by the reference document and that account is
 * loaded. When it is found, it is rewritten with the current document's type, number, period and
 * inventory state; executeReverse changes nothing.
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

public class UpdateMovementsInventory extends MaintenanceCommand {

	public UpdateMovementsInventory() {
	}

	@Override
	public Detail executeNormal(Detail pDetail) throws Exception {
		Integer company = pDetail.getCompany();
		// The current document supplies the new reference written into each state row, while the
		// _REF number and period below are what locate the rows.
		String numberDocument = pDetail.findFieldByNameCreate("NUMERODOCUMENTO").getStringValue();
		String periodDocument = pDetail.findFieldByNameCreate("CPERIODO").getStringValue();
		String numberDocumentReferencia = pDetail.findFieldByNameCreate("NUMERODOCUMENTO_REF")
				.getStringValue();
		String periodDocumentReferencia = pDetail.findFieldByNameCreate("CPERIODO_REF").getStringValue();
		String typeDocument = pDetail.findFieldByNameCreate("CTIPODOCUMENTOINVENTARIO").getStringValue();
		String stateDocumentInventory = pDetail.findFieldByNameCreate("CESTADOINVENTARIO")
				.getStringValue();

		detailStatesMovementsInventory(pDetail, company, numberDocument, periodDocument, numberDocumentReferencia,
				periodDocumentReferencia, typeDocument, stateDocumentInventory);

		return pDetail;
	}

	private void detailStatesMovementsInventory(Detail pDetail, Integer company, String numberDocument,
			String periodDocument, String numberDocumentReferencia, String periodDocumentReferencia,
			String typeDocument, String stateDocumentInventory) throws Exception {

		// Both the table name and the account column name are read from the request, so the table
		// and column are chosen per request rather than fixed here.
		String nombreTablaDetalle = InventoryHelper.getDetailField(pDetail, "NOMBRETABLADETALLE");
		String nombreCampoCuenta = InventoryHelper.getDetailField(pDetail, "NOMBRECAMPOCUENTA");
		Table tablaDetalle = pDetail.findTableByName(nombreTablaDetalle);

		String ccuenta = null;
		for (Record registroDetalle : tablaDetalle.getRecords()) {

			ccuenta = registroDetalle.findFieldByNameCreate(nombreCampoCuenta).getStringValue();

			// Only records whose account value is null are skipped; any non-null value, whatever
			// its content, is passed on as an account.
			if (ccuenta != null) {
				updateStatesMovementsInventory(company, numberDocumentReferencia, periodDocumentReferencia, ccuenta,
						numberDocument, periodDocument, typeDocument, stateDocumentInventory);
			}
		}
	}

	private void updateStatesMovementsInventory(Integer company, String numberDocumentReferencia,
			String periodDocumentReferencia, String ccuenta, String numberDocument, String periodDocument,
			String typeDocument, String stateDocumentInventory) throws Exception {

		// Only the row whose expiry is ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP is looked up, and
		// a missing row leaves nothing changed rather than raising an error.
		TmovementsinventorystatesKey tmovimientosInventarioEstadosKey = new TmovementsinventorystatesKey(company,
				numberDocumentReferencia, periodDocumentReferencia, ccuenta, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		Tmovementsinventorystates tmovimientosInventarioEstados = (Tmovementsinventorystates) Helper
				.getBean(Tmovementsinventorystates.class, tmovimientosInventarioEstadosKey);

		if (tmovimientosInventarioEstados != null) {

			// The lookup and the written values cross over: the row found by reference document A,
			// period P now holds document B, period Q from the request in its _ref columns.
			tmovimientosInventarioEstados.setCtipodocumentoinventario_ref(typeDocument);
			tmovimientosInventarioEstados.setNumerodocumento_ref(numberDocument);
			tmovimientosInventarioEstados.setCperiodo_ref(periodDocument);
			tmovimientosInventarioEstados.setEstado("0");
			tmovimientosInventarioEstados.setCestadoinventario(stateDocumentInventory);
			Helper.update(tmovimientosInventarioEstados);
		}
	}

	@Override
	public Detail executeReverse(Detail pDetail) throws Exception {
		// Este mantenimiento no tiene implementación de reverso
		return pDetail;
	}
}
