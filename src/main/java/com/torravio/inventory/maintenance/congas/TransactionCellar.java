/*
 * Records an inventory cellar transaction from a screen descriptor. It saves an id row and a
 * header row built from the single TCTRANSACCIONBODEGA record, then one detail row per
 * TDTRANSACCIONBODEGA record, and finally stamps each TMOVIMIENTOSINVENTARIO record with the
 * header's document number. executeNormal drives this through processCTransaction, which calls
 * processDTransaction after the header is saved and movementsInventory last. While writing the
 * details, the current stock of each item in the header cellar is copied back into its record as
 * CANTIDADACTUAL. executeReverse returns the descriptor unchanged.
 */
package com.torravio.inventory.maintenance.congas;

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
import com.torravio.inventory.InventoryStatusType;
import com.torravio.inventory.helper.ItemsHelper;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TransactionCellar extends MaintenanceCommand {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Key of the period field, read from both the header record and every detail record.
	 */
	private static final String CPERIODO="CPERIODO";

	@Override
	public Detail executeNormal(Detail pDetail) throws Exception {

		// Both tables are set read-only only after every save has succeeded, so an exception
		// thrown here leaves them editable.
		processCTransaction(pDetail);
		pDetail.findTableByName("TCTRANSACCIONBODEGA").setReadonly(true);
		pDetail.findTableByName("TDTRANSACCIONBODEGA").setReadonly(true);
		
		return pDetail;
	}// fin metodo executeNormal
	
	/**
	 * Metodo para ingresar una Transaccion de Bodega
	 * @param pDetail
	 * @throws Exception
	 */
	@SuppressWarnings("deprecation")
	public void processCTransaction(Detail pDetail) throws Exception {
		
		// The company comes from the descriptor rather than the header record, and is the first
		// key part of every row written below.
		Integer company=pDetail.getCompany();

		Table tablaCabeceraTransaccion=pDetail.findTableByName("TCTRANSACCIONBODEGA");
		// Only record 0 of the header table is read, and any further header records are ignored.
		Record registroCabeceraTransaccion=tablaCabeceraTransaccion.findRecordByNumber(0);
		Integer branch=registroCabeceraTransaccion.findFieldByName("CSUCURSAL").getIntegerValue();
		String pointJob=   (String)  registroCabeceraTransaccion.findFieldByName("CPUNTOTRABAJO").getValue();
		String typeDocument=    (String)  registroCabeceraTransaccion.findFieldByName("CTIPODOCUMENTOINVENTARIO").getValue();
		Long sequence=registroCabeceraTransaccion.findFieldByName("SECUENCIA").getLongValue();

		String numberDocument=    (String)  registroCabeceraTransaccion.findFieldByName("NUMERODOCUMENTO").getValue();
		String period=        (String)  registroCabeceraTransaccion.findFieldByName(CPERIODO).getValue();
		String user=          (String)  registroCabeceraTransaccion.findFieldByName("CUSUARIO").getValue();
		String observations=  (String)  registroCabeceraTransaccion.findFieldByName("OBSERVACIONES").getValue();
		String ccellar=    (String)  registroCabeceraTransaccion.findFieldByName("CBODEGA").getValue();
		String reference=     (String)  registroCabeceraTransaccion.findFieldByName("REFERENCIA").getValue();
		String carrier=       (String)  registroCabeceraTransaccion.findFieldByName("CCUENTA_TRANSPORTISTA").getValue();
		Integer driver=               registroCabeceraTransaccion.findFieldByName("CPERSONA_CHOFER").getIntegerValue();
		String plate=         (String)  registroCabeceraTransaccion.findFieldByName("PLACAS").getValue();
		String model=         (String)  registroCabeceraTransaccion.findFieldByName("MODELO").getValue();
		String accountsupplier=    (String)  registroCabeceraTransaccion.findFieldByName("CCUENTA_PROVEEDOR").getValue();
		Integer cpersona=registroCabeceraTransaccion.findFieldByName("CPERSONA").getIntegerValue();
		Integer numeroDireccion=registroCabeceraTransaccion.findFieldByName("NUMERODIRECCION").getIntegerValue();
		SimpleDateFormat formatoFecha = new SimpleDateFormat("yyyy-MM-dd");
		// FREFERENCIA must arrive as text in yyyy-MM-dd form, because any other form makes parse
		// throw before anything is saved.
		String strFechaReferencia = registroCabeceraTransaccion.findFieldByName("FREFERENCIA").getDateValue();
		Date fechaReferencia= formatoFecha.parse(strFechaReferencia);

		//Cabecera Transaccion de Bodega 
		//Transaccion de Bodega
		TctransactBoidKey tctransactionCellarIdKey= new TctransactBoidKey(company, numberDocument, period);
		// The id row and the header share the key of company, document number and period. The id
		// row is saved first.
		TctransactBoid tctransactionCellarId=new TctransactBoid (tctransactionCellarIdKey,typeDocument,branch,pointJob,sequence);
		Helper.save(tctransactionCellarId);
		
		// The default expiry timestamp fills the fhasta key part and marks this header as the
		// current version of the document.
		TctransactBoKey tctransactionCellarKey=new TctransactBoKey(company, numberDocument, period,ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		TctransactBo tctransactionCellar=new TctransactBo(tctransactionCellarKey,branch,pointJob,typeDocument,ApplicationDates.getDBDate(),user,ApplicationDates.getDBTimestamp(),ccellar);
		
		tctransactionCellar.setSecuencia(sequence);
		tctransactionCellar.setCestatusdocumento(InventoryStatusType.NORMAL.getStatus());
		tctransactionCellar.setObservaciones(observations);
		// The transaction date is the database date, while the reference date below keeps the
		// user's FREFERENCIA.
		tctransactionCellar.setFtransaccion(ApplicationDates.getDBDate());
		tctransactionCellar.setReferencia(reference);
		tctransactionCellar.setCcuenta_transportista(carrier);
		tctransactionCellar.setCpersona_chofer(driver);
		tctransactionCellar.setPlacas(plate);
		tctransactionCellar.setModelo(model);
		tctransactionCellar.setCcuenta_proveedor(accountsupplier);
		tctransactionCellar.setCpersona(cpersona);
		tctransactionCellar.setNumerodireccion(numeroDireccion);
		// The parsed value has no time part, so only the day reaches the SQL date column.
		tctransactionCellar.setFreferencia(new java.sql.Date(fechaReferencia.getTime()));
		
		Helper.save(tctransactionCellar);
		
		//Llamar al metodo processDTransaction para guardar el detalle de la Transaccion de Bodega Cabecera
		processDTransaction(pDetail,ccellar);
		
		//Llamar al metodo movementsInventory para guardar en los movimientos de Inventario
		movementsInventory(pDetail,numberDocument);	
	}

    /**
	 * Obtiene el Detalle de la Transaccion de Bodega
	 * @param pDetail
     * @param ccellar 
	 * @throws Exception
	 */
	public void processDTransaction(Detail pDetail, String ccellar) throws Exception {

		Integer company=pDetail.getCompany();
		Table tablaDetalleTransaccion=pDetail.findTableByName("TDTRANSACCIONBODEGA");
		
		// Each detail record supplies its own NUMERODOCUMENTO and CPERIODO for its key, and these
		// are not compared against the header's.
		for(Record registroDetalleTransaccion:tablaDetalleTransaccion.getRecords()){
		
			String numberDocument=   (String)  registroDetalleTransaccion.findFieldByName("NUMERODOCUMENTO").getValue();
			String period=       (String)  registroDetalleTransaccion.findFieldByName(CPERIODO).getValue();
			String ccuenta=      (String)  registroDetalleTransaccion.findFieldByName("CCUENTA").getValue();
			BigDecimal quantity,cost=BigDecimal.ZERO;
			quantity=registroDetalleTransaccion.findFieldByName("CANTIDAD").getBigDecimalValue();
			cost=registroDetalleTransaccion.findFieldByName("COSTO").getBigDecimalValue();
			// The detail key adds the item account and the default expiry timestamp to the
			// company, document number and period.
			TdtransactBoKey tdtransactionCellarKey=new TdtransactBoKey(company,numberDocument,period,ccuenta,ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
			TdtransactBo tdtransactionCellar = new TdtransactBo(tdtransactionCellarKey,ApplicationDates.getDBTimestamp());
			tdtransactionCellar.setCantidad(quantity);
			tdtransactionCellar.setCosto(cost);
			Helper.saveOrUpdate(tdtransactionCellar);
			//obtencion de la cantidad actual 
			BigDecimal cantidadActual = ItemsHelper.getInstance().obtainStockItemCellar(company, ccuenta, ccellar);
			// findFieldByNameCreate adds CANTIDADACTUAL when the record lacks it, so the screen
			// can show the figure on return.
			registroDetalleTransaccion.findFieldByNameCreate("CANTIDADACTUAL").setValue(cantidadActual);
		}		
		
	}// fin metodo processDTransaction

	/**
	 * Metodo para guardar en Movimientos de Inventario
	 * @param pDetail
	 * @param numberDocument
	 */
	public void movementsInventory(Detail pDetail,String numberDocument) {
		Table tablaMovimientosInventario=pDetail.findTableByName("TMOVIMIENTOSINVENTARIO");
		
		for(Record registroMovimientosInventario:tablaMovimientosInventario.getRecords()){
			// Only the descriptor records change here, and nothing is persisted by this loop.
			registroMovimientosInventario.findFieldByName("NUMERODOCUMENTO").setValue(numberDocument);
			// FREAL gets the database timestamp at the moment each record is stamped.
			registroMovimientosInventario.findFieldByName("FREAL").setValue(ApplicationDates.getDBTimestamp());
			// An empty reversal number leaves the movement unlinked to any reversal.
			registroMovimientosInventario.findFieldByName("NUMERODOCUMENTOREVERSA").setValue("");
		}
		
	}// fin metodo movementsInventory

	/**
	 * Reversal is a no-op that hands back the descriptor, so no saved row is undone.
	 */
	@Override
	public Detail executeReverse(Detail pDetail) throws Exception {
		return pDetail;
	}//fin metodo executeReverse

}
