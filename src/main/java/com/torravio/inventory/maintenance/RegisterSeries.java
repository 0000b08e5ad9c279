package com.torravio.inventory.maintenance;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.exception.TorravioException;
import com.torravio.common.hb.UtilHB;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.hb.persistence.inventory.couIn.TcountInve;
import com.torravio.hb.persistence.inventory.couIn.TcountInveKey;
import com.torravio.hb.persistence.inventory.salIn.TsaldInve;
import com.torravio.hb.persistence.inventory.salIn.TsaldInveKey;
import com.torravio.hb.persistence.inventory.serie.Tctransactionseries;
import com.torravio.hb.persistence.inventory.serie.TctransactionseriesKey;
import com.torravio.hb.persistence.inventory.serie.Tctransactionseriesid;
import com.torravio.hb.persistence.inventory.serie.TctransactionseriesidKey;
import com.torravio.hb.persistence.inventory.serie.Tdtransactionseries;
import com.torravio.hb.persistence.inventory.serie.TdtransactionseriesKey;
import com.torravio.inventory.InventoryStatusType;
import com.torravio.inventory.common.InventoryHelper;
import com.torravio.inventory.helper.ItemsHelper;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.math.BigDecimal;

/**
 * Registers the serial numbers of a document as a new document of type "RS". It writes nothing
 * unless at least one detail row's item handles series.
 */
public class RegisterSeries extends MaintenanceCommand {

	/**
	 * Counter is the global maximum plus one across all series detail rows, not per document. The
	 * query yields null when the table is empty.
	 */
	private static final String HQL_CONTADOR_DETALLE = "select max(s.pk.contador)+1 from com.torravio.hb.persistence.inventory.serie.Tdtransactionseries s";
	
	@Override
	public Detail executeNormal(Detail pDetail) throws Exception {
		// The parameter must be set; only its text "1" moves the header status and lets non-series
		// items update stock and kardex.
		Object actualizaStock = this.getParameter();
		Integer company = pDetail.getCompany();
		String numberDocument = pDetail.findFieldByNameCreate("NUMERODOCUMENTO").getStringValue();
		String period = pDetail.findFieldByNameCreate("CPERIODO").getStringValue();
		Integer branch = pDetail.getOriginBranch();
		String pointJob = pDetail.findFieldByNameCreate("CPUNTOTRABAJO").getStringValue(); 
		String typeDocument = pDetail.findFieldByNameCreate("CTIPODOCUMENTOINVENTARIO").getStringValue();
		String tipo = pDetail.findFieldByNameCreate("TIPO").getStringValue();// Esto solo se ejecuta en ingresos de series, es decir "I" (ingreso), "E" (egreso)
		String user = pDetail.getUser();
		String cbodega = pDetail.findFieldByNameCreate("CBODEGA").getStringValue();
		String cestatus_documento = pDetail.findFieldByNameCreate("CESTATUSDOCUMENTO").getStringValue();
		//referencia
		String typeDocument_ref = typeDocument;
		String numberDocument_ref =	numberDocument;
		// The incoming type and number are kept as the reference before the document is renumbered
		// under type "RS".
		typeDocument = "RS";
 		
		Long sequence = ItemsHelper.getInstance().obtainSequenceDocument(company, pointJob, branch, typeDocument, period, user);
		// This number keys both the series header and every unit row written below.
		numberDocument = ItemsHelper.getInstance().obtainNumberDocument(sequence,typeDocument,branch,pointJob);
		String afectaSaldo = InventoryHelper.getDetailField(pDetail, "AFECTASALDO");
		// obtener los nombres de los campos a usar en el detalle a ejecutar
		String series = "0";
		String nombreTablaDetalle = InventoryHelper.getDetailField(pDetail, "NOMBRETABLADETALLE");
		String nombreCampoCuenta = InventoryHelper.getDetailField(pDetail, "NOMBRECAMPOCUENTA");
		Table tablaDetalle = pDetail.findTableByName(nombreTablaDetalle);
		// One row whose item handles series is enough to process the whole table. Rows with a
		// null account are skipped, as in the processing loop.
		for(Record registro : tablaDetalle.getRecords()){
			String ccuenta = registro.findFieldByName(nombreCampoCuenta).getStringValue();
			String manejaSeries = ccuenta==null ? null : this.manejaSeriesItem(company,ccuenta);
			if("1".equals(manejaSeries)){
				series = "1";
			}		
		}
		
		if("1".equals(series)){
			// The header status changes before the detail is processed, and only when stock is
			// being updated.
			if("1".equals(actualizaStock.toString())){
				this.updateStatusTransaction(pDetail);
			}
						
			this.prossesDetailTransactionSeries(pDetail, company, numberDocument, period, typeDocument, branch, pointJob, sequence,actualizaStock.toString(), cbodega, tipo, afectaSaldo, numberDocument_ref, typeDocument_ref, user, cestatus_documento);
		}
		
		return pDetail;
	}
	
	
	
