/*
 * Records an inventory egress against a stock request. It saves an id row and a dated header row,
 * then one detail row per TDEGRESOBODEGA record, pricing each line at the item's current average
 * cost. That cost is written back into the record's COSTO field and into matching rows of a kardex
 * table named by the Detail, and the two-decimal line total goes into the FINANCIERO table's
 * VALOR. Afterwards each line quantity is subtracted from the pending quantity of the referenced
 * request's detail rows. When the pending sum for that request reaches zero, the request header's
 * status is set to DISPATCHED.
 */
package com.torravio.inventory.maintenance.coop29octubre;

import com.torravio.balance.helper.BalanceData;
import com.torravio.balance.helper.TransactionBalance;
import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.hb.UtilHB;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.hb.persistence.inventory.cegBo.TcegressBo;
import com.torravio.hb.persistence.inventory.cegBo.TcegressBoKey;
import com.torravio.hb.persistence.inventory.cegBo.TcegressBoid;
import com.torravio.hb.persistence.inventory.cegBo.TcegressBoidKey;
import com.torravio.hb.persistence.inventory.creBo.TcrequestBo;
import com.torravio.hb.persistence.inventory.creBo.TcrequestBoKey;
import com.torravio.hb.persistence.inventory.degBo.TdegressBo;
import com.torravio.hb.persistence.inventory.degBo.TdegressBoKey;
import com.torravio.hb.persistence.inventory.dreBo.TdrequestBo;
import com.torravio.hb.persistence.inventory.dreBo.TdrequestBoKey;
import com.torravio.inventory.InventoryStatusType;
import com.torravio.inventory.common.InventoryHelper;
import com.torravio.inventory.helper.ItemsHelper;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.math.BigDecimal;

public class EgressCellar extends MaintenanceCommand{

	private static final long serialVersionUID = 1L;
	/**
	 * Sums cantidad_pendiente over the request detail rows of one company, document number and
	 * period whose fhasta equals the bound expiry timestamp; parameters are bound in
	 * updateRequestCellar, which compares the result to zero.
	 */
	private static final String HQL_TOTALPENDIENTE="select sum(d.cantidad_pendiente) from com.torravio.hb.persistence.inventory.dreBo.TdrequestBo d  where d.pk.cpersona_compania = :vcompany and d.pk.fhasta = :vfhasta and d.pk.numerodocumento = :vnumerodocumento and d.pk.cperiodo = :vcperiodo";
	
	/**
	 * Mutates pDetail in place (COSTO, kardex cost, financial VALOR) and returns the same instance
	 * carrying the priced records.
	 */
	@Override
	public Detail executeNormal(Detail pDetail) throws Exception {
		this.processEgressCellar(pDetail);
		return pDetail;
	}

	private void processEgressCellar(Detail pDetail) throws Exception {

		/*OBTENENCION DE LOS DATOS DE LA TRANSACCION DE LA CABECERA*/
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
		// NUMERODOCUMENTO_SOLBOD is stored on the egress header and also selects the request whose
		// pending quantities and status are updated at the end.
		String solicitud_bodega = pDetail.findFieldByNameCreate("NUMERODOCUMENTO_SOLBOD").getStringValue();
		String cestatus_documento = pDetail.findFieldByNameCreate("CESTATUSDOCUMENTO").getStringValue();
		String observaciones = pDetail.findFieldByNameCreate("OBSERVACIONES").getStringValue();
		/************************************************************************************************************** Fin */
		
		/*INSERCION EN LAS TABLAS DE EGRESOS*/
		// LA CABECERA
		this.tcEgressCellar(company, numberDocument, period, typeDocument, branch, pointJob, sequence, cbodega,user,solicitud_bodega,cestatus_documento,observaciones);
		// EL DETALLE
		this.tdEgressCellar(pDetail,company,numberDocument,period,cbodega,pointJob,typeDocument,tipo);
		// Runs after the detail loop and before updateRequestCellar, because the status check sums
		// pending quantities and can only reach zero once every line has been subtracted.
		this.updateQuantity(pDetail,company, period, solicitud_bodega);
		this.updateRequestCellar(company, period, solicitud_bodega);
		/***************************************************************************************************************** Fin*/
	}

