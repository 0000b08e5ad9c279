package com.torravio.inventory.maintenance;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.exception.TorravioException;
import com.torravio.common.hb.UtilHB;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.hb.persistence.inventory.cceIn.TccellarIn;
import com.torravio.hb.persistence.inventory.cceIn.TccellarInKey;
import com.torravio.hb.persistence.inventory.cegBo.TcegressBo;
import com.torravio.hb.persistence.inventory.cegBo.TcegressBoKey;
import com.torravio.hb.persistence.inventory.couIn.TcountInve;
import com.torravio.hb.persistence.inventory.couIn.TcountInveKey;
import com.torravio.hb.persistence.inventory.ctrBo.TctransactBo;
import com.torravio.hb.persistence.inventory.ctrBo.TctransactBoKey;
import com.torravio.hb.persistence.inventory.ctrCe.TctranCel;
import com.torravio.hb.persistence.inventory.ctrCe.TctranCelKey;
import com.torravio.hb.persistence.inventory.salIn.TsaldInve;
import com.torravio.hb.persistence.inventory.salIn.TsaldInveKey;
import com.torravio.hb.persistence.inventory.serie.Tctransactionseries;
import com.torravio.hb.persistence.inventory.serie.TctransactionseriesKey;
import com.torravio.hb.persistence.inventory.serie.Tctransactionseriesid;
import com.torravio.hb.persistence.inventory.serie.TctransactionseriesidKey;
import com.torravio.hb.persistence.inventory.serie.Tdtransactionseries;
import com.torravio.hb.persistence.inventory.serie.TdtransactionseriesKey;
import com.torravio.inventory.InventoryStatusType;
import com.torravio.inventory.MovementsInventory;
import com.torravio.inventory.common.InventoryHelper;
import com.torravio.inventory.helper.ItemsHelper;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.math.BigDecimal;
import java.util.List;

/**
 * 
 * Este comando se encarga de hacer un ingreso de items de tipo series
 * 
 * 
 */
public class IngressSeries extends MaintenanceCommand {

	private static final String HQL_SERIES_DETAIL = "select count(s.estado) from com.torravio.hb.persistence.inventory.serie.Tdtransactionseries s where s.pk.cpersona_compania = :vcpersona_compania and s.pk.numerodocumento = :vnumerodocumento and "
			+ "s.pk.cperiodo = :vcperiodo and s.estado = '0' and s.pk.fhasta = :vfhasta";

	/**
	 * This selects earlier "IS" ingress lines of type 'I' for one account and serial that are
	 * active and available. Both header and detail must be live rows, meaning fhasta equals
	 * DEFAULT_EXPIRY_TIMESTAMP. Results are ordered by account and counter.
	 */
	private static final String HQL_ITEMS_SERIES_DETAIL = "select cs.pk.numerodocumento,cs.pk.cperiodo,ds.pk.contador from com.torravio.hb.persistence.inventory.serie.Tctransactionseries cs,"
			+ "com.torravio.hb.persistence.inventory.serie.Tdtransactionseries ds where cs.pk.fhasta = :vfhasta and cs.pk.cpersona_compania = :vcpersona_compania and cs.tipo_ref = 'I' and cs.ctipodocumentoinventario = 'IS' and "
			+ "ds.pk.fhasta = :vfhasta and ds.pk.cpersona_compania = :vcpersona_compania and ds.pk.numerodocumento = cs.pk.numerodocumento and ds.pk.cperiodo = cs.pk.cperiodo and ds.estado = '1' and ds.disponible = '1' and "
			+ "ds.pk.ccuenta = :vccuenta and ds.numeroserie = :vnumeroserie order by ds.pk.ccuenta,ds.pk.contador";

