/*
 * Records a stock transfer out of an origin warehouse: executeNormal reads the single header
 * record of TCTRANSACCIONBODEGA, stores it as an id row and a header row, then walks every
 * TDTRANSACCIONBODEGA record. For each detail record it stores a detail row, writes a movement and
 * adjusts the item's balance in the origin warehouse, then looks up the linked movement item
 * through HQL_CUENTAPRODUCTO and repeats the detail row and, when the document type affects
 * inventory, the movement with an average cost. All balance changes go through updateItems, which
 * subtracts for tipo "E", adds for "I" and rejects anything else. The header's tipo and origin
 * warehouse are passed down unchanged, so every movement of one call uses them.
 */
package com.torravio.inventory.maintenance.congas;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.exception.TorravioException;
import com.torravio.common.hb.UtilHB;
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
import com.torravio.hb.persistence.inventory.salIn.TsaldInve;
import com.torravio.hb.persistence.inventory.salIn.TsaldInveKey;
import com.torravio.inventory.InventoryStatusType;
import com.torravio.inventory.helper.ItemsHelper;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Transferencia de producto entre bodegas
 */
public class TransferLeak extends MaintenanceCommand {

	private static final long serialVersionUID = 1L;

	/**
	 * Returns the movement item account linked to an item account for a company, limited to rows
	 * whose fhasta equals the default expiry timestamp; obtainItem binds the three parameters.
	 */
	private static final String HQL_CUENTAPRODUCTO = "select mp.ccuenta_producto from com.torravio.hb.persistence.inventory.ctIrm.TctaInvRawMat mp "
			+ "where mp.pk.cpersona_compania = :vcompania and mp.pk.ccuenta = :vccuenta and " + "mp.pk.fhasta = :vfhasta";

	/**
	 * Transferencia de bodegas
	 */
	public Detail executeNormal(Detail pDetail) throws Exception {
		// Headers are stored before details, and the tables are locked only after both succeed; an
		// exception here propagates, so the read-only flags below are not set.
		this.processCTransferCellar(pDetail);

		pDetail.findTableByName("TCTRANSACCIONBODEGA").setReadonly(true);
		pDetail.findTableByName("TDTRANSACCIONBODEGA").setReadonly(true);

		return pDetail;
	}

