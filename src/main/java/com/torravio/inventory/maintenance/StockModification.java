/*
 * Applies an inventory document's detail lines to per-warehouse stock balances and records a
 * kardex movement for each line. executeNormal reads the document header fields and the names of
 * the detail table and its account, quantity and cost columns. It checks that the type is "I" or
 * "E", then hands everything to proccessItem. For each line whose item type affects inventory,
 * proccessItem reads the current quantity and value from the balance row, adds or subtracts the
 * line, writes the row back and then calls MovementsInventory.kardex. executeReverse instead picks
 * a reverse command class by subsystem and transaction and delegates to it.
 */
package com.torravio.inventory.maintenance;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.exception.TorravioException;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.hb.persistence.inventory.couIn.TcountInve;
import com.torravio.hb.persistence.inventory.couIn.TcountInveKey;
import com.torravio.hb.persistence.inventory.salIn.TsaldInve;
import com.torravio.hb.persistence.inventory.salIn.TsaldInveKey;
import com.torravio.hb.persistence.inventory.typeI.TtypesItem;
import com.torravio.hb.persistence.inventory.typeI.TtypesItemKey;
import com.torravio.inventory.AbstractReverse;
import com.torravio.inventory.ReverseFeniciosTypes;
import com.torravio.inventory.common.InventoryHelper;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.math.BigDecimal;

/**
 * 
 * Actualiza los saldos de inventario y registra el kardex de cada item
 *  de acuerdo al tipo de operacion I-Ingreso E-Egreso
 * 
 */


public class StockModification extends MaintenanceCommand {
	
	
	
	@Override
	public Detail executeNormal(Detail pDetail) throws Exception {
		String numberDocument, ctipodocumentoinventario, tipo;
		Integer company;
		String cbodega;
		String period;
		String pointJob;
		
		
		ctipodocumentoinventario = pDetail.findFieldByNameCreate("CTIPODOCUMENTOINVENTARIO").getStringValue();

		numberDocument = pDetail.findFieldByNameCreate("NUMERODOCUMENTO").getStringValue();
		period = pDetail.findFieldByNameCreate("CPERIODO").getStringValue();
		cbodega = pDetail.findFieldByNameCreate("CBODEGA").getStringValue();
		company = pDetail.getCompany();
		tipo = pDetail.findFieldByNameCreate("TIPO").getStringValue();
		pointJob = pDetail.findFieldByNameCreate("CPUNTOTRABAJO").getStringValue();
	
		// The type is checked before any table is read, so an invalid indicator fails with CTA036
		// and leaves every balance untouched.
		if (!"I".equals(tipo) && !"E".equals(tipo)) {
			throw new TorravioException("CTA036", "INDICADOR DE TIPO DE TRANSACCIÓN EN TIPOS DOCUMENTOS DE INVENTARIO NO VALIDO", new Object[0]);
		}
	
		
		
		
		// The detail table and column names are not fixed; they come from the detail through
		// InventoryHelper, so the same command serves any document table that supplies these four
		// names.
		String nombreTablaDetalle = InventoryHelper.getDetailField(pDetail, "NOMBRETABLADETALLE");
		String nombreCampoCuenta = InventoryHelper.getDetailField(pDetail, "NOMBRECAMPOCUENTA");
		String nombreCampoCantidad = InventoryHelper.getDetailField(pDetail, "NOMBRECAMPOCANTIDAD");
		String nombreCampoCosto = InventoryHelper.getDetailField(pDetail, "NOMBRECAMPOCOSTO");
		
		String afectaSaldo = "1"; // con "0" el saldo en tsaldoinventario no cambia
		Table tablaDetalle = pDetail.findTableByName(nombreTablaDetalle);
		proccessItem(pDetail, tablaDetalle, nombreCampoCuenta, nombreCampoCantidad, nombreCampoCosto, company, cbodega, tipo, numberDocument, period, pointJob, ctipodocumentoinventario,afectaSaldo);
		return pDetail;
	}
	