	/**
	 * Metodo principal del Comando
	 * 
	 * @param pDetail
	 * @return Un objeto de tipo Detail
	 * @throws Exception
	 */
	@Override
	public Detail executeNormal(Detail pDetail) throws Exception {
		//Capturando los datos iniciales
		Object actualizaStock = this.getParameter();
		Integer company = pDetail.getCompany();
		// The period is the first four characters of the accounting date's text form, so that text
		// must be at least four characters long or substring throws.
		String period = pDetail.getAccountingDate().toString().substring(0, 4);
		Integer branch = pDetail.getOriginBranch();
		String pointJob = pDetail.findFieldByNameCreate("CPUNTOTRABAJO").getStringValue();
		String user = pDetail.findFieldByNameCreate("CUSUARIO").getStringValue();
		String cbodega = pDetail.findFieldByNameCreate("CBODEGA").getStringValue();

		String numeroDocumentoReferencia = pDetail.findFieldByNameCreate("NUMERODOCUMENTO_REF").getStringValue();
		String periodoDocumentoReferencia = pDetail.findFieldByNameCreate("CPERIODO_REF").getStringValue();
		String tipoDocumentoReferencia = pDetail.findFieldByNameCreate("CTIPODOCUMENTOINVENTARIO_REF").getStringValue();
		String tipoReferencia = pDetail.findFieldByNameCreate("TIPO_REF").getStringValue();

		String numeroDocumentoTransaccion = pDetail.findFieldByNameCreate("NUMERODOCUMENTO_TRANSACCION")
				.getStringValue();
		String cperiodoTransaccion = pDetail.findFieldByNameCreate("CPERIODO_TRANSACCION").getStringValue();
		String typeDocument = pDetail.findFieldByNameCreate("CTIPODOCUMENTOINVENTARIO").getStringValue();
		//Obtenemos el numero de documento y secuencia para el documento a ingresarse de acuerdo a lo parametrizado en la tabla de documentos
		Long sequence = ItemsHelper.getInstance().obtainSequenceDocument(company, pointJob, branch, typeDocument,
				period, user);

		String numberDocument = ItemsHelper.getInstance().obtainNumberDocument(sequence, typeDocument, branch,
				pointJob);

		// These values are written back into the detail so that the kardex step and the caller see
		// the number assigned to the new document.
		pDetail.findFieldByNameCreate("NUMERODOCUMENTO").setValue(numberDocument);
		pDetail.findFieldByNameCreate("CPERIODO").setValue(period);
		pDetail.findFieldByNameCreate("SECUENCIA").setValue(sequence);
		//Obtenemos el estado de la transaccion para guardarlo en la variable cestadoTransaccionReferencia
		String cestadoTransaccionReferencia = estadoTransaccionReferencia(company, numeroDocumentoTransaccion,
				cperiodoTransaccion);
		//Obtenemos el campo afectasaldo
		String afectaSaldo = InventoryHelper.getDetailField(pDetail, "AFECTASALDO");
		//Insertamos en la tabla TCTRANSACCIONESERIES
		tcTransactionSeries(company, numberDocument, period, typeDocument, branch, pointJob, sequence,
				tipoDocumentoReferencia, numeroDocumentoReferencia, periodoDocumentoReferencia, user, cbodega,
				tipoReferencia, cestadoTransaccionReferencia, afectaSaldo);
		//Insertamos en la tabla TDTRANSACCIONSERIES, obtenemos los datos de la tabla TDTRANSACCIONSERIES del detalle y los guardamos en la tabla
		tdTransaccionSeries(pDetail, company, numeroDocumentoTransaccion, cperiodoTransaccion, typeDocument, branch,
				pointJob, numberDocument, period, cbodega, tipoReferencia, afectaSaldo, actualizaStock.toString());
		//Obtenemos los estados de la tabla TDTRANSACCIONSERIES
		//Se cuentan los registros con estado '0'
		Long sumaEstadosSeries = getSumEstados(company, numeroDocumentoTransaccion, cperiodoTransaccion);
		//Si la suma es 0 se actualizan las tablas correspondientes a la referencia
		if (sumaEstadosSeries.longValue() == 0) {

			String estadoTransacionReferencia = getEstadoTransaccionreferencia(company, numeroDocumentoTransaccion,
					cperiodoTransaccion);

			updateTransacctions(company, tipoDocumentoReferencia, estadoTransacionReferencia,
					numeroDocumentoTransaccion, cperiodoTransaccion, numeroDocumentoReferencia,
					periodoDocumentoReferencia);
			// "012" is set when nothing in the referenced transaction is still pending, and "011"
			// is set while some lines remain at estado '0'.
			pDetail.findFieldByNameCreate("CESTADOINVENTARIO").setValue("012");
		} else {
			pDetail.findFieldByNameCreate("CESTADOINVENTARIO").setValue("011");
		}

		//Guardamos en el kardex
		detailKardex(pDetail, company, cbodega, tipoReferencia, numberDocument, period, pointJob,
				typeDocument, afectaSaldo, actualizaStock.toString());
		return pDetail;
	}

