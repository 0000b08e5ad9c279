/*
 * Lists the serial numbers still to be entered for a payment request or warehouse transfer
 * document, one row per unit. It reads the document type, number and period from the detail and
 * runs a native SQL query. For each item line, the query subtracts the serials already stored in
 * TCUENTAINVENTARIOSERIE from the line quantity. It keeps only items whose inventory row has
 * movimiento and estadoserie set to '1'. The TCUENTAINVENTARIOSERIE table of the detail is then
 * rebuilt with one record per missing serial, holding the item code and its description.
 */
package com.torravio.inventory.query.electrobahia;

import com.torravio.common.Helper;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.inventory.helper.ItemsHelper;
import com.torravio.inventory.validate.VerifyControlField;
import com.torravio.processor.query.QueryCommand;

import java.math.BigDecimal;
import java.util.List;

import org.hibernate.SQLQuery;

public class GetPurchaseNumberSeries extends QueryCommand{
	
	/**
	 * For each TDSOLICITUDPAGO line of the company, document and period, cantidad is the line
	 * quantity minus the serial rows already stored for that item and document; for example, a
	 * quantity of 5 with 2 stored serials gives 3.
	 */
	private static final String SQL_SOLICITUDPAGO="select tabla1.ccuenta,tabla1.cantidad from " +
													"( select sp.ccuenta,sp.cantidad - (select count(*) from TCUENTAINVENTARIOSERIE s " +
													"where s.cpersona_compania = :compania and s.ccuenta = sp.ccuenta and s.numerodocumento = :numerodocumento and s.cperiodo = :cperiodo)as cantidad" +
													" from TDSOLICITUDPAGO sp where sp.fhasta = fncfhasta and sp.cpersona_compania = :compania and sp.numerodocumento = :numerodocumento and sp.cperiodo = :cperiodo)" +
													" tabla1,tcuentainventario i where i.cpersona_compania = :compania " +
													"and i.fhasta = fncfhasta and i.ccuenta = tabla1.ccuenta and i.movimiento = '1' and i.estadoserie = '1'";
	
	/**
	 * Same remainder as SQL_SOLICITUDPAGO, computed over the lines of TDTRANSFERENCIABODEGA
	 * instead.
	 */
	private static final String SQL_TRANSFERENCIA="select tabla1.ccuenta,tabla1.cantidad from " +
			"( select sp.ccuenta,sp.cantidad - (select count(*) from TCUENTAINVENTARIOSERIE s " +
			"where s.cpersona_compania = :compania and s.ccuenta = sp.ccuenta and s.numerodocumento = :numerodocumento and s.cperiodo = :cperiodo)as cantidad" +
			" from TDTRANSFERENCIABODEGA sp where sp.fhasta = fncfhasta and sp.cpersona_compania = :compania and sp.numerodocumento = :numerodocumento and sp.cperiodo = :cperiodo)" +
			" tabla1,tcuentainventario i where i.cpersona_compania = :compania " +
			"and i.fhasta = fncfhasta and i.ccuenta = tabla1.ccuenta and i.movimiento = '1' and i.estadoserie = '1'";
	
	public Detail execute(Detail pDetail) throws Exception {
		
		VerifyControlField verifyField=new VerifyControlField();
		
		// The three control fields are passed to VerifyControlField before their values are read
		// below.
		verifyField.existField(pDetail, "CTIPODOCUMENTOINVENTARIO");
		verifyField.existField(pDetail, "NUMERODOCUMENTO");
		verifyField.existField(pDetail, "CPERIODO");
		
		String tipoDocumentoInventario="";
		String numeroDocumento="";
		String cperiodo="";
		
		tipoDocumentoInventario = pDetail.findFieldByName("CTIPODOCUMENTOINVENTARIO").getStringValue();
		numeroDocumento	= pDetail.findFieldByName("NUMERODOCUMENTO").getStringValue();
		cperiodo = pDetail.findFieldByName("CPERIODO").getStringValue();
		
		Table tablaSerie=pDetail.findTableByName("TCUENTAINVENTARIOSERIE");
		
		// Page number and page size are read from the serial table and handed to getPurchases.
		Integer pactual = tablaSerie.getPageNumber();
		Integer nporpagina = tablaSerie.getRequestedRecords();
		
		// Each row is [ccuenta, pending quantity], and processPurchases turns it into records.
		List<Object[]> ListPurchases= getPurchases(pDetail, numeroDocumento, cperiodo, pactual, nporpagina,tipoDocumentoInventario);
		processPurchases(pDetail,ListPurchases,nporpagina,numeroDocumento,cperiodo);
		
		return pDetail;
		
	}
	
	/**
	 * Type 'SP' selects the payment request query, and 'ET' or 'IT' select the transfer query.
	 */
	public List<Object[]> getPurchases(Detail pDetail,String numeroDocumento,String cperiodo,Integer pactual,Integer nporpagina,String tipoDocumentoInventario){
		
		SQLQuery queryPurchases = null;
		
		if("SP".equals(tipoDocumentoInventario)){
			queryPurchases=Helper.getSession().createSQLQuery(SQL_SOLICITUDPAGO);
		}
		
		if("ET".equals(tipoDocumentoInventario) || "IT".equals(tipoDocumentoInventario)){
			queryPurchases=Helper.getSession().createSQLQuery(SQL_TRANSFERENCIA);
		}
		
		// Both SQL strings use the same three named parameters, so one binding serves either
		// query.
		queryPurchases.setParameter("compania", pDetail.getCompany());
		queryPurchases.setParameter("numerodocumento", numeroDocumento);
		queryPurchases.setParameter("cperiodo", cperiodo);
		
		return queryPurchases.list();
		
	}
	
	private void processPurchases(Detail pDetail,List<Object[]> ListPurchases,Integer nporpagina,String numeroDocumento,String cperiodo){
		
		Table tablaSeries=pDetail.findTableByName("TCUENTAINVENTARIOSERIE");
		// The incoming records are dropped, so the result replaces whatever the table held.
		tablaSeries.clearRecords();
		Integer record=0;
		
		for (Object[] data : ListPurchases) {
			String ccuenta=(String)data[0];
			// A zero or negative remainder adds no record, because the loop runs while i <
			// cantidad.intValue().
			BigDecimal cantidad=(BigDecimal)data[1];
					
			// one record per serial number still pending for the item
			for(int i=0;i<cantidad.intValue();i++){
				// The record counter runs across all items, so numbering is continuous; item A
				// with 2 pending and item B with 1 pending give records 0, 1 and 2.
				Record rseries = new Record(record++);
				rseries.addField(new Field("CCUENTA",ccuenta));
				// The description is looked up again for every record, not once per item.
				rseries.addField(new Field("DESCRIPCION",ItemsHelper.getInstance().obtainDescriptionItem(ccuenta, pDetail.getCompany())));
				tablaSeries.addRecord(rseries);		
			}

		}
		
		
	}

}