	/**
	 * Lines are processed in table order, and each one reads, changes and writes its own balance
	 * row, so two lines for the same account and warehouse build on each other; an exception on
	 * one line stops the loop and later lines are not applied.
	 */
	public void proccessItem(Detail pDetail, Table tablaDetalle, String nombreCampoCuenta, String nombreCampoCantidad, String nombreCampoCosto, Integer company, String cbodega, String tipo, String numberDocument, String period, String pointJob, String typeDocument, String afectaSaldo) throws Exception {
		// The two result variables start at zero, but both branches below assign them before they
		// are used.
		BigDecimal cantidad, costo, total, cantidadActual, saldo, resultadoCantidadActual = BigDecimal.ZERO, resultadoSaldo = BigDecimal.ZERO;
		String ccuenta, ctipoItem;
		

		for (Record registroDetalle : tablaDetalle.getRecords()) {
			ccuenta = registroDetalle.findFieldByName(nombreCampoCuenta).getStringValue();
			// A line with no account is skipped without any balance or kardex change.
			if (ccuenta != null) {
				ctipoItem = getTipoItem(company, ccuenta);
				// Only items whose type reports affectainventario "1" move stock; any other value,
				// including null, skips the line.
				if ("1".equals(ctipoItem)) {
					cantidad = registroDetalle.findFieldByName(nombreCampoCantidad).getBigDecimalValue();
					costo = registroDetalle.findFieldByName(nombreCampoCosto).getBigDecimalValue(); 

					// The line value is quantity times unit cost, e.g. 3 units at 2.50 give 7.50.
					total = cantidad.multiply(costo);
					cantidadActual = getQuantityItemCellar(company, ccuenta, cbodega);
					saldo = getBalanceItemCellar(company, ccuenta, cbodega);
					
					// Income adds both figures: with 10 units worth 100 in stock, that line gives
					// 13 units worth 107.50.
					if ("I".equals(tipo)) {
						resultadoCantidadActual = cantidadActual.add(cantidad);
						resultadoSaldo = saldo.add(total);
					} else {
						// An issue needs positive stock and cannot exceed it; issuing all 10 of 10
						// units is allowed and leaves 0, while 11 fails.
						if (cantidadActual.compareTo(BigDecimal.ZERO) <= 0) {
							throw new TorravioException("MENSAJ", "NO EXISTE CANTIDAD SUFICIENTE DEL ITEM {0} EN LA BODEGA {1}", new Object[] { ccuenta, cbodega });
						}
						if (cantidad.compareTo(cantidadActual) > 0) {
							throw new TorravioException("MENSAJ", "LA CANTIDAD DEL EGRESO DEL ITEM {0} ES MAYOR A LA CANTIDAD ACTUAL DE LA BODEGA {1}", new Object[] { ccuenta, cbodega });
						}
						// Issue example: 10 units worth 100 minus 3 at 2.50 leaves 7 units worth
						// 92.50; the value is reduced by the line cost, not by the stock's average
						// cost.
						resultadoCantidadActual = cantidadActual.subtract(cantidad);
						resultadoSaldo = saldo.subtract(total);
					}
					
					// When the flag is "0", only the quantity changes and the stored value is
					// kept.
					if ("0".equals(afectaSaldo)) {
						resultadoSaldo = saldo;
					}
					// The balance row is loaded again here and overwritten with both results.
					updateSaldoInventario(company, ccuenta, cbodega, resultadoCantidadActual, resultadoSaldo);
					
					
					// A new MovementsInventory is created for each line, and the kardex entry gets
					// the line's own quantity and unit cost, not the new balance.
					com.torravio.inventory.MovementsInventory mKardex = new com.torravio.inventory.MovementsInventory();
					mKardex.kardex(pDetail, numberDocument, ccuenta, period, cbodega, company, cantidad, costo, pointJob, typeDocument, tipo);			 
				}
						
					
				}
		}
		
		
		
	}
	/**
	 * Loads the current balance row for company, account and warehouse under the default expiry
	 * timestamp and saves it with the new quantity and value.
	 */
	private void updateSaldoInventario(Integer company, String ccuenta, String cbodega, BigDecimal resultadoCantidadActual,	BigDecimal resultadoSaldo) throws Exception {
		TsaldInveKey tsaldosInventarioKey = new TsaldInveKey(company, ccuenta, cbodega, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		TsaldInve tsaldosInventario = (TsaldInve) Helper.getBean(TsaldInve.class, tsaldosInventarioKey);
		tsaldosInventario.setCantidadactual(resultadoCantidadActual);
		tsaldosInventario.setSaldo(resultadoSaldo);
		Helper.update(tsaldosInventario);
	}
	/**
	 * Follows the item's inventory account to its item type and returns that type's
	 * affectainventario flag, with both rows looked up under the default expiry timestamp.
	 */
	private String getTipoItem(Integer company, String ccuenta) {
		TcountInveKey tcuentaInventarioKey = new TcountInveKey(ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, company, ccuenta);
		TcountInve tcuentaInventario = (TcountInve) Helper.getBean(TcountInve.class, tcuentaInventarioKey);
		TtypesItemKey ttiposItemKey = new TtypesItemKey(tcuentaInventario.getCtipoitem(), ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, company);
		TtypesItem ttiposItem = (TtypesItem) Helper.getBean(TtypesItem.class, ttiposItemKey);
		return ttiposItem.getAfectainventario();
	}
	
	/**
	 * getQuantityItemCellar and getBalanceItemCellar read the same balance row by the same key;
	 * one returns the quantity and the other the value.
	 */
	private BigDecimal getQuantityItemCellar(Integer company, String ccuenta, String cbodega) {
		TsaldInveKey tsaldosInventarioKey = new TsaldInveKey(company, ccuenta, cbodega, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		TsaldInve tsaldosInventario = (TsaldInve) Helper.getBean(TsaldInve.class, tsaldosInventarioKey);
		return tsaldosInventario.getCantidadactual();
	}
	
	private BigDecimal getBalanceItemCellar(Integer company, String ccuenta, String cbodega) {
		TsaldInveKey tsaldosInventarioKey = new TsaldInveKey(company, ccuenta, cbodega, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		TsaldInve tsaldosInventario = (TsaldInve) Helper.getBean(TsaldInve.class, tsaldosInventarioKey);
		return tsaldosInventario.getSaldo();
	}

	/**
	 * {@inheritDoc}
	 */
	
public Detail executeReverse(Detail detail) throws Exception {
		
		// The subsystem and transaction come from the table aliased tucit0; the loop keeps the
		// values of the last record, and with no records both stay empty strings.
		Table tabla = detail.findTableByAlias("tucit0");
		String csubsistema = "";
		String ctransaccion = "";
		for (Record record : tabla.getRecords()) {
			csubsistema = (String) record.findFieldByNameCreate("CSUBSISTEMA").getValue();
			ctransaccion = (String) record.findFieldByNameCreate("CTRANSACCION").getValue();
		}
		// The command name found for that pair is loaded by reflection through its no-argument
		// constructor, and it must be an AbstractReverse or the cast fails.
		AbstractReverse genericReverse = (AbstractReverse) Class.forName(ReverseFeniciosTypes.getReverseTypes(csubsistema,
						ctransaccion).getCommand()).newInstance();
		detail = genericReverse.reverse(detail);
		return detail;
	}
}
