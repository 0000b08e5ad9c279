/*
 * Records an ingress into a cellar against a referenced request and updates that request.
 * processIngressCellar reads every value from fields of the Detail. It saves an id row and a
 * header row, then one detail row for each TDINGRESOBODEGA line that has a quantity. For each
 * saved line it moves that quantity from pending to entered on the matching request detail.
 * Finally it sums what is still pending on the request and, if the sum is exactly zero, sets the
 * request header status. The pending sum must run after the detail loop, or it would not see the
 * quantities just entered.
 */
package com.torravio.inventory.maintenance;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.hb.UtilHB;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.hb.persistence.inventory.cceIn.TccellarIn;
import com.torravio.hb.persistence.inventory.cceIn.TccellarInKey;
import com.torravio.hb.persistence.inventory.cceIn.TccellarInid;
import com.torravio.hb.persistence.inventory.cceIn.TccellarInidKey;
import com.torravio.hb.persistence.inventory.csPRe.TcsolPayReq;
import com.torravio.hb.persistence.inventory.csPRe.TcsolPayReqKey;
import com.torravio.hb.persistence.inventory.dceIn.TdcellarIn;
import com.torravio.hb.persistence.inventory.dceIn.TdcellarInKey;
import com.torravio.hb.persistence.inventory.dsPRe.TdsolPayReq;
import com.torravio.hb.persistence.inventory.dsPRe.TdsolPayReqKey;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.math.BigDecimal;

public class IngressCellar extends MaintenanceCommand {
	
	// sentencia hql de recuperar el total de la cantidad pendientes de la
	// solicitud
	private static final String HQL_TOTALPENDIENTE = "select sum(d.cantidad_pendiente) from com.torravio.hb.persistence.inventory.dsPRe.TdsolPayReq d "
			+ " where d.pk.cpersona_compania = :vcompany and "
			+ "d.pk.fhasta = :vfhasta and " + "d.pk.numerodocumento = :vnumerodocumento and "
			+ "d.pk.cperiodo = :vcperiodo";

	public Detail executeNormal(Detail pDetail) throws Exception {

		processIngressCellar(pDetail);

		return pDetail;
	}