	/**
	 * Actualiza de acuerdo a su tipo de documento de referencia
	 * 
	 * OI:Orden de ingreso OE:Orden de egreso IB:Ingreso por bodega
	 * EB:Egreso por bodega ET:Egreso entre bodegas IT:Ingreso entre bodegas
	 * 
	 * 
	 * @param company
	 *            Codigo de compania
	 * @param tipoDocumentoReferencia
	 * @param estadoTransacionReferencia
	 * @param numeroDocumentoTransaccion
	 * @param cperiodoTransaccion
	 * @param numeroDocumentoReferencia
	 * @param periodoDocumentoReferencia
	 * @throws Exception
	 */
	private void updateTransacctions(Integer company, String tipoDocumentoReferencia,
			String estadoTransacionReferencia, String numeroDocumentoTransaccion, String cperiodoTransaccion,
			String numeroDocumentoReferencia, String periodoDocumentoReferencia) throws Exception {
		// The referenced series header is always moved to REGISTER first. The source document is
		// then updated only when its type matches one of the codes below. Any other type updates
		// only the series header.
		TctransactionseriesKey tcseriesKey = new TctransactionseriesKey(company, numeroDocumentoTransaccion,
				cperiodoTransaccion, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		Tctransactionseries tcseries = (Tctransactionseries) Helper.getBean(Tctransactionseries.class, tcseriesKey);
		if (tcseries != null) {
			tcseries.setCestatusdocumento(InventoryStatusType.REGISTER.getStatus());
			Helper.update(tcseries);
		}

		//Orden de ingreso
		if ("OI".equals(tipoDocumentoReferencia)) {
			// OI and OE share the same table and key. Only the type code tells them apart.
			TctransactBoKey tctransaccionesKey = new TctransactBoKey(company, numeroDocumentoReferencia,
					periodoDocumentoReferencia, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
			TctransactBo tctransacciones = (TctransactBo) Helper.getBean(TctransactBo.class, tctransaccionesKey);
			// A missing source document is skipped without an error, here and in each branch
			// below.
			if (tctransacciones != null) {
				tctransacciones.setCestatusdocumento(estadoTransacionReferencia);
				Helper.update(tctransacciones);
			}
		}
		//Orden de egreso
		if ("OE".equals(tipoDocumentoReferencia)) {
			TctransactBoKey tctransaccionesKey = new TctransactBoKey(company, numeroDocumentoReferencia,
					periodoDocumentoReferencia, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
			TctransactBo tctransacciones = (TctransactBo) Helper.getBean(TctransactBo.class, tctransaccionesKey);
			if (tctransacciones != null) {
				tctransacciones.setCestatusdocumento(estadoTransacionReferencia);
				Helper.update(tctransacciones);
			}
		}
		//Egreso entre bodegas
		if ("ET".equals(tipoDocumentoReferencia)) {
			// ET and IT both live in the transfer table.
			TctranCelKey tctransferenciasKey = new TctranCelKey(company, numeroDocumentoReferencia,
					periodoDocumentoReferencia, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
			TctranCel tctransferencias = (TctranCel) Helper.getBean(TctranCel.class, tctransferenciasKey);
			if (tctransferencias != null) {
				tctransferencias.setCestatusdocumento(estadoTransacionReferencia);
				Helper.update(tctransferencias);
			}
		}
		//Ingreso entre bodegas
		if ("IT".equals(tipoDocumentoReferencia)) {
			TctranCelKey tctransferenciasKey = new TctranCelKey(company, numeroDocumentoReferencia,
					periodoDocumentoReferencia, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
			TctranCel tctransferencias = (TctranCel) Helper.getBean(TctranCel.class, tctransferenciasKey);
			if (tctransferencias != null) {
				tctransferencias.setCestatusdocumento(estadoTransacionReferencia);
				Helper.update(tctransferencias);
			}
		}
		//Ingreso a la bodega
		if ("IB".equals(tipoDocumentoReferencia)) {
			TccellarInKey tcingresoBodegaKey = new TccellarInKey(company, numeroDocumentoReferencia,
					periodoDocumentoReferencia, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
			TccellarIn tcingresoBodega = (TccellarIn) Helper.getBean(TccellarIn.class, tcingresoBodegaKey);
			if (tcingresoBodega != null) {
				tcingresoBodega.setCestatusdocumento(estadoTransacionReferencia);
				Helper.update(tcingresoBodega);
			}
		}
		//Egreso de la bodega
		if ("EB".equals(tipoDocumentoReferencia)) {
			TcegressBoKey tcegresoBodegaKey = new TcegressBoKey(company, numeroDocumentoReferencia,
					periodoDocumentoReferencia, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
			TcegressBo tcegresoBodega = (TcegressBo) Helper.getBean(TcegressBo.class, tcegresoBodegaKey);
			if (tcegresoBodega != null) {
				tcegresoBodega.setCestatusdocumento(estadoTransacionReferencia);
				Helper.update(tcegresoBodega);
			}
		}
	}

	/**
	 * Devuelve el estado de la transaccion
	 * @param company
	 * @param numeroDocumento
	 * @param cperiodo
	 * @return Estado de la transaccion
	 */
	private String getEstadoTransaccionreferencia(Integer company, String numeroDocumento, String cperiodo) {
		// Obtenemos el estado de acuerdo a la referencia
		TctransactionseriesKey tcseriesKey = new TctransactionseriesKey(company, numeroDocumento, cperiodo,
				ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		Tctransactionseries tcseries = (Tctransactionseries) Helper.getBean(Tctransactionseries.class, tcseriesKey);
		// There is no null check. If no live header (DEFAULT_EXPIRY_TIMESTAMP) exists for the
		// transaction number and period, this throws a NullPointerException.
		return tcseries.getCestatusdocumento_ref();
	}

	/**
	 * Obtiene el estado de la transaccion
	 * @param company
	 * @param numberDocument
	 * @param period
	 * @return Estado de la transaccion
	 */
	private String estadoTransaccionReferencia(Integer company, String numberDocument, String period) {
		//Obtenemos el estado de acuerdo a la referencia
		TctransactionseriesKey tcseriesKey = new TctransactionseriesKey(company, numberDocument, period,
				ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		Tctransactionseries tcseries = (Tctransactionseries) Helper.getBean(Tctransactionseries.class, tcseriesKey);
		// This is the same lookup as getEstadoTransaccionreferencia, and it has the same
		// NullPointerException when the header is missing.
		return tcseries.getCestatusdocumento_ref();
	}

	/**
	 * Insertar a la tabla TCTRANSACCIONSERIES
	 * @param company
	 * @param numberDocument
	 * @param period
	 * @param typeDocument
	 * @param branch
	 * @param pointJob
	 * @param sequence
	 * @param typeDocument_ref
	 * @param numberDocument_ref
	 * @param period_ref
	 * @param user
	 * @param cbodega
	 * @param tipo_ref
	 * @param cestadoTransaccionReferencia
	 * @param afectaSaldo Si Actualiza el saldo 1, si no 0
	 */
	private void tcTransactionSeries(Integer company, String numberDocument, String period, String typeDocument,
			Integer branch, String pointJob, Long sequence, String typeDocument_ref, String numberDocument_ref,
			String period_ref, String user, String cbodega, String tipo_ref, String cestadoTransaccionReferencia,
			String afectaSaldo) throws Exception {

		// The id row is keyed only by company, number and period, with no expiry. It is saved
		// before the versioned header that carries DEFAULT_EXPIRY_TIMESTAMP.
		TctransactionseriesidKey tctransaccionSeriesIdKey = new TctransactionseriesidKey(company, numberDocument,
				period);
		Tctransactionseriesid tctransaccionSeriesId = new Tctransactionseriesid(tctransaccionSeriesIdKey,
				typeDocument, branch, pointJob, sequence);
		Helper.save(tctransaccionSeriesId);

		TctransactionseriesKey tctransaccionSeriesKey = new TctransactionseriesKey(company, numberDocument, period,
				ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		// The new header starts in NORMAL status with the database date. It copies the referenced
		// transaction's status into its own reference-status field.
		Tctransactionseries tctransaccionSeries = new Tctransactionseries(tctransaccionSeriesKey, branch, pointJob,
				typeDocument, sequence, typeDocument_ref, tipo_ref, numberDocument_ref, period_ref, user, cbodega,
				InventoryStatusType.NORMAL.getStatus(), ApplicationDates.getDBDate(),
				ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, cestadoTransaccionReferencia);
		tctransaccionSeries.setAfectasaldo(afectaSaldo);
		Helper.save(tctransaccionSeries);

	}

	
	/**
	 * Insertar datos en la tabla tdtransaccionseries de acuerdo a los registros de la tabla TDTRANSACCIONSERIES del detalle
	 * @param pDetail
	 * @param company
	 * @param numeroDocumentoTransaccion
	 * @param cperiodoTransaccion
	 * @param typeDocument
	 * @param branch
	 * @param pointJob
	 * @param numberDocument
	 * @param period
	 * @param cbodega
	 * @param tipoReferencia
	 * @param afectaSaldo
	 * @param actualizaStock
	 */
	private void tdTransaccionSeries(Detail pDetail, Integer company, String numeroDocumentoTransaccion,
			String cperiodoTransaccion, String typeDocument, Integer branch, String pointJob, String numberDocument,
			String period, String cbodega, String tipoReferencia, String afectaSaldo, String actualizaStock)
			throws Exception {
		// Each record updates the referenced detail line with the same CCUENTA and CONTADOR, then
		// inserts a line under the new document with that same CONTADOR. Two records with the same
		// account and counter would therefore produce the same new key.
		Table tdetalle = pDetail.findTableByName("TDTRANSACCIONSERIES");
		for (Record registro : tdetalle.getRecords()) {
			String ccuenta = registro.findFieldByName("CCUENTA").getStringValue();
			String numeroSerie = registro.findFieldByName("NUMEROSERIE").getStringValue();
			Long contador = registro.findFieldByName("CONTADOR").getLongValue();
			BigDecimal cantidad = registro.findFieldByName("CANTIDAD").getBigDecimalValue();
			BigDecimal costo = registro.findFieldByName("COSTO").getBigDecimalValue();

			//Actualizamos las tabla Tdtransaccionseries
			updateTdTransaccionSeries(company, numeroDocumentoTransaccion, cperiodoTransaccion, ccuenta, contador,
					numeroSerie);

			//Insertamos a la tabla Tdtransaccionseries
			tdTransactionSeries(pDetail, company, numberDocument, period, typeDocument, branch, pointJob, ccuenta,
					contador, numeroSerie, cbodega, cantidad, costo, tipoReferencia);
		}
	}

	/**
	 * se consulta en Tccuentainventario y se recupera el campo manejaseries
	 * @param company
	 * @param ccuenta
	 * @return Si maneja o no series
	 */
	private String manejaSeriesItem(Integer company, String ccuenta) {
		TcountInveKey tcuentaInventarioKey = new TcountInveKey(ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, company,
				ccuenta);
		TcountInve tcuentaInventario = (TcountInve) Helper.getBean(TcountInve.class, tcuentaInventarioKey);
		// There is no null check, so an account missing from the live inventory accounts throws a
		// NullPointerException.
		return tcuentaInventario.getManejaseries();
	}

	/**
	 * Se guarda en el kardex de acuerdo a la bodega y Item
	 * @param pDetail
	 * @param company
	 * @param cbodega
	 * @param tipo
	 * @param numberDocument
	 * @param period
	 * @param pointJob
	 * @param typeDocument
	 * @param afectaSaldo
	 * @param actualizaStock
	 */
	private void detailKardex(Detail pDetail, Integer company, String cbodega, String tipo, String numberDocument,
			String period, String pointJob, String typeDocument, String afectaSaldo, String actualizaStock)
			throws Exception {
		// Stock and kardex are driven by the TKARDEX table, not by the serial lines, so the
		// quantities here are not checked against TDTRANSACCIONSERIES.
		Table tdetalle = pDetail.findTableByName("TKARDEX");
		for (Record registro : tdetalle.getRecords()) {
			String ccuenta = registro.findFieldByName("CCUENTA").getStringValue();
			BigDecimal cantidad = registro.findFieldByName("CANTIDAD").getBigDecimalValue();
			BigDecimal costo = registro.findFieldByName("COSTO").getBigDecimalValue();
			//Actualizamos el cardex
			updateStockKardex(pDetail, company, ccuenta, cbodega, tipo, cantidad, costo, numberDocument, period,
					pointJob, typeDocument, afectaSaldo, actualizaStock);

		}
	}

	/**
	 * Se actualiza el kardex 
	 * @param pDetail
	 * @param company
	 * @param ccuenta
	 * @param cbodega
	 * @param tipo
	 * @param cantidad
	 * @param costo
	 * @param numberDocument
	 * @param period
	 * @param pointJob
	 * @param typeDocument
	 * @param afectaSaldo
	 * @param actualizaStock
	 * @throws Exception
	 */
	private void updateStockKardex(Detail pDetail, Integer company, String ccuenta, String cbodega, String tipo,
			BigDecimal cantidad, BigDecimal costo, String numberDocument, String period, String pointJob,
			String typeDocument, String afectaSaldo, String actualizaStock) throws Exception {
		//Si el parametro es 1 se actualiza el stock
		if ("1".equals(actualizaStock)) {
			//se consulta en Tccuentainventario y se recupera el campo manejaseries
			String manejaSeries = manejaSeriesItem(company, ccuenta);
			//Si maneja series el item se actualiza el stock
			if ("1".equals(manejaSeries)) {
				//calculando el total
				BigDecimal total = cantidad.multiply(costo);
				//obtenemos la cantidad actual 
				BigDecimal cantidadActual = getQuantityItemCellar(company, ccuenta, cbodega);
				//obtenemos el saldo
				BigDecimal saldo = getBalanceItemCellar(company, ccuenta, cbodega);

				// Worked example with current quantity 10, balance 100, cantidad 3 and costo 5,
				// giving a total of 15. An ingress leaves 13 and 115. An egress leaves 7 and 85.
				BigDecimal resultadoCantidadActual = BigDecimal.ZERO;
				BigDecimal resultadoSaldo = BigDecimal.ZERO;
				//Si es ingreso sumamos lo que se ingresa
				if ("I".equals(tipo)) {

					resultadoCantidadActual = cantidadActual.add(cantidad);
					resultadoSaldo = saldo.add(total);

				} else {
					//Si es egreso validamos si existe cantidad suficiente del item (restamos lo que se egresa)
					if (cantidadActual.compareTo(BigDecimal.ZERO) <= 0) {
						throw new TorravioException("MENSAJ",
								"NO EXISTE CANTIDAD SUFICIENTE DEL ITEM {0} EN LA BODEGA {1}", new Object[] { ccuenta,
										cbodega });
					}

					if (cantidad.compareTo(cantidadActual) > 0) {
						throw new TorravioException("MENSAJ",
								"LA CANTIDAD DEL EGRESO DEL ITEM {0} ES MAYOR A LA CANTIDAD ACTUAL DE LA BODEGA {1}",
								new Object[] { ccuenta, cbodega });
					}

					resultadoCantidadActual = cantidadActual.subtract(cantidad);
					resultadoSaldo = saldo.subtract(total);

				}
				//se controla si afecta saldo 0:No 1:Si
				if ("0".equals(afectaSaldo)) {
					// With afectaSaldo "0" only the quantity moves and the balance stays as it
					// was. Any other value, including null, applies the computed balance.
					resultadoSaldo = saldo;
				}
				//actualiza la tabla tsaldosinventario
				updateSaldoInventario(company, ccuenta, cbodega, resultadoCantidadActual, resultadoSaldo);
				//guarda en el kardex
				MovementsInventory mKardex = new MovementsInventory();
				// The kardex row is written whenever stock is updated, even when afectaSaldo is
				// "0". Items without series, or a parameter other than "1", get neither a balance
				// update nor a kardex row.
				mKardex.kardex(pDetail, numberDocument, ccuenta, period, cbodega, company, cantidad, costo, pointJob,
						typeDocument, tipo);

			}
		}

	}

	//Saldo de la cantidad actual por item y bodega
	private BigDecimal getQuantityItemCellar(Integer company, String ccuenta, String cbodega) {
		// The item must already have a live balance row in the cellar, otherwise this throws a
		// NullPointerException. The same applies to the two methods below.
		TsaldInveKey tsaldosInventarioKey = new TsaldInveKey(company, ccuenta, cbodega,
				ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		TsaldInve tsaldosInventario = (TsaldInve) Helper.getBean(TsaldInve.class, tsaldosInventarioKey);
		return tsaldosInventario.getCantidadactual();
	}

	//Saldo por item y bodega
	private BigDecimal getBalanceItemCellar(Integer company, String ccuenta, String cbodega) {
		TsaldInveKey tsaldosInventarioKey = new TsaldInveKey(company, ccuenta, cbodega,
				ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		TsaldInve tsaldosInventario = (TsaldInve) Helper.getBean(TsaldInve.class, tsaldosInventarioKey);
		return tsaldosInventario.getSaldo();
	}

	/**
	 * This overwrites both quantity and balance with absolute values computed by the caller. It
	 * does not apply a delta.
	 */
	private void updateSaldoInventario(Integer company, String ccuenta, String cbodega,
			BigDecimal resultadoCantidadActual, BigDecimal resultadoSaldo) throws Exception {
		TsaldInveKey tsaldosInventarioKey = new TsaldInveKey(company, ccuenta, cbodega,
				ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		TsaldInve tsaldosInventario = (TsaldInve) Helper.getBean(TsaldInve.class, tsaldosInventarioKey);
		tsaldosInventario.setCantidadactual(resultadoCantidadActual);
		tsaldosInventario.setSaldo(resultadoSaldo);
		Helper.update(tsaldosInventario);

	}

	/**
	 * INSERTAR EN LA TABLA TDTRANSACCIONSERIES
	 * @param pDetail
	 * @param company
	 * @param numberDocument
	 * @param period
	 * @param typeDocument
	 * @param branch
	 * @param pointJob
	 * @param ccuenta
	 * @param contador
	 * @param numeroSerie
	 * @param cbodega
	 * @param cantidad
	 * @param costo
	 * @param tipoReferencia
	 */
	private void tdTransactionSeries(Detail pDetail, Integer company, String numberDocument, String period,
			String typeDocument, Integer branch, String pointJob, String ccuenta, Long contador, String numeroSerie,
			String cbodega, BigDecimal cantidad, BigDecimal costo, String tipoReferencia) throws Exception {
		// Only ingress lines are saved with disponible "1". Egress lines are saved with "0", so
		// they are never matched by HQL_ITEMS_SERIES_DETAIL.
		String disponible = "0";
		//Si es un ingreso validamos que no exista el item con la serie ingresada
		if ("I".equals(tipoReferencia)) {

			// Ingress fails if validateItemsSeries reports this account and serial. It is called
			// with an empty cellar argument here, while egress passes the target cellar.
			if (ItemsHelper.getInstance().validateItemsSeries(company, ccuenta, numeroSerie, "")) {
				throw new TorravioException("PAUL002",
						"EL ITEM {0} CON SERIE {1} YA EXISTE, NO SE PUEDE REALIZAR EL INGRESO", new Object[] {
								ccuenta, numeroSerie });
			}
			disponible = "1";
		} else {

			//Validamos que el item este disponible de la bodega para realizar el egreso
			if (!ItemsHelper.getInstance().validateItemsSeries(company, ccuenta, numeroSerie, cbodega)) {
				throw new TorravioException("PAUL002",
						"EL ITEM {0} CON SERIE {1} NO EXISTE EN LA BODEGA {2}, NO SE PUEDE REALIZAR EL EGRESO",
						new Object[] { ccuenta, numeroSerie, cbodega });
			}
			//Ponemos a 0 el item correspondiente a la serie ingresada anteriormente (esto aplica cuando un item debe ir
			//entre bodegas en una ObtenerSerie debe estar con el estado '1'- disponible)
			
			Integer cont = 1;
			// Each row holds the document number, period and counter of an earlier "IS" ingress
			// line for this serial that is still estado '1' and disponible '1'.
			List<Object[]> listaSeriesDetail = obtainItemsSeriesDetail(company, ccuenta, numeroSerie);

			for (Object[] datosLista : listaSeriesDetail) {
				if (cont == 1) {
					String numero_documento_is = (String) datosLista[0];
					String cperiodo_is = (String) datosLista[1];
					Long contador_is = (Long) datosLista[2];
					TdtransactionseriesKey tdTransaccionSeriesKey = new TdtransactionseriesKey(company,
							numero_documento_is, cperiodo_is, ccuenta, contador_is,
							ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);

					Tdtransactionseries tdTransaccionSeries = (Tdtransactionseries) Helper.getBean(
							Tdtransactionseries.class, tdTransaccionSeriesKey);
					if (tdTransaccionSeries != null) {
						// Setting disponible to "0" removes the earlier ingress line from later
						// results of HQL_ITEMS_SERIES_DETAIL.
						tdTransaccionSeries.setDisponible("0");
						Helper.update(tdTransaccionSeries);
					}

				}

			}

		}

		// The new line reuses the caller's CONTADOR under the new document number and period.
		TdtransactionseriesKey tdtransaccionSeriesKey = new TdtransactionseriesKey(company, numberDocument, period,
				ccuenta, contador, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		Tdtransactionseries tdtransaccionSeries = new Tdtransactionseries(tdtransaccionSeriesKey, "1",
				ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		tdtransaccionSeries.setNumeroserie(numeroSerie);
		tdtransaccionSeries.setCantidad(cantidad);
		tdtransaccionSeries.setCosto(costo);
		tdtransaccionSeries.setDisponible(disponible);
		Helper.save(tdtransaccionSeries);

	}

	/**
	 * ACTUALIZA EN LA TABLA TDTRANSACCIONSERIES DE ACUERDO A LA REFERENCIA
	 * @param company
	 * @param numberDocument
	 * @param period
	 * @param ccuenta
	 * @param contador
	 * @param numeroSerie
	 */
	private void updateTdTransaccionSeries(Integer company, String numberDocument, String period, String ccuenta,
			Long contador, String numeroSerie) throws Exception {
		TdtransactionseriesKey tdTransaccionSeriesKey = new TdtransactionseriesKey(company, numberDocument, period,
				ccuenta, contador, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);

		Tdtransactionseries tdTransaccionSeries = (Tdtransactionseries) Helper.getBean(Tdtransactionseries.class,
				tdTransaccionSeriesKey);
		// A referenced line that does not exist is skipped without an error. In that case it does
		// not affect the pending count.
		if (tdTransaccionSeries != null) {
			tdTransaccionSeries.setNumeroserie(numeroSerie);
			tdTransaccionSeries.setEstado("1");
			Helper.update(tdTransaccionSeries);
		}
	}

	/**
	 * Cuenta los registros con estado '0' de la tabla TDTRANSACCIONSERIES
	 * @param numeroDocumento
	 * @param cperiodo
	 * @return El numero de registros
	 */
	public Long getSumEstados(Integer company, String numerodocumento, String cperiodo) throws Exception {
		UtilHB utilhb = new UtilHB();
		utilhb
				.setSentence("select count(s.estado) from com.torravio.hb.persistence.inventory.serie.Tdtransactionseries s where s.pk.cpersona_compania = :vcpersona_compania and s.pk.numerodocumento = :vnumerodocumento and "
						+ "s.pk.cperiodo = :vcperiodo and s.estado = '0' and s.pk.fhasta = :vfhasta");
		utilhb.setInteger("vcpersona_compania", company);
		utilhb.setString("vnumerodocumento", numerodocumento);
		utilhb.setString("vcperiodo", cperiodo);
		utilhb.setTimestamp("vfhasta", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);

		// count(s.estado) counts only rows whose estado is not null. A null result is returned as
		// zero.
		Long suma = (Long) utilhb.getObject();

		return suma == null ? 0 : suma;
	}

	/**
	 *Obtener los documentos de los items,que puedan estar disponibles para ser usados
	 * @param company Compañia
	 * @param ccuenta Codigo de la cuenta de inventario
	 * @param numeroserie Numero de la serie
	 * @return Lista con numero de documento, periodo y contador
	 */
	public List<Object[]> obtainItemsSeriesDetail(Integer company, String ccuenta, String numeroserie) {
		UtilHB utilhb = new UtilHB();
		utilhb.setSentence(HQL_ITEMS_SERIES_DETAIL);
		utilhb.setTimestamp("vfhasta", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		utilhb.setInteger("vcpersona_compania", company);
		utilhb.setString("vccuenta", ccuenta);
		utilhb.setString("vnumeroserie", numeroserie);

		return utilhb.getList(false);
	}

	@Override
	public Detail executeReverse(Detail pDetail) throws Exception {
		// Reversal makes no changes. Headers, serial lines, balances and kardex rows written by
		// executeNormal stay as they are.
		return pDetail;
	}

}
