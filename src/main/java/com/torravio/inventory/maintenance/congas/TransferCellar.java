package com.torravio.inventory.maintenance.congas;

import com.torravio.balance.helper.BalanceData;
import com.torravio.balance.helper.TransactionBalance;
import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.exception.TorravioException;
import com.torravio.common.hb.UtilHB;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.fin.helper.AccountHelper;
import com.torravio.hb.persistence.inventory.ctrCe.TctranCel;
import com.torravio.hb.persistence.inventory.ctrCe.TctranCelKey;
import com.torravio.hb.persistence.inventory.ctrCe.TctranCelid;
import com.torravio.hb.persistence.inventory.ctrCe.TctranCelidKey;
import com.torravio.hb.persistence.inventory.dtrCe.TdtranCel;
import com.torravio.hb.persistence.inventory.dtrCe.TdtranCelKey;
import com.torravio.hb.persistence.inventory.movIn.TmoveInve;
import com.torravio.hb.persistence.inventory.movIn.TmoveInveKey;
import com.torravio.hb.persistence.inventory.salIn.TsaldInve;
import com.torravio.hb.persistence.inventory.salIn.TsaldInveKey;
import com.torravio.inventory.InventoryStatusType;
import com.torravio.inventory.TransactionStatusType;
import com.torravio.inventory.helper.ItemsHelper;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.math.BigDecimal;

/**
 * Clase que permite hacer las transferencias entre bodegas
 */
public class TransferCellar extends MaintenanceCommand {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Finds the current version of a transfer header by company, document number and period. It is
	 * used to reach the issuing document that a receipt refers to.
	 */
	private static final String HQL_EGRESOTRANSACCION=""
		+ " from com.torravio.hb.persistence.inventory.ctrCe.TctranCel t "
		+ " where t.pk.fhasta = :vfhasta "
		+ " and t.pk.cpersona_compania = :vcpersona_compania "
		+ " and t.pk.numerodocumento = :vnumerodocumento "
		+ " and t.pk.cperiodo = :vcperiodo";
	
	/**
	 * Product account linked to an item in its current raw-material record; used as the "movement
	 * item" of a normal item.
	 */
	private static final String HQL_CUENTAPRODUCTO = ""
		+ " select mp.ccuenta_producto"
		+ " from com.torravio.hb.persistence.inventory.ctIrm.TctaInvRawMat mp"
		+ " where mp.pk.cpersona_compania = :vcompania"
		+ " and mp.pk.ccuenta = :vccuenta"
		+ " and mp.pk.fhasta = :vfhasta";

	/**
	 * Ejecuta los movimientos de Inventario
	 *
	 * @param pDetail
	 *            Descriptor de pantalla
	 * @return Devuelve el descriptor de pantalla
	 * @throws Exception
	 *             Excepcion no controlada
	 */
	@Override
	public Detail executeNormal(Detail pDetail) throws Exception {		
		
		//cabecera
		processCTransferCellar(pDetail);
		// The header and detail tables are locked only after every save and stock update has
		// succeeded.
		pDetail.findTableByName("TCTRANSFERENCIABODEGA").setReadonly(true);
		
		//detalle
		pDetail.findTableByName("TDTRANSFERENCIABODEGA").setReadonly(true);
        
		return pDetail;
	}// fin metodo executeNormal
	
