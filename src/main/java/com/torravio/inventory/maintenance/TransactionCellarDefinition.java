/*
 * Registers a warehouse transaction from the TCTRANSACCIONBODEGA header and each
 * TDTRANSACCIONBODEGA line. For every line it generates a document number and writes a header id
 * row, a header row and a detail row, plus a movement row when the document type affects
 * inventory. Header fields are read once and reused for every line, while the sequence and
 * document number are drawn anew inside the loop. The generated number is written back into each
 * detail record of the incoming detail. No stock balance is changed here.
 */
package com.torravio.inventory.maintenance;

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
import com.torravio.hb.persistence.inventory.movIn.TmoveInve;
import com.torravio.hb.persistence.inventory.movIn.TmoveInveKey;
import com.torravio.inventory.InventoryStatusType;
import com.torravio.inventory.helper.ItemsHelper;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TransactionCellarDefinition extends MaintenanceCommand {

	private static final long serialVersionUID = 1L;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Detail executeNormal(Detail pDetail) throws Exception {

		proccesData(pDetail);

		return pDetail;
	}

	private void proccesData(Detail pDetail) throws Exception {
		BigDecimal quantity;
		BigDecimal cost;
		Long sequence;
		Table tablaCabeceraTransaccion;
		Table tablaDetalleTransaccion;
		String numberDocument;
		Record registroCabeceraTransaccion;

		Integer branch;
		String pointJob;
		String typeDocument;
		String ccellar;
		String user;
		String period;
		String observations, referencia, ccuenta, carrier, placas, modelo,accountsupplier;
		Integer company, cpersona,driver,numeroDireccion;

		company = pDetail.getCompany();

		tablaCabeceraTransaccion = pDetail.findTableByName("TCTRANSACCIONBODEGA");
		// Only the first header record, number 0, is used; any further header records are ignored.
		registroCabeceraTransaccion = tablaCabeceraTransaccion.findRecordByNumber(0);
		branch = registroCabeceraTransaccion.findFieldByName("CSUCURSAL").getIntegerValue();
		pointJob = (String) registroCabeceraTransaccion.findFieldByName("CPUNTOTRABAJO").getValue();
		typeDocument = (String) registroCabeceraTransaccion.findFieldByName("CTIPODOCUMENTOINVENTARIO").getValue();
		// The period is the first four characters of the accounting date's string form, so it
		// relies on that form starting with the year.
		period = pDetail.getAccountingDate().toString().substring(0, 4);
		user = (String) registroCabeceraTransaccion.findFieldByName("CUSUARIO").getValue();
		observations = (String) registroCabeceraTransaccion.findFieldByName("OBSERVACIONES").getValue();
		ccellar = (String) registroCabeceraTransaccion.findFieldByName("CBODEGA").getValue();
		referencia = (String) registroCabeceraTransaccion.findFieldByName("REFERENCIA").getValue();
		carrier = (String) registroCabeceraTransaccion.findFieldByName("CCUENTA_TRANSPORTISTA").getValue();
		driver = registroCabeceraTransaccion.findFieldByName("CPERSONA_CHOFER").getIntegerValue();
		placas = (String) registroCabeceraTransaccion.findFieldByName("PLACAS").getValue();
		modelo = (String) registroCabeceraTransaccion.findFieldByName("MODELO").getValue();
		accountsupplier = (String) registroCabeceraTransaccion.findFieldByName("CCUENTA_PROVEEDOR").getValue();
		cpersona = registroCabeceraTransaccion.findFieldByName("CPERSONA").getIntegerValue();
		numeroDireccion= registroCabeceraTransaccion.findFieldByName("NUMERODIRECCION").getIntegerValue();
		
		// The reference date arrives as text and must be in yyyy-MM-dd form; it is parsed once
		// before the loop, so a bad value throws ParseException before anything is saved.
		SimpleDateFormat formatoFecha = new SimpleDateFormat("yyyy-MM-dd");
		String str_fechaReferencia = registroCabeceraTransaccion.findFieldByName("FREFERENCIA").getDateValue();
		Date fechaReferencia = formatoFecha.parse(str_fechaReferencia);
	
		//COJO LA TABLA DE DETALLE 
		tablaDetalleTransaccion = pDetail.findTableByName("TDTRANSACCIONBODEGA");

		for (Record registroDetalleTransaccion : tablaDetalleTransaccion.getRecords()) {
			
			ccuenta = (String) registroDetalleTransaccion.findFieldByName("CCUENTA").getValue();
			quantity = registroDetalleTransaccion.findFieldByName("CANTIDAD").getBigDecimalValue();
			// Cost is always zero for these lines, both in the detail row and in the movement.
			cost = BigDecimal.ZERO;

			// Each detail line takes its own sequence and document number, so a table with three
			// lines yields three separate documents, each with one header and one detail row.
			sequence = ItemsHelper.getInstance().obtainSequenceDocument(company,pointJob,branch,typeDocument,period,user);
			numberDocument = ItemsHelper.getInstance().obtainNumberDocument(sequence,typeDocument,branch,pointJob);

			// Seteo el numero de documento generado
			registroDetalleTransaccion.findFieldByName("NUMERODOCUMENTO").setValue(numberDocument);

			// The header rows are written once per line under that line's new number, carrying the
			// shared header values.
			tcTransaccionBodega(company, numberDocument, period,branch, pointJob, typeDocument, user,ccellar, sequence, observations,
					referencia,carrier,driver,placas,modelo,accountsupplier,cpersona,numeroDireccion,fechaReferencia);

			tdTransaccionBodega(company, numberDocument, period,ccuenta, quantity, cost, ccellar);

			// Whether a movement is written depends only on the document type, looked up in the
			// request's language.
			if (ItemsHelper.getInstance().obtainTypeDocumentAffectsInventory(pDetail.getLanguage(), typeDocument)) {
				
				// The movement is always recorded as income "I" with zero price and total,
				// whatever the document type.
				movements(pDetail,numberDocument, ccuenta, period, ccellar, company, quantity,BigDecimal.ZERO, BigDecimal.ZERO, pointJob,typeDocument, "I");
			}
		}
	}

	/**
	 * Saves the id row first, linking company, number and period to type, branch, point and
	 * sequence. It then saves the full header row under the default expiry timestamp, with status
	 * NORMAL and the transaction date taken from the database.
	 */
	private void tcTransaccionBodega(Integer company, String numberDocument,String period, Integer branch, String pointJob, String typeDocument,
			String user, String ccellar, Long sequence, String observations,String reference,String carrier, Integer driver,String plate,String model,String accountsupplier,
			Integer cpersona,Integer numeroDireccion,Date fechaReferencia) throws Exception {

		TctransactBoidKey tctransactionCellarIdKey = new TctransactBoidKey(company, numberDocument, period);
		TctransactBoid tctransactionCellarId = new TctransactBoid(tctransactionCellarIdKey, typeDocument,
				branch, pointJob, sequence);

		Helper.save(tctransactionCellarId);

		TctransactBoKey tctransactionCellarKey = new TctransactBoKey(company, numberDocument, period,
				ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		TctransactBo tctransactionCellar = new TctransactBo(tctransactionCellarKey, branch, pointJob, typeDocument,
				ApplicationDates.getDBDate(), user, ApplicationDates.getDBTimestamp(), ccellar);

		tctransactionCellar.setSecuencia(sequence);
		tctransactionCellar.setCestatusdocumento(InventoryStatusType.NORMAL.getStatus());
		tctransactionCellar.setObservaciones(observations);
		tctransactionCellar.setFtransaccion(ApplicationDates.getDBDate());
		tctransactionCellar.setReferencia(reference);
		tctransactionCellar.setCcuenta_transportista(carrier);
		tctransactionCellar.setCpersona_chofer(driver);
		tctransactionCellar.setPlacas(plate);
		tctransactionCellar.setModelo(model);
		tctransactionCellar.setCcuenta_proveedor(accountsupplier);
		tctransactionCellar.setCpersona(cpersona);
		tctransactionCellar.setNumerodireccion(numeroDireccion);
		tctransactionCellar.setFreferencia(new java.sql.Date(fechaReferencia.getTime()));

		Helper.save(tctransactionCellar);
	}

	/**
	 * Writes one detail row keyed by company, number, period and account; saveOrUpdate overwrites
	 * a row already present under that key instead of rejecting it, unlike the two header saves.
	 */
	private void tdTransaccionBodega(Integer company, String numberDocument,String period, String ccuenta, BigDecimal quantity,
			BigDecimal cost, String ccellar) throws Exception {

		TdtransactBoKey tdtransactionCellarKey = new TdtransactBoKey(company, numberDocument, period, ccuenta,
				ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		TdtransactBo tdtransactionCellar = new TdtransactBo(tdtransactionCellarKey, ApplicationDates.getDBTimestamp());

		tdtransactionCellar.setCantidad(quantity);
		tdtransactionCellar.setCosto(cost);

		Helper.saveOrUpdate(tdtransactionCellar);
	}

	/**
	 * Writes one movement row keyed by company, number, account and period, stamped with the
	 * request's address, channel, user and origin branch; the accounting date is used both at
	 * creation and as fproceso.
	 */
	public void movements(Detail pDetail,String numberDocument, String ccuenta, String cperiodo, String cbodega, Integer company, BigDecimal cantidad,
			BigDecimal precio, BigDecimal total, String puntoTrabajo, String typeDocument, String tipo)
			throws Exception {

		TmoveInveKey tmovimientosKey = new TmoveInveKey(company, numberDocument, ccuenta, cperiodo);
		TmoveInve tmovimientos = new TmoveInve(tmovimientosKey, ApplicationDates.getDBTimestamp(),
				pDetail.getAccountingDate(), pDetail.getIpaddress(), pDetail.getChannel(), pDetail.getUser(),
				typeDocument, tipo, cbodega, pDetail.getOriginBranch(), puntoTrabajo);

		tmovimientos.setCantidad(cantidad);
		tmovimientos.setPrecio(precio);
		tmovimientos.setTotal(total);
		tmovimientos.setFproceso(pDetail.getAccountingDate());
		Helper.save(tmovimientos);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Detail executeReverse(Detail pDetail) throws Exception {
		// Reversal does nothing here and returns the detail unchanged.
		return pDetail;
	}
}