	/**
	 * Metodo que almacena todas las cabeceras de la transferencia
	 * @param pDetail
	 * @throws Exception
	 */
	public void processCTransferCellar(Detail pDetail) throws Exception {
		/* Cabecera de la transferencia */
		Integer company = pDetail.getCompany();
		Table tablaCabeceraTransaccion = pDetail.findTableByName("TCTRANSACCIONBODEGA");
		// Only record 0 is read; any other records in the header table are not used.
		Record registroCabeceraTransaccion = tablaCabeceraTransaccion.findRecordByNumber(0);
		Integer branch = registroCabeceraTransaccion.findFieldByName("CSUCURSAL").getIntegerValue();
		String pointJob = (String) registroCabeceraTransaccion.findFieldByName("CPUNTOTRABAJO").getValue();
		String typeDocument = (String) registroCabeceraTransaccion.findFieldByName("CTIPODOCUMENTOINVENTARIO").getValue();
		String tipo = (String) registroCabeceraTransaccion.findFieldByName("TIPO").getValue();
		Long sequence = registroCabeceraTransaccion.findFieldByName("SECUENCIA").getLongValue();
		String numberDocument = (String) registroCabeceraTransaccion.findFieldByName("NUMERODOCUMENTO").getValue();
		String period = (String) registroCabeceraTransaccion.findFieldByName("CPERIODO").getValue();
		String user = (String) registroCabeceraTransaccion.findFieldByName("CUSUARIO").getValue();
		String observations = (String) registroCabeceraTransaccion.findFieldByName("OBSERVACIONES").getValue();
		String reference = (String) registroCabeceraTransaccion.findFieldByName("REFERENCIA").getValue();
		String carrier = (String) registroCabeceraTransaccion.findFieldByName("CCUENTA_TRANSPORTISTA").getValue();
		Integer driver = registroCabeceraTransaccion.findFieldByName("CPERSONA_CHOFER").getIntegerValue();
		String plate = (String) registroCabeceraTransaccion.findFieldByName("PLACA").getValue();
		String model = (String) registroCabeceraTransaccion.findFieldByName("MODELO").getValue();
		String accountsupplier = (String) registroCabeceraTransaccion.findFieldByName("CCUENTA_PROVEEDOR").getValue();
		Integer cpersona = registroCabeceraTransaccion.findFieldByName("CPERSONA").getIntegerValue();
		Integer numeroDireccion = registroCabeceraTransaccion.findFieldByName("NUMERODIRECCION").getIntegerValue();
		SimpleDateFormat formatoFecha = new SimpleDateFormat("yyyy-MM-dd");
		String strFechaReferencia = registroCabeceraTransaccion.findFieldByName("FREFERENCIA").getDateValue();
		// FREFERENCIA comes back as text and must match yyyy-MM-dd; any other layout makes parse
		// throw ParseException, which stops the transfer before anything is saved.
		Date fechaReferencia = formatoFecha.parse(strFechaReferencia);
		/* Bodega de origen */
		String ccellar = (String) registroCabeceraTransaccion.findFieldByName("CBODEGA_ORIGEN").getValue();

		/* Almacenando en TCTRANSACCIONBODEGA id */
		TctransactBoidKey tctransactionCellarIdKey = new TctransactBoidKey(company, numberDocument, period);
		// The id row is keyed only by company, document number and period, without the expiry
		// timestamp used by the header row below.
		TctransactBoid tctransactionCellarId = new TctransactBoid(tctransactionCellarIdKey, typeDocument, branch, pointJob, sequence);
		Helper.save(tctransactionCellarId);

		/* Almacenando en TCTRANSACCIONBODEGA */
		TctransactBoKey tctransactionCellarKey = new TctransactBoKey(company, numberDocument, period,
				ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		// Creation date and timestamp come from the database clock, not from the request.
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
		// The parsed reference date holds midnight of that day in the JVM default time zone and is
		// converted to java.sql.Date for storage.
		tctransactionCellar.setFreferencia(new java.sql.Date(fechaReferencia.getTime()));
		Helper.save(tctransactionCellar);

		// The detail step receives the origin warehouse, work point, document type and tipo from
		// the header, so detail records cannot change them.
		this.processDTransferCellar(pDetail, ccellar, pointJob, typeDocument, tipo);
	}

	/**
	 * Metodo que almacena todas los detalles de la transferencia
	 * @param pDetail
	 * @throws Exception
	 */
	public void processDTransferCellar(Detail pDetail, String ccellarOrigin, String puntoTrabajo, String typeDocument, String tipo)
			throws Exception {
		/* Detalle de la transferencia de bodegas */
		Integer company = pDetail.getCompany();

		Table tablaDetalleTransferencia = pDetail.findTableByName("TDTRANSACCIONBODEGA");

		// Each detail record supplies its own NUMERODOCUMENTO and CPERIODO for its keys instead of
		// the header values; an empty table stores no details and moves no stock.
		for (Record registroDetalleTransferencia : tablaDetalleTransferencia.getRecords()) {
			String numberDocument = (String) registroDetalleTransferencia.findFieldByName("NUMERODOCUMENTO").getValue();
			String period = (String) registroDetalleTransferencia.findFieldByName("CPERIODO").getValue();
			String ccuenta = (String) registroDetalleTransferencia.findFieldByName("CCUENTA").getValue();
			BigDecimal quantity = registroDetalleTransferencia.findFieldByName("CANTIDAD").getBigDecimalValue();
			BigDecimal cost = registroDetalleTransferencia.findFieldByName("COSTO").getBigDecimalValue();

			/* Almacenando en TDTRANSACCIONBODEGA */
			TdtransactBoKey tdtransactionCellarKey = new TdtransactBoKey(company, numberDocument, period, ccuenta,
					ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
			TdtransactBo tdtransactionCellar = new TdtransactBo(tdtransactionCellarKey, ApplicationDates.getDBTimestamp());
			tdtransactionCellar.setCantidad(quantity);
			tdtransactionCellar.setCosto(cost);
			Helper.save(tdtransactionCellar);

			// The total is the plain product with no rounding, so its scale is the sum of both
			// scales, e.g. 3 × 2.50 gives 7.50.
			BigDecimal total1 = quantity.multiply(cost);

			// The main item's movement runs for every detail record, whether or not the document
			// type affects inventory.
			movements(pDetail, numberDocument, ccuenta, period, ccellarOrigin, company, quantity, cost, total1, puntoTrabajo, typeDocument,
					tipo);

			// Read after movements has changed the origin balance, then written back under
			// CANTIDADACTUAL, which is created if the record lacks it.
			BigDecimal cantidadActual = ItemsHelper.getInstance().obtainStockItemCellar(company, ccuenta, ccellarOrigin);
			registroDetalleTransferencia.findFieldByNameCreate("CANTIDADACTUAL").setValue(cantidadActual);

			/* Obteniendo el ITEM de movimiento */
			String ccuenta_movimiento = obtainItem(ccuenta, company, typeDocument);
			// A missing or empty movement item fails the whole transfer with POOL01 after this line's main
			// movement has already been passed to Helper.save.
			if (ccuenta_movimiento != null && !"".equals(ccuenta_movimiento)) {
				// CANTIDADMV must be present once a movement item exists, since it sets both the
				// saved quantity and total2.
				BigDecimal quantityMV = registroDetalleTransferencia.findFieldByName("CANTIDADMV").getBigDecimalValue();

				// obtain saldo_movimiento
				BigDecimal balance = ItemsHelper.getInstance().obtainSumBalanceItem(ccuenta_movimiento, company);

				// obtain costo_promedio
				TsaldInveKey tsaldosKey = new TsaldInveKey(company, ccuenta_movimiento, ccellarOrigin,
						ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
				TsaldInve tsaldos = (TsaldInve) Helper.getBean(TsaldInve.class, tsaldosKey);

				BigDecimal cantidad_actual = tsaldos.getCantidadactual();

				BigDecimal costo_promedio = BigDecimal.ZERO;
				// Average cost is the summed balance returned for the movement item divided by its
				// quantity on hand in the origin warehouse, at 6 decimals with half-up rounding,
				// e.g. 150 / 4 = 37.500000; a zero or negative quantity keeps the cost at zero and
				// avoids division by zero.
				if (cantidad_actual.compareTo(BigDecimal.ZERO) > 0)
					costo_promedio = balance.divide(cantidad_actual, 6, BigDecimal.ROUND_HALF_UP);

				TdtransactBoKey tdtransactionCellarKeyMo = new TdtransactBoKey(company, numberDocument, period, ccuenta_movimiento,
						ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
				TdtransactBo tdtransactionCellarMo = new TdtransactBo(tdtransactionCellarKeyMo, ApplicationDates.getDBTimestamp());
				tdtransactionCellarMo.setCantidad(quantityMV);
				tdtransactionCellarMo.setCosto(costo_promedio);
				Helper.save(tdtransactionCellarMo);

				// Uses the rounded average cost, e.g. 2 × 37.500000 = 75.000000.
				BigDecimal total2 = quantityMV.multiply(costo_promedio);

				// Only the movement item's movement is gated by this check; when it is false the
				// detail row is still saved but the movement item's balance is not changed.
				if (ItemsHelper.getInstance().obtainTypeDocumentAffectsInventory(pDetail.getLanguage(), typeDocument)) {
					movements(pDetail, numberDocument, ccuenta_movimiento, period, ccellarOrigin, company, quantityMV, costo_promedio,
							total2, puntoTrabajo, typeDocument, tipo);
				}
			} else {
				// The message names the description of the main item, since no movement item was
				// found.
				throw new TorravioException("POOL01", "EL ITEM {0} NO CUENTA CON UN ITEM DE MOVIMIENTO", new Object[] { ItemsHelper
						.getInstance().obtainDescriptionItem(ccuenta, company) });
			}
		}
	}

	/**
	 * Metodo para insertar en la tabla TMOVIMIENTOS
	 * @param pDetail
	 * @param numberDocument
	 * @param ccuenta
	 * @param cperiodo
	 * @param cbodega
	 * @param company
	 * @param cantidad
	 * @param precio
	 * @param total
	 * @param puntoTrabajo
	 * @param typeDocument
	 * @param tipo
	 * @throws Exception
	 */
	public void movements(Detail pDetail, String numberDocument, String ccuenta, String cperiodo, String cbodega, Integer company,
			BigDecimal cantidad, BigDecimal precio, BigDecimal total, String puntoTrabajo, String typeDocument, String tipo) throws Exception {
		// The key is company, document, item and period; warehouse, work point and document type
		// are plain attributes of the row.
		TmoveInveKey tmovimientosKey = new TmoveInveKey(company, numberDocument, ccuenta, cperiodo);
		// Audit data such as accounting date, IP address, channel, user and origin branch comes
		// from the request Detail, not from the header record.
		TmoveInve tmovimientos = new TmoveInve(tmovimientosKey, ApplicationDates.getDBTimestamp(), pDetail.getAccountingDate(),
				pDetail.getIpaddress(), pDetail.getChannel(), pDetail.getUser(), typeDocument, tipo, cbodega, pDetail.getOriginBranch(),
				puntoTrabajo);

		// Colocando cantidad, precio y total
		tmovimientos.setCantidad(cantidad);
		tmovimientos.setPrecio(precio);
		tmovimientos.setTotal(total);
		// The process date is the request's accounting date, the same value passed to the
		// constructor.
		tmovimientos.setFproceso(pDetail.getAccountingDate());

		// Almacenando tabla TMOVIMIENTOS
		Helper.save(tmovimientos);

		// Actualizando saldos de los items
		this.updateItems(company, cbodega, ccuenta, cantidad, tipo);
	}

	/**
	 * Actualiza la cantidad en la tabla de saldos de los items
	 * @param company
	 * @param bodega
	 * @param codigo
	 * @param cantidad
	 * @param tipo
	 * @throws Exception
	 */
	public void updateItems(Integer company, String bodega, String codigo, BigDecimal cantidad, String tipo) throws Exception {
		/* Obteniendo el saldo del item en la bodega */
		TsaldInveKey titbodKey = new TsaldInveKey(company, codigo, bodega, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		// The balance row is the one valid to the default expiry timestamp for this item in this
		// warehouse.
		TsaldInve titbod = (TsaldInve) Helper.getBean(TsaldInve.class, titbodKey);

		// With a balance of 10: tipo "E" and quantity 12 gives -2 and raises PAU001 before
		// anything is written; quantity 4 stores 6; tipo "I" with 4 stores 14.
		if ("E".equals(tipo)) {
			/* egreso --> restar la cantidad */
			BigDecimal resultado = titbod.getCantidadactual().subtract(cantidad);
			/*
			 * La cantidad a consumir es mayor a la cantidad existente en la
			 * tabla. Si es mayor, arroja error.
			 */
			if (resultado.compareTo(BigDecimal.ZERO) < 0) {
				/* Obteniendo descripcion de la bodega y del item */
				String dbodega = ItemsHelper.getInstance().obtainDescriptionCellar(bodega, company);
				// Descriptions are looked up only on this failure path so the message names the
				// warehouse and item.
				String dcuenta = ItemsHelper.getInstance().obtainDescriptionItem(codigo, company);
				throw new TorravioException("PAU001", "NO EXISTE CANTIDAD SUFICIENTE EN LA BODEGA {0} DEL ITEM {1}", new Object[] { dbodega,
						dcuenta });
			}
			titbod.setCantidadactual(resultado);

		} else if ("I".equals(tipo)) {
			/* ingreso --> sumar la cantidad */
			titbod.setCantidadactual(titbod.getCantidadactual().add(cantidad));

		} else {
			/* Si se llegó hasta acá es que el tipo no es correcto. */
			throw new TorravioException("CTA036", "INDICADOR DE TIPO DE TRANSACCIÓN EN TIPOS DOCUMENTOS DE INVENTARIO NO VALIDO",
					new Object[0]);
		}

		// Reached only for "E" or "I"; the existing balance row is updated in place rather than
		// saved as a new row.
		Helper.update(titbod);
	}

	/**
	 * Metodo para obtener el item de movimiento
	 * @param ccuenta
	 * @param company
	 * @param typeDocument
	 * @return
	 */
	public String obtainItem(String ccuenta, Integer company, String typeDocument) {
		// A new UtilHB is built per call, with the HQL and its three parameters bound before
		// getObject; the caller treats a null or empty result as no movement item.
		UtilHB utilhb = new UtilHB();
		utilhb.setSentence(HQL_CUENTAPRODUCTO);
		utilhb.setInteger("vcompania", company);
		utilhb.setString("vccuenta", ccuenta);
		utilhb.setTimestamp("vfhasta", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);

		return (String) utilhb.getObject();
	}

	/**
	 * Reverso
	 * @param pDetail
	 * @return
	 * @throws Exception
	 */
	public Detail executeReverse(Detail pDetail) throws Exception {
		return pDetail;
	}

}