	/**
	 * create a new transaction inventory table
	 * 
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
	 * @param tipo_ref Esto solo se ejecuta en ingresos de series, es decir "I" (ingreso), "E" (egreso)
	 * @param afectaSaldo
	 * @throws Exception
	 */
	private void tcTransactionSeries(Integer company,String numberDocument,String period,String typeDocument, Integer branch, String pointJob,Long sequence,String typeDocument_ref,String numberDocument_ref, String period_ref,String user,String cbodega,String tipo_ref,String cestatus_documento, String afectaSaldo) throws Exception{
	
		      
		// Saved once per document and keyed by company, number and period. It records type,
		// branch, point and sequence.
		TctransactionseriesidKey tctransaccionSeriesIdKey = new TctransactionseriesidKey(company, numberDocument, period); 
		
		Tctransactionseriesid tctransaccionSeriesId = new Tctransactionseriesid(tctransaccionSeriesIdKey, typeDocument, branch, pointJob, sequence);
		Helper.save(tctransaccionSeriesId);
		
		
		// Keyed with the default expiry timestamp, the same value this class uses to read accounts
		// and balances.
		TctransactionseriesKey tctransaccionSeriesKey = new TctransactionseriesKey(company, numberDocument, period, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		
		// The header starts in NORMAL status, dated with the database date.
		Tctransactionseries tctransaccionSeries = new Tctransactionseries(tctransaccionSeriesKey, branch, pointJob, typeDocument, sequence, typeDocument_ref, tipo_ref, numberDocument_ref, period_ref, user, cbodega, InventoryStatusType.NORMAL.getStatus(), ApplicationDates.getDBDate(), ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, cestatus_documento);
		tctransaccionSeries.setAfectasaldo(afectaSaldo);
		Helper.save(tctransaccionSeries);	
	}
	
	/**
	 * Actualiza el stock de los items, actualiza detalle de series 
	 * 
	 * @param pDetail
	 * @param company
	 * @param numberDocument
	 * @param period
	 * @param typeDocument
	 * @param actualizaStock "0" cuando es un ingreso pre-conta, "1" cuando es un ingreso (la primera vez que se ingresan las series).
	 * @param cbodega
	 * @param tipo Esto solo se ejecuta en ingresos de series, es decir "I" (ingreso), "E" (egreso)
	 * @param typeDocument_ref
	 * @throws Exception
	 */
	private void prossesDetailTransactionSeries(Detail pDetail,Integer company,String numberDocument,String period,String typeDocument,Integer branch, String pointJob,Long sequence, String actualizaStock,String cbodega,String tipo,String afectaSaldo,String numberDocument_ref, String typeDocument_ref,String user,String cestatus_documento) throws Exception{
		
		// Rows with a null account or a null quantity are skipped.
		String nombreTablaDetalle = InventoryHelper.getDetailField(pDetail, "NOMBRETABLADETALLE");
		String nombreCampoCuenta = InventoryHelper.getDetailField(pDetail, "NOMBRECAMPOCUENTA");
		String nombreCampoCantidad = InventoryHelper.getDetailField(pDetail, "NOMBRECAMPOCANTIDAD");
		String nombreCampoCosto = InventoryHelper.getDetailField(pDetail, "NOMBRECAMPOCOSTO");
		
		Table tablaDetalle = pDetail.findTableByName(nombreTablaDetalle);
		// Makes the header save happen once, on the first unit of the first series item. If no
		// unit is written, for example when the quantity is zero, no header is saved.
		Integer grabar=1;
		for(Record registro : tablaDetalle.getRecords()){
			
			String ccuenta = registro.findFieldByName(nombreCampoCuenta).getStringValue();
			if(ccuenta!=null){
				BigDecimal cantidad = registro.findFieldByName(nombreCampoCantidad).getBigDecimalValue();	
				if(cantidad!=null){
					BigDecimal costo = registro.findFieldByName(nombreCampoCosto).getBigDecimalValue();					
				
				
				
					// VERIFICO SI ESTE ITEM MANEJA SERIES SE LLAMA MANEJA SERIES PERO PUEDE SER DE CUALQUIER LETRA.
					String manejaSeries = this.manejaSeriesItem(company, ccuenta);
					
					// GRABO TRANSACCION INICIAL EN LAS TABLAS
					// grabo en la tabla de stock de los item, si lo que estoy ejecutando es un ingreso inicial osea osea actualizaStock es "1"
					if("1".equals(actualizaStock) && "0".equals(manejaSeries)){
						// Stock and kardex are touched only for items that do not handle series,
						// and only when stock update is "1".
						updateStockKardex(pDetail,company, ccuenta, cbodega, tipo, cantidad, costo, numberDocument_ref, period, pointJob, typeDocument_ref,afectaSaldo);					
					}
					// Actualiza detalle de series
						if("1".equals(manejaSeries)){
													
							
							// OBTENGO EL SEGUIMIENTO PARA TDTRANSACCIONSERIES					
							Long contador = this.obtainSecuenceDetail();
							// The quantity is truncated: 2.7 gives two unit rows, and zero or a
							// negative value gives none.
							for(int i=0;i<cantidad.intValue();i++){			
								
								if(grabar==1){
									// The current period is passed as the reference period too.
									this.tcTransactionSeries(company, numberDocument, period, typeDocument, branch, pointJob, sequence, typeDocument_ref, numberDocument_ref, period, user, cbodega,tipo, cestatus_documento, afectaSaldo);
									grabar++;
								}
								tdTransactionSeries(company, numberDocument, period, ccuenta, contador, costo);
								contador=contador+1;
							}
						}					
				}
			}
		}		
	}
	
	
	
	
	
	
	/**
	 * calcula el siguiente contador para el detalle de series
	 * 
	 * @return contador para el detalle de series
	 */
	public Long obtainSecuenceDetail(){
		// OBTENGO EL SEGUIMIENTO PARA TRANSACCIONSERIES		
		UtilHB utilhb = new UtilHB();		
		utilhb.setSentence(RegisterSeries.HQL_CONTADOR_DETALLE);		
		Long secuenceDetail = (Long)utilhb.getObject();
		// An empty table gives no maximum, so numbering starts at 1.
		if (secuenceDetail == null) {
			secuenceDetail = 1L;
		}
		return secuenceDetail;		
		
	}
	
	/**
	 * Graba los items de la transaccion de series
	 * 
	 * @param company
	 * @param numberDocument
	 * @param period
	 * @param ccuenta
	 * @param contador
	 * @param costo
	 * @throws Exception
	 */
	private void tdTransactionSeries(Integer company,String numberDocument,String period,String ccuenta,Long contador, BigDecimal costo) throws Exception{
		
		// transaccionSeries
		TdtransactionseriesKey tdtransaccionSeriesKey = new TdtransactionseriesKey(company, numberDocument, period, ccuenta, contador, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		// Each unit row has quantity one, the record's unit cost and availability "0".
		Tdtransactionseries tdtransaccionSeries = new Tdtransactionseries(tdtransaccionSeriesKey, "0", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);				
		tdtransaccionSeries.setCantidad(BigDecimal.ONE);
		tdtransaccionSeries.setCosto(costo);
		tdtransaccionSeries.setDisponible("0");
		Helper.save(tdtransaccionSeries);
		
	}
	
	/**
	 * Actualiza el estado de la tabla de inventario, con el metodo de cambiar estado
	 * 
	 * @param pDetail
	 * @throws Exception
	 */
	private void updateStatusTransaction(Detail pDetail) throws Exception{	
	
		// Actualiza la cabecera con los valores de cstatus e inventario para campo de pantalla normal comp de caja
		pDetail.findFieldByNameCreate("CESTATUSDOCUMENTO").setValue(InventoryStatusType.REGISTER_BY.getStatus());
		// Both header fields are created if absent, so the update works when the request did not
		// carry them.
		pDetail.findFieldByNameCreate("CESTADOINVENTARIO").setValue("011");
		
	}
	
	/**
	 * Actualiza el Item de  un ingreso el kardex y a la vez grabar el kardex 
	 * 
	 * @param pDetail
	 * @param company
	 * @param ccuenta
	 * @param cbodega
	 * @param tipo Esto solo se ejecuta en ingresos de series, es decir "I" (ingreso), "E" (egreso)
	 * @param cantidad
	 * @param costo
	 * @param numberDocument
	 * @param period
	 * @param pointJob
	 * @param typeDocument
	 * @throws Exception
	 */
	private void updateStockKardex(Detail pDetail,Integer company,String ccuenta,String cbodega,String tipo,BigDecimal cantidad,BigDecimal costo,String numberDocument,String period,String pointJob,String typeDocument,String afectaSaldo) throws Exception{
		/*Se usara la tabla de saldos para obtener los datos de cantidad y saldo de las cuentas, y actualizarlos,
		   si es un ingreso se actualizara el registro de saldos cambiando la cantidad actual
		   y su saldo se sumara lo ingresado, si es un egreso solo se disminuye los valores ingresados.
		   Para grabar el kardex se usa el método kardex de MovementsInventory*/

		  
		//CALCULO EL TOTAL DE LO QUE INGRESO multiplicando costo por cantidad
		BigDecimal total = cantidad.multiply(costo);
		//OBTENGO CUANTO EXISTE ACTUALMENTE DEL ITEM
		BigDecimal cantidadActual = this.getQuantityItemCellar(company, ccuenta, cbodega);
		//OBTENGO LO QUE SUMA EN DINERO EL VALOR DEL ITEM
		BigDecimal saldo = this.getBalanceItemCellar(company, ccuenta, cbodega); 
		//CREO LOS OBJETOS PARA REALIZAR CAMBIOS
		BigDecimal resultadoCantidadActual = BigDecimal.ZERO;
		BigDecimal resultadoSaldo = BigDecimal.ZERO;
		
		// Any type other than "I" is treated as an exit.
		if("I".equals(tipo)){// si es ingreso sumara la cantidad y saldo
			resultadoCantidadActual = cantidadActual.add(cantidad);
			resultadoSaldo = saldo.add(total);
		}else{//si es egreso restara a la cantidad y saldo
			// valida la cantidad suficiente para egresar
			if(cantidadActual.compareTo(BigDecimal.ZERO)<=0){
				throw new TorravioException("MENSAJ", "NO EXISTE CANTIDAD SUFICIENTE DEL ITEM {0} EN LA BODEGA {1}", new Object[]{ccuenta,cbodega});
			}else if(cantidad.compareTo(cantidadActual)>0){
				
				throw new TorravioException("MENSAJ", "LA CANTIDAD DEL EGRESO DEL ITEM {0} ES MAYOR A LA CANTIDAD ACTUAL DE LA BODEGA {1}", new Object[]{ccuenta,cbodega});			
			}
			resultadoCantidadActual = cantidadActual.subtract(cantidad);
			resultadoSaldo = saldo.subtract(total);
		}
		// With "0" only the quantity moves and the money balance stays. For example, an entry of 3
		// at 10 over a balance of 100 leaves 100.
		if("0".equals(afectaSaldo)){
			resultadoSaldo = saldo;	
		}
		//grabo en la tabla de saldos
		this.updateSaldoInventario(company,ccuenta,cbodega,resultadoCantidadActual,resultadoSaldo);
		//grabo en el kardex
		com.torravio.inventory.MovementsInventory mKardex = new com.torravio.inventory.MovementsInventory();
		// The kardex receives the reference document's number and type, not the "RS" number.
		mKardex.kardex(pDetail, numberDocument, ccuenta, period, cbodega, company, cantidad, costo, pointJob, typeDocument, tipo);		
		
	}
	
	/**
	 * Obtiene la cantidad existente actual de un item en una bodega
	 * 
	 * @param company
	 * @param ccuenta
	 * @param cbodega
	 * @return la cantidad de items actual en la bodega
	 */
	private BigDecimal getQuantityItemCellar(Integer company, String ccuenta, String cbodega){
		
		// Reads the item's current balance row in the warehouse; that row is expected to exist.
		TsaldInveKey tsaldosInventarioKey = new TsaldInveKey(company, ccuenta, cbodega, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		TsaldInve tsaldosInventario = (TsaldInve)Helper.getBean(TsaldInve.class, tsaldosInventarioKey);
		
		return tsaldosInventario.getCantidadactual();
	}
	
	/**
	 * Obtiene el valor dinero de la suma de los items en la bodega
	 * 
	 * @param company
	 * @param ccuenta
	 * @param cbodega
	 * @return
	 */
	private BigDecimal getBalanceItemCellar(Integer company, String ccuenta, String cbodega){
		
		TsaldInveKey tsaldosInventarioKey = new TsaldInveKey(company, ccuenta, cbodega, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		TsaldInve tsaldosInventario = (TsaldInve)Helper.getBean(TsaldInve.class, tsaldosInventarioKey);
		
		return tsaldosInventario.getSaldo();
	}
	
	/**
	 * Actualiza los datos de saldo de bodega de un item
	 * 
	 * @param company
	 * @param ccuenta
	 * @param cbodega
	 * @param resultadoCantidadActual
	 * @param resultadoSaldo
	 * @throws Exception
	 */
	private void updateSaldoInventario(Integer company,String ccuenta, String cbodega, BigDecimal resultadoCantidadActual, BigDecimal resultadoSaldo) throws Exception{
		
		// Both values are written as absolute results computed by the caller, not as deltas.
		TsaldInveKey tsaldosInventarioKey = new TsaldInveKey(company, ccuenta, cbodega, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		TsaldInve tsaldosInventario = (TsaldInve)Helper.getBean(TsaldInve.class, tsaldosInventarioKey);
		tsaldosInventario.setCantidadactual(resultadoCantidadActual);
		tsaldosInventario.setSaldo(resultadoSaldo);
		Helper.update(tsaldosInventario);
	}
		
	/**
	 * Maneja series SI ó NO
	 * 
	 * @param company
	 * @param ccuenta
	 * @return SI maneja o NO maneja
	 */
	private String manejaSeriesItem(Integer company, String ccuenta){
		
		// Verifica si la cuenta maneja series
		TcountInveKey tcuentaInventarioKey = new TcountInveKey(ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, company, ccuenta);
		TcountInve tcuentaInventario = (TcountInve)Helper.getBean(TcountInve.class, tcuentaInventarioKey);
		// Returned as stored. Callers test only "1" and "0", so any other value neither updates
		// stock nor writes unit rows.
		return tcuentaInventario.getManejaseries();
	}
	
	/**
	 * Nothing written by the normal path is undone here.
	 */
	@Override
	public Detail executeReverse(Detail pDetail) throws Exception {
				
		return pDetail;
		
	}
	
}