	/**
	 * Metodo para ingresar una Transferencia de Bodega
	 * @param pDetail
	 * @throws Exception
	 */	
	public void processCTransferCellar(Detail pDetail) throws Exception {
		
		Integer company=pDetail.getCompany();
		
		Table tablaCabeceraTransaccion=pDetail.findTableByName("TCTRANSFERENCIABODEGA");
		// Only the first header record is read.
		Record registroCabeceraTransaccion=tablaCabeceraTransaccion.findRecordByNumber(0);
		Integer branch=    registroCabeceraTransaccion.findFieldByName("CSUCURSAL").getIntegerValue();
		String pointJob=(String)registroCabeceraTransaccion.findFieldByName("CPUNTOTRABAJO").getValue();
		String typeDocument=    (String)  registroCabeceraTransaccion.findFieldByName("CTIPODOCUMENTOINVENTARIO").getValue();
		String tipo=  (String)  registroCabeceraTransaccion.findFieldByName("TIPO").getValue();
		Long sequence=registroCabeceraTransaccion.findFieldByName("SECUENCIA").getLongValue();
		String numberDocument=    (String)  registroCabeceraTransaccion.findFieldByName("NUMERODOCUMENTO").getValue();
		String period=        (String)  registroCabeceraTransaccion.findFieldByName("CPERIODO").getValue();
		String user=          (String)  registroCabeceraTransaccion.findFieldByName("CUSUARIO").getValue();
		String observations=  (String)  registroCabeceraTransaccion.findFieldByName("OBSERVACIONES").getValue();
		String ccellarOrigin=    (String)  registroCabeceraTransaccion.findFieldByName("CBODEGA_ORIGEN").getValue();
		String ccellarDestination=     (String)  registroCabeceraTransaccion.findFieldByName("CBODEGA_DESTINO").getValue();
		String reference=     (String)  registroCabeceraTransaccion.findFieldByName("REFERENCIA").getValue();
		String carrier=       (String)  registroCabeceraTransaccion.findFieldByName("CCUENTA_TRANSPORTISTA").getValue();
		Integer driver=registroCabeceraTransaccion.findFieldByName("CPERSONA_CHOFER").getIntegerValue();
		String plate=         (String)  registroCabeceraTransaccion.findFieldByName("PLACA").getValue();
		String model=         (String)  registroCabeceraTransaccion.findFieldByName("MODELO").getValue();		
		
		//Cabecera Transaccion de Bodega 
		//Transaccion de Bodega
		
		TctranCelidKey tctransferCellarIdKey=new TctranCelidKey (company,numberDocument, period);
		TctranCelid tctransferCellarId=new TctranCelid(tctransferCellarIdKey,typeDocument,branch,pointJob, sequence);
		Helper.save(tctransferCellarId);
		
		TctranCelKey tctransferCellarKey=new TctranCelKey(company,numberDocument, period,ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		// The same company is passed as owner of both the origin and the destination cellar, so
		// transfers stay within one company.
		TctranCel tctransferCellar=new TctranCel(tctransferCellarKey, branch, pointJob, typeDocument, sequence, ApplicationDates.getDBDate(), user, ApplicationDates.getDBTimestamp(),company,ccellarOrigin,company,ccellarDestination);
		tctransferCellar.setCcuenta_transportista(carrier);
		tctransferCellar.setCpersona_chofer(driver);
		tctransferCellar.setSecuencia(sequence);
		tctransferCellar.setObservaciones(observations);
		tctransferCellar.setReferencia(reference);
		tctransferCellar.setCestatusdocumento(InventoryStatusType.NORMAL.getStatus());
		tctransferCellar.setPlacas(plate);
		tctransferCellar.setModelo(model);
		
		Helper.save(tctransferCellar);
		
		//Llamar al metodo processDTransferCellar para guardar el detalle de la Transferencia de Bodega
		String bodega=ccellarOrigin;
		// IT and IF documents are receipts, so their lines move stock in the destination cellar;
		// every other type uses the origin cellar.
		if("IT".equals(typeDocument) || "IF".equals(typeDocument))
			bodega=ccellarDestination;
		// Detail and stock updates run before the issuing document is marked received. A shortfall
		// exception therefore leaves that document's status untouched.
		processDTransferCellar(pDetail,bodega,pointJob, typeDocument, tipo);
		
		//Cambiar el estado del Documento de Egreso por Recibido
		if("IT".equals(typeDocument) || "IF".equals(typeDocument))
			updateStatusDocument(pDetail,reference);
			
	}

    /**
	 * Obtiene el Detalle de la Transferencia de Bodega
	 * @param pDetail         
	 * @throws Exception
	 */
	public void processDTransferCellar(Detail pDetail,String ccellar,String puntoTrabajo,String typeDocument,String tipo) throws Exception {

		// ccellar is the destination cellar for IT and IF documents and the origin cellar otherwise.
		Integer company=pDetail.getCompany();

		Table tablaDetalleTransferencia=pDetail.findTableByName("TDTRANSFERENCIABODEGA");
		
		for(Record registroDetalleTransferencia:tablaDetalleTransferencia.getRecords()){
		
			String numberDocument=   (String)  registroDetalleTransferencia.findFieldByName("NUMERODOCUMENTO").getValue();
			String period=       (String)  registroDetalleTransferencia.findFieldByName("CPERIODO").getValue();
			String ccuenta=      (String)  registroDetalleTransferencia.findFieldByName("CCUENTA").getValue();
			BigDecimal quantity,cost;
			quantity=registroDetalleTransferencia.findFieldByName("CANTIDAD").getBigDecimalValue();
			cost=registroDetalleTransferencia.findFieldByName("COSTO").getBigDecimalValue();
			
			TdtranCelKey tdTransferCellarKey=new TdtranCelKey(company,numberDocument,period,ccuenta,ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
			TdtranCel tdTransferCellar = new TdtranCel(tdTransferCellarKey,ApplicationDates.getDBTimestamp());
			
			tdTransferCellar.setCantidad(quantity);
			tdTransferCellar.setCosto(cost);
			// Each line is saved and then passed to movements with total = CANTIDAD × COSTO, for
			// example 4 × 2.50 = 10.00.
			Helper.save(tdTransferCellar);
			
			//Movimientos realizados de los Items Normales de las Bodegas
			String ccuenta_movimiento="";
			
			//Total de Precio * Cantidad
			BigDecimal total1=(quantity.multiply(cost)); 
			
			//Llamar al metodo movements
			movements(pDetail,numberDocument,ccuenta,period,ccellar,company,quantity,cost,total1,puntoTrabajo, typeDocument,tipo);
			
			//obtencion de la cantidad actual
			BigDecimal cantidadActual = ItemsHelper.getInstance().obtainStockItemCellar(company, ccuenta, ccellar);
			// Stock is read after movements, so it already includes this line's increase or
			// decrease.
			registroDetalleTransferencia.findFieldByNameCreate("CANTIDADACTUAL").setValue(cantidadActual);
			
			/*
			 * Tambien se deben realizar los movimientos de los Items de Movimientos de las Bodegas
			 * siempre y cuando los Documentos de Transferencia sea Emitido ET o (EF Emitido con Factura)
			 */
			if("ET".equals(typeDocument) || "EF".equals(typeDocument)){
				
				//Obtencion del Item de Movimiento por la cuenta producto
				ccuenta_movimiento = obtainItem(ccuenta,company,typeDocument);
				
				//Validar en caso que exista un Item de Movimiento 
				if(ccuenta_movimiento == null || "".equals(ccuenta_movimiento)){
					// A missing or empty movement item raises this error.
					throw new TorravioException("POOL01","EL ITEM {0} NO CUENTA CON UN ITEM DE MOVIMIENTO",new Object[]{ItemsHelper.getInstance().obtainDescriptionItem(ccuenta, company)});
				}
					
				//Cantidad de los Item de Movimiento					
				BigDecimal quantityMV=registroDetalleTransferencia.findFieldByName("CANTIDADMV").getBigDecimalValue();
					
				//Obtencion del Precio Promedio a modo de Procedimiento
				TransactionBalance.setBalanceData(new BalanceData());
						
				AccountHelper accountHelper=new AccountHelper();
				accountHelper.getAccount(company, ccuenta_movimiento);

				//Se capta el saldo conta del Item (Rotulo de Saldo Conta del Item) para cacular el Precio Promedio
				BigDecimal balance=ItemsHelper.getInstance().obtainSumBalanceItem(ccuenta_movimiento, company);
					
				//Precio Promedio capturado para el Item de Movimiento
				TsaldInveKey tsaldosKey= new TsaldInveKey(company,ccuenta_movimiento,ccellar,ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
				// Average cost = accounting balance ÷ current quantity in this cellar, and zero
				// when the quantity is zero or negative, to six decimals: 100 ÷ 3 gives 33.333333.
				TsaldInve tsaldos = (TsaldInve)Helper.getBean(TsaldInve.class, tsaldosKey);
				BigDecimal cantidad_actual= tsaldos.getCantidadactual();
				BigDecimal costo_promedio=BigDecimal.ZERO;
				if(cantidad_actual.compareTo(BigDecimal.ZERO)>0)
					costo_promedio=balance.divide(cantidad_actual, 6, BigDecimal.ROUND_HALF_UP);
				
				//Detalles de los Items de Movimiento realizado por Preocedimiento donde se asigna el Precio anterior
				TdtranCelKey tdTransferCellarKeyMo=new TdtranCelKey(company,numberDocument,period,ccuenta_movimiento,ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
				// The movement item gets its own detail row under the same document and period,
				// keyed by its own account.
				TdtranCel tdTransferCellarMo = new TdtranCel(tdTransferCellarKeyMo,ApplicationDates.getDBTimestamp());
				
				tdTransferCellarMo.setCantidad(quantityMV);
				tdTransferCellarMo.setCosto(costo_promedio);
				Helper.save(tdTransferCellarMo);
				
				//Total de Precio * Cantidad
				BigDecimal total2=quantityMV.multiply(costo_promedio);
				
				// The movement item's detail row is always saved. Its stock movement is applied
				// only when the document type affects inventory.
				if(ItemsHelper.getInstance().obtainTypeDocumentAffectsInventory(pDetail.getLanguage() , typeDocument))
					movements(pDetail,numberDocument,ccuenta_movimiento,period,ccellar,company,quantityMV,costo_promedio,total2,puntoTrabajo, typeDocument, tipo);
			}
		}		
		
	}// fin metodo processDTransferCellar
	
	/**
	 * Metodo para Actualizar el estado por Recibido
	 * @param pDetail
	 */
	public void updateStatusDocument(Detail pDetail ,String numberDocument) throws Exception {
		
		Integer company=pDetail.getCompany();
		// The period comes from the screen field PERIOD, not from the header's CPERIODO.
		String period=(String)pDetail.findFieldByName("PERIOD").getValue();

		UtilHB utilhb = new UtilHB();
		utilhb.setSentence(HQL_EGRESOTRANSACCION);
		utilhb.setInteger("vcompany", company);
		utilhb.setTimestamp("vfhasta", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		utilhb.setInteger("vcpersona_compania", company);
		utilhb.setString("vnumerodocumento", numberDocument);
		utilhb.setString("vcperiodo", period);
		
		// Expects the single current header of the issuing document whose number was given as the
		// reference.
		TctranCel tctrancel=(TctranCel)utilhb.getObject();
		// The issuing document moves to RECEIVED once its receipt has been processed.
		tctrancel.setCestatusdocumento(InventoryStatusType.RECEIVED.getStatus());
		
		Helper.update(tctrancel);

	}// fin metodo updateStatusDocument

	
	/**
	 * Metodo para guardar en Movimientos de Inventario
	 * @param pDetail
	 * @param numberDocument
	 */
	public void movementsInventory(Detail pDetail,String numberDocument) {
		Table tablaMovimientosInventario=pDetail.findTableByName("TMOVIMIENTOSINVENTARIO");
		
		for(Record registroMovimientosInventario:tablaMovimientosInventario.getRecords()){
			registroMovimientosInventario.findFieldByName("NUMERODOCUMENTO").setValue(numberDocument);
			registroMovimientosInventario.findFieldByName("FREAL").setValue(ApplicationDates.getDBTimestamp());
			registroMovimientosInventario.findFieldByName("NUMERODOCUMENTOREVERSA").setValue("");
		}
		
	}// fin metodo movementsInventory
	
	/**
	 * Se realiza el ingreso en movimientos de inventarios
	 * @param pDetail
	 * @param numberDocument
	 * @throws Exception 
	 */
	public void movements(Detail pDetail,String numberDocument,String ccuenta,String cperiodo,String cbodega,Integer company,BigDecimal cantidad, BigDecimal precio,BigDecimal total,String puntoTrabajo,String typeDocument ,String tipo) throws Exception{
		
		//Movimiento
		TmoveInveKey tmovimientosKey=new TmoveInveKey(company,numberDocument,ccuenta,cperiodo);
		// A movement is keyed by company, document, account and period, so each account has at
		// most one movement per document and period.
		TmoveInve tmovimientos=new TmoveInve(tmovimientosKey,ApplicationDates.getDBTimestamp(),pDetail.getAccountingDate(),pDetail.getIpaddress(),pDetail.getChannel(),pDetail.getUser(),typeDocument,tipo,cbodega,pDetail.getOriginBranch(),puntoTrabajo);
		tmovimientos.setCantidad(cantidad);
		tmovimientos.setPrecio(precio);
		tmovimientos.setTotal(total);
		tmovimientos.setFproceso(pDetail.getAccountingDate());
		
		//Situacion del Dodcumento
		String estadoInventario = null;
		if("I".equals(tipo))
			estadoInventario=TransactionStatusType.TRANSFER_RECEIVED.getStatus();
		else
			estadoInventario=TransactionStatusType.TRANSFER_SENT.getStatus();
		
		//Save
		Helper.save(tmovimientos);
		
		//Actualizar Items de Bodega
		updateItems(company,cbodega,ccuenta,cantidad,tipo);

	}//fin metodo movements
	
	/**
	 * Actualiza el saldo del Item en Bodega
	 * @param company
	 * @param bodega
	 * @param codigo
	 * @param cantidad
	 * @param tipo
	 * @throws Exception
	 */
	public void updateItems(Integer company, String bodega, String codigo, BigDecimal cantidad, String tipo) throws Exception{
		//Buscar si hay saldo suficiente para el Egreso
		TsaldInveKey titbodKey= new TsaldInveKey(company, codigo, bodega,ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		// Current stock row of the item in the given cellar.
		TsaldInve titbod = (TsaldInve)Helper.getBean(TsaldInve.class, titbodKey);
		
		// TIPO "E" subtracts and "I" adds. Any other value throws CTA036 before the stock row is
		// touched.
		if("E".equals(tipo)){
			BigDecimal resultado=titbod.getCantidadactual().subtract(cantidad);
			
			/**
			 * en el caso que se permitan negativos se comentan las lineas
			 */
			if(resultado.compareTo(BigDecimal.ZERO)<0){
				String dbodega=ItemsHelper.getInstance().obtainDescriptionCellar(bodega, company);
				String dcuenta=ItemsHelper.getInstance().obtainDescriptionItem(codigo, company);
				throw new TorravioException("PAU001", "NO EXISTE CANTIDAD SUFICIENTE EN LA BODEGA {0} DEL ITEM {1}",new Object[]{dbodega,dcuenta});	
				
			}
			
			titbod.setCantidadactual(resultado);
		}
		else if("I".equals(tipo))
			titbod.setCantidadactual(titbod.getCantidadactual().add(cantidad));
		else {	
			throw new TorravioException("CTA036", "INDICADOR DE TIPO DE TRANSACCIÓN EN TIPOS DOCUMENTOS DE INVENTARIO NO VALIDO", new Object[0]);
		}
		
		// Reached only for a valid TIPO and, on an issue, enough stock.
		Helper.update(titbod);
	}//fin actualizar items en bodega
	
	/**
	 * Obtener el Item que permitira procesar al otro en este caso Item de Movimiento de los Items Normales
	 * @param ccuenta Item Normal
	 * @param company
	 * @return
	 */
	public String obtainItem(String ccuenta,Integer company,String typeDocument){
		// Returns the product account of the item's current raw-material record.
		UtilHB utilhb = new UtilHB();
		utilhb.setSentence(HQL_CUENTAPRODUCTO);
		utilhb.setInteger("vcompania", company);
		utilhb.setString("vccuenta", ccuenta);
		utilhb.setTimestamp("vfhasta", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		
		return (String)utilhb.getObject();
	}//fin obtencion del item del sector productivo

	@Override
	public Detail executeReverse(Detail pDetail) throws Exception {
		// There is no reversal; the detail is returned as is.
		return pDetail;
	}//fin metodo executeReverse
	
}