	 /**
	    * Metodo que se encarga de guardar las tablas de ingreso a bodega y actualizar la solicitud de referencia
	    * @throws Exception
	    */
	private void processIngressCellar(Detail pDetail) throws Exception {
		
	    Integer company = pDetail.getCompany();
		String numberDocument = pDetail.findFieldByNameCreate("NUMERODOCUMENTO").getStringValue();
		String period = pDetail.findFieldByNameCreate("CPERIODO").getStringValue();
		String typeDocument = pDetail.findFieldByNameCreate("CTIPODOCUMENTOINVENTARIO").getStringValue();
		String cestatus_documento = pDetail.findFieldByNameCreate("CESTATUSDOCUMENTO").getStringValue();
		String tipo = pDetail.findFieldByNameCreate("TIPO").getStringValue();

		Integer branch = pDetail.getOriginBranch(); // nos devolverá el
													// CSUCURSAL
		String pointJob = pDetail.findFieldByNameCreate("CPUNTOTRABAJO").getStringValue();
		Long sequence = pDetail.findFieldByNameCreate("SECUENCIA").getLongValue();
		String cbodega = pDetail.findFieldByNameCreate("CBODEGA").getStringValue();
		String user = pDetail.findFieldByNameCreate("CUSUARIO").getStringValue();
		String numeroDocumento_ref = pDetail.findFieldByNameCreate("NUMERODOCUMENTO_REF").getStringValue();
		String cperiodo_ref = pDetail.findFieldByNameCreate("CPERIODO_REF").getStringValue();
		String typeDocument_ref = pDetail.findFieldByNameCreate("CTIPODOCUMENTOINVENTARIO_REF").getStringValue();
		String estadoinventario_ref = pDetail.findFieldByNameCreate("CESTATUSDOCUMENTO_REF").getStringValue();
		String observaciones = pDetail.findFieldByNameCreate("OBSERVACIONES").getStringValue();

		/* PROCESOS */
		tcIngressCellar(company, numberDocument, period, typeDocument, branch, pointJob, sequence, cbodega, user,
				numeroDocumento_ref, cestatus_documento, observaciones, cperiodo_ref, typeDocument_ref);
		// Runs after the header is saved. For each saved line it also updates the matching request
		// detail, and the pending total checked on the next line depends on those updates.
		tdIngressCellar(pDetail, company, numberDocument, period, cbodega, pointJob, typeDocument, tipo,
				numeroDocumento_ref, cperiodo_ref);

		// The status in CESTATUSDOCUMENTO_REF is written to the request header only when nothing
		// is pending anymore; otherwise the request header stays as it was.
		updateCPaymentRequest(company, numeroDocumento_ref, cperiodo_ref, estadoinventario_ref);
	}
	/**
	 * Guarda el id y la cabecera del ingreso a bodega
	 * @param company
	 * @param numberDocument
	 * @param period
	 * @param typeDocument
	 * @param branch
	 * @param pointJob
	 * @param sequence
	 * @param cbodega
	 * @param user
	 * @param numeroDocumento_ref
	 * @param cestatus_documento
	 * @param observaciones
	 * @param cperiodo_ref
	 * @param typeDocument_ref
	 * @throws Exception
	 */
	private void tcIngressCellar(Integer company, String numberDocument, String period, String typeDocument,
			Integer branch, String pointJob, Long sequence, String cbodega, String user, String numeroDocumento_ref,
			String cestatus_documento, String observaciones, String cperiodo_ref, String typeDocument_ref)
			throws Exception {
		// The id row is keyed by company, document number and period alone, with no expiry
		// timestamp, and stores the type, branch, work point and sequence.
		TccellarInidKey tcIngresoIdKey = new TccellarInidKey(company, numberDocument, period);
		TccellarInid tcIngresoId = new TccellarInid(tcIngresoIdKey, typeDocument, branch, pointJob, sequence);
		Helper.save(tcIngresoId);
		// The header key adds DEFAULT_EXPIRY_TIMESTAMP as its fhasta, matching the value the other
		// keys and the HQL in this class use.
		TccellarInKey tcIngresoKey = new TccellarInKey(company, numberDocument, period,
				ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);

		TccellarIn tcIngreso = new TccellarIn(tcIngresoKey, branch, pointJob, typeDocument,
			ApplicationDates.getDBDate(), user, ApplicationDates.getDBTimestamp(), cbodega);
		tcIngreso.setSecuencia(sequence);
		tcIngreso.setCestatusdocumento(cestatus_documento);
		tcIngreso.setObservaciones(observaciones);
		tcIngreso.setNumerodocumento_ref(numeroDocumento_ref);
		tcIngreso.setCperiodo_ref(cperiodo_ref);
		tcIngreso.setCtipodocumentoinventario_ref(typeDocument_ref);
		// The solpag reference pair repeats the same document number and period stored in the _ref
		// fields.
		tcIngreso.setNumerodocumento_solpag(numeroDocumento_ref);
		tcIngreso.setCperiodo_solpag(cperiodo_ref);
		Helper.save(tcIngreso);
	}
	/**
	 * Guarda el detalle del ingreso a bodega por cada registro con cantidad
	 * @param pDetail
	 * @param company
	 * @param numberDocument
	 * @param period
	 * @param cbodega
	 * @param pointJob
	 * @param typeDocument
	 * @param tipo
	 * @param numeroDocumento_ref
	 * @param cperiodo_ref
	 * @throws Exception
	 */
	private void tdIngressCellar(Detail pDetail, Integer company, String numberDocument, String period, String cbodega,
			String pointJob, String typeDocument, String tipo, String numeroDocumento_ref, String cperiodo_ref)
			throws Exception {
		
		Table tablaDetalleTransaccion = pDetail.findTableByName("TDINGRESOBODEGA");
		// The table is flagged readonly right after it is looked up and before its records are
		// read.
		pDetail.findTableByName("TDINGRESOBODEGA").setReadonly(true);
		for (Record registroDetalleTransaccion : tablaDetalleTransaccion.getRecords()) {
			String ccuenta = registroDetalleTransaccion.findFieldByNameCreate("CCUENTA").getStringValue();
			BigDecimal quantity = registroDetalleTransaccion.findFieldByNameCreate("CANTIDADINGRESO")
			.getBigDecimalValue();
			BigDecimal cost = registroDetalleTransaccion.findFieldByNameCreate("COSTO").getBigDecimalValue();
			// A line without a cost is stored with cost zero rather than null.
			if (cost == null) {
				cost = BigDecimal.ZERO;
			}
			// A line with a null quantity is skipped entirely: no detail row is saved and the
			// request is not touched. A quantity of zero is still saved and applied.
			if (quantity != null) {
				// Each detail row is keyed by the header key fields plus CCUENTA and the default
				// expiry timestamp.
				TdcellarInKey tdIngresoKey = new TdcellarInKey(company, numberDocument, period,
						ccuenta, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
				TdcellarIn tdIngreso = new TdcellarIn(tdIngresoKey, ApplicationDates.getDBTimestamp());
				tdIngreso.setCantidad(quantity);
				tdIngreso.setCosto(cost);
				Helper.save(tdIngreso);
				// guardando la nueva cantidad en tdsolicitudbodega
				updateDPaymentRequest(company, numeroDocumento_ref, cperiodo_ref, ccuenta, quantity);
			}
		}
	
	}

	/**
	 * Sums the pending quantity across all request detail rows, then sets the request header
	 * status. A sum query over no matching rows returns null, and that case is left unchanged, as
	 * is a sum that is not exactly zero.
	 */
	private void updateCPaymentRequest(Integer company, String numeroDocumento_ref, String cperiodo_ref,
			String estadoinventario_ref) throws Exception {
		UtilHB utilhb = new UtilHB();
		utilhb.setSentence(IngressCellar.HQL_TOTALPENDIENTE);
		utilhb.setInteger("vcompany", company);
		utilhb.setTimestamp("vfhasta", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		utilhb.setString("vnumerodocumento", numeroDocumento_ref);
		utilhb.setString("vcperiodo", cperiodo_ref);
		BigDecimal totalPendiente = (BigDecimal) utilhb.getObject();

		// un if que diga si es igual a 0 debera de actualizarlo en la
		// cabecera de la solicitud
		// en la columna cestatus_documento
		if (totalPendiente != null && totalPendiente.compareTo(BigDecimal.ZERO) == 0) {
			// The header key uses the same company, reference number, period and fhasta that were
			// used to filter the pending sum.
			TcsolPayReqKey csolicitudKey = new TcsolPayReqKey(company, numeroDocumento_ref, cperiodo_ref,
					ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
			TcsolPayReq csolicitud = (TcsolPayReq) Helper.getBean(TcsolPayReq.class, csolicitudKey);
			// If no request header exists for that key, nothing is updated.
			if (csolicitud != null) {
				csolicitud.setCestatusdocumento(estadoinventario_ref);
				Helper.update(csolicitud);
			}
		}
	}

	/**
	 *  guardando la nueva cantidad en tdsolicitudbodega
	 * @param company
	 * @param numeroDocumento_ref
	 * @param cperiodo_ref
	 * @param ccuenta
	 * @param quantity
	 * @throws Exception
	 */
	private void updateDPaymentRequest(Integer company, String numeroDocumento_ref, String cperiodo_ref,
			String ccuenta, BigDecimal quantity) throws Exception {
		
		// Looks up the request detail for the same account on the referenced document. When none
		// exists, the entered quantity is recorded only in the ingress detail.
		TdsolPayReqKey dsolicitudKey = new TdsolPayReqKey(company, numeroDocumento_ref, cperiodo_ref,
				ccuenta, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		TdsolPayReq dsolicitud = (TdsolPayReq) Helper.getBean(TdsolPayReq.class, dsolicitudKey);
		if (dsolicitud != null) {
			BigDecimal cantidad_ingresada = dsolicitud.getCantidad_ingresada();
			BigDecimal cantidad_pendiente = dsolicitud.getCantidad_pendiente();
			// Entered quantity grows and pending shrinks by the same amount. For example, entered
			// 4 and pending 10 with quantity 6 become 10 and 4. The subtraction has no lower
			// bound, so entering more than is pending leaves a negative pending, and the header
			// status then does not change.
			cantidad_ingresada = cantidad_ingresada.add(quantity);
			cantidad_pendiente = cantidad_pendiente.subtract(quantity);
			dsolicitud.setCantidad_ingresada(cantidad_ingresada);
			dsolicitud.setCantidad_pendiente(cantidad_pendiente);
			Helper.update(dsolicitud);
		}
	}

	/**
	 * Returns the Detail as received; no saved rows or request quantities are rolled back here.
	 */
	public Detail executeReverse(Detail pDetail) throws Exception {
		return pDetail;
	}
}