	/**
	 * Saves the id row keyed by company, document number and period first, then the header row
	 * whose key adds ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP; the header carries the current DB
	 * date and timestamp, the user, warehouse code, request number, sequence, status and remarks.
	 */
	private void tcEgressCellar(Integer company, String numberDocument, String period, String typeDocument, Integer branch, String pointJob, 
										Long sequence,String cbodega,String user, String solicitud_bodega,String cestatus_documento,
										String observaciones) throws Exception{

		//insercion en TCEGRESOBODEGAID
		TcegressBoidKey tcEgresoIdKey = new TcegressBoidKey(company, numberDocument, period);
		TcegressBoid tcEgresoId = new TcegressBoid(tcEgresoIdKey, typeDocument, branch, pointJob, sequence);
		Helper.save(tcEgresoId);
		//TCEGRESOBODEGA
		TcegressBoKey tcEgresoKey = new TcegressBoKey(company, numberDocument, period, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		TcegressBo tcEgreso =  new TcegressBo(tcEgresoKey, branch, pointJob, typeDocument,
										  ApplicationDates.getDBDate(),user, ApplicationDates.getDBTimestamp(), 
										  cbodega, solicitud_bodega);
		tcEgreso.setSecuencia(sequence);
		tcEgreso.setCestatusdocumento(cestatus_documento);
		tcEgreso.setObservaciones(observaciones);
		Helper.save(tcEgreso);
		
	}



	/**
	 * For each detail record the average cost is item balance divided by total stock (6 decimals,
	 * half-up), and the line total is quantity times cost rounded to 2 decimals; the cost goes on
	 * the record and the saved detail row before both values are pushed to the kardex and
	 * financial tables.
	 */
	private void tdEgressCellar(Detail pDetail,Integer company, String numberDocument, String period, 
										String cbodega, String pointJob, String typeDocument,
										String tipo) throws Exception {
		Table tablaDetalleTransaccion = pDetail.findTableByName("TDEGRESOBODEGA");
		Table tablaDetalleTransaccionEditable = pDetail.findTableByName("TDEGRESOBODEGA");
		tablaDetalleTransaccionEditable.setReadonly(true);
		for(Record registroDetalleTransaccion:tablaDetalleTransaccion.getRecords()){
			String ccuenta = registroDetalleTransaccion.findFieldByNameCreate("CCUENTA").getStringValue();
			BigDecimal quantity = registroDetalleTransaccion.findFieldByNameCreate("CANTIDAD").getBigDecimalValue();
			
			/*Obtener el costo del item*/
			BigDecimal cantidadActual =  ItemsHelper.getInstance().obtainStockItemTotal(company, ccuenta);
			BigDecimal balance = ItemsHelper.getInstance().obtainSumBalanceItem(ccuenta, company);
			BigDecimal cost =BigDecimal.ZERO;
			// Zero or negative stock leaves cost at zero, so the division never runs with a zero
			// divisor and the line total is zero too.
			if (cantidadActual.compareTo(BigDecimal.ZERO)>0)	
				cost = balance.divide(cantidadActual,6, BigDecimal.ROUND_HALF_UP);
			BigDecimal total = quantity.multiply(cost);
			total = total.setScale(2,BigDecimal.ROUND_HALF_UP);
			
			registroDetalleTransaccion.findFieldByNameCreate("COSTO").setValue(cost);
			/**************************************************************************************************************************** Fin*/
			TdegressBoKey tdEgresoKey = new TdegressBoKey(company, numberDocument, period, ccuenta, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
			TdegressBo tdEgreso = new TdegressBo(tdEgresoKey,ApplicationDates.getDBTimestamp());
			tdEgreso.setCantidad(quantity);
			tdEgreso.setCosto(cost);
			Helper.save(tdEgreso);
			
			// Both calls run once per detail record, so when an account appears in two records the
			// later record's cost and total overwrite the earlier ones in the kardex and financial
			// tables.
			this.setCostKardex(pDetail, company, ccuenta, cost);
			this.totalFinancial(pDetail, ccuenta, total);
		}
	}
	
	/*Metodo para setear el valor del costo al KARDEX*/
	private void setCostKardex(Detail pDetail, Integer company, String ccuenta, BigDecimal cost) throws Exception{
		
		// The kardex table's name and its account and cost column names are read from fields on
		// the Detail, not fixed here.
		String nombreTablaDetalle = InventoryHelper.getDetailField(pDetail, "NOMBRETABLADETALLE");
		String nombreCampoCuenta = InventoryHelper.getDetailField(pDetail, "NOMBRECAMPOCUENTA");
		String nombreCampoCosto = InventoryHelper.getDetailField(pDetail, "NOMBRECAMPOCOSTO");
		Table tablaDetalle = pDetail.findTableByName(nombreTablaDetalle);
		
		for (Record registroDetalle : tablaDetalle.getRecords()) {
			String ccuenta_kardex = registroDetalle.findFieldByNameCreate(nombreCampoCuenta).getStringValue();
			// Rows with a null account are skipped; every row whose account matches receives the
			// same cost.
			if(ccuenta_kardex != null && ccuenta_kardex.equals(ccuenta)){
				registroDetalle.findFieldByNameCreate(nombreCampoCosto).setValue(cost);
			}
		}
	}
	
	
	/**
	 * Writes the rounded line total into VALOR of each FINANCIERO row whose CUENTA equals the
	 * account; when the Detail has no such table nothing happens.
	 */
	public void totalFinancial(Detail pDetail,String ccuenta,BigDecimal total){
		Table financial = pDetail.findTableByName("FINANCIERO");//obtienes la table financiera
		if(financial!= null){
			for ( Record registroDetalleFinanciero : financial.getRecords()){
					String ccuenta_financiero = registroDetalleFinanciero.findFieldByNameCreate("CUENTA").getStringValue();
					if(ccuenta_financiero.equals(ccuenta))
						registroDetalleFinanciero.findFieldByNameCreate("VALOR").setValue(total);
			}
		}
	}
	
	public void updateQuantity(Detail pDetail, Integer company,String periodo, String numeroSolicitud) throws Exception{
		Table tdetalleEgreso = pDetail.findTableByName("TDEGRESOBODEGA");
		TransactionBalance.setBalanceData(new BalanceData());
		for(Record rDetalleEgreso: tdetalleEgreso.getRecords()){
			String ccuenta = (String)rDetalleEgreso.findFieldByNameCreate("CCUENTA").getValue();
			BigDecimal cantidad = rDetalleEgreso.findFieldByNameCreate("CANTIDAD").getBigDecimalValue();
			// Each egress line is matched to the request detail row with the same company, request
			// number, period and account, keyed with the default expiry timestamp; its pending
			// quantity drops by the egress quantity, so pending 10 and egress 4 leave 6.
			TdrequestBoKey detalleSolicitudKey = new TdrequestBoKey(company, numeroSolicitud, periodo, ccuenta, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
			TdrequestBo detalleSolicitud = (TdrequestBo )Helper.getBean(TdrequestBo.class, detalleSolicitudKey);
			detalleSolicitud.setCantidad_pendiente(detalleSolicitud.getCantidad_pendiente().subtract(cantidad));
			Helper.update(detalleSolicitud);
		}
	}

	public void updateRequestCellar(Integer company,String periodo, String numeroSolicitud) throws Exception{
		UtilHB utilhb = new UtilHB();
		utilhb.setSentence(HQL_TOTALPENDIENTE);
		utilhb.setInteger("vcompany",company);
		utilhb.setTimestamp("vfhasta",ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		utilhb.setString("vnumerodocumento",numeroSolicitud);
		utilhb.setString("vcperiodo",periodo);
		BigDecimal totalPendiente =(BigDecimal) utilhb.getObject(); 
		// compareTo ignores scale, so a sum of 0.00 counts as zero; any nonzero remainder,
		// positive or negative, leaves the request status unchanged.
		if (totalPendiente.compareTo(BigDecimal.ZERO) == 0){
			TcrequestBoKey csolicitudKey = new TcrequestBoKey(company, numeroSolicitud, periodo,ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
			TcrequestBo csolicitud = (TcrequestBo) Helper.getBean(TcrequestBo.class, csolicitudKey);
			csolicitud.setCestatusdocumento(InventoryStatusType.DISPATCHED.getStatus());
			Helper.update(csolicitud);
		}
	}
	
	/**
	 * Reverse performs no undo: the saved rows and the updated request stay as they are and
	 * pDetail is returned unchanged.
	 */
	@Override
	public Detail executeReverse(Detail pDetail) throws Exception {
		return pDetail;
	}

}
