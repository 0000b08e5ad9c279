/*
 * Builds one page of the kardex (movement ledger) for a single inventory account, with a running
 * stock balance, in table TKARDEX. execute reads the filters from the Detail and turns the
 * optional ones into LIKE patterns. It takes the opening stock from ItemsHelper on page 1, or from
 * the STOCKFINAL field on later pages. It then fetches the page of movements plus one look-ahead
 * row and hands them to processKardex. processKardex adds each ingress to the balance, subtracts
 * each egress, and looks up the destination cellar for transfer documents.
 */
package com.torravio.inventory.query.coop29octubre;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.hb.UtilHB;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.inventory.helper.ItemsHelper;
import com.torravio.processor.query.QueryCommand;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.hibernate.SQLQuery;

public class GenerateKardex extends QueryCommand {

	private static final long serialVersionUID = 1L;
	/**
	 * decode splits cantidad into two columns: the ingress column is 0 for tipo 'E' and the egress
	 * column is 0 for tipo 'I'. Rows are ordered by freal so the running balance follows time.
	 * Both dates are bound as text parsed with 'dd-MM-yyyy' and compared with the truncated freal,
	 * so both ends of the range are inclusive.
	 */
	private static final String SQL_KARDEX = "select tmi.freal, tmi.tipo, tmi.ctipodocumentoinventario, doc.descripcion,tmi.numerodocumento, tmi.cperiodo,tmi.cbodega,bo.descripcion as descripcionbodega,tmi.ccuenta, decode(tmi.tipo, 'E', 0, tmi.cantidad) as ingcantidadtotal, decode(tmi.tipo, 'I',0, tmi.cantidad) as egrcantidadtotal from tmovimientosinventario tmi,ttiposdocumentoinventario doc,tcodigosbodega bo "
    		+ "where tmi.cpersona_compania = :vcompany and bo.cpersona_compania = tmi.cpersona_compania and tmi.ccuenta = :vccuenta and tmi.cbodega like :vcbodega and trunc(tmi.freal) between to_timestamp(:vfechainicial, 'dd-MM-yyyy') and to_timestamp(:vfechafinal, 'dd-MM-yyyy') and tmi.ctipodocumentoinventario like :vctipoDocumento and "
		+ "doc.fhasta = fncfhasta and bo.cbodega = tmi.cbodega and bo.cpersona_compania = tmi.cpersona_compania and "
		+ "bo.fhasta = fncfhasta and doc.ctipodocumentoinventario = tmi.ctipodocumentoinventario and doc.fhasta = fncfhasta order by tmi.freal";
	
	/**
	 * Finds the transfer header by company, document number and period, then joins the cellar row
	 * of its cbodega_destino to get that cellar's description. Both entities are restricted to the
	 * same fhasta value.
	 */
	private static final String HQL_BODEGA ="select t.cbodega_destino,b.descripcion from com.torravio.hb.persistence.inventory.ctrCe.TctranCel t, com.torravio.hb.persistence.inventory.codBo.TcodeCeller b "
			+ "where t.pk.cpersona_compania = :vcompany and t.pk.fhasta = :vfhasta and t.pk.numerodocumento = :vnumerodocumento and t.pk.cperiodo = :vperiodo and "
			+ "b.pk.cpersona_compania = :vcompany and b.pk.fhasta = :vfhasta and b.pk.cbodega = t.cbodega_destino";
			
    @SuppressWarnings("unchecked")
    @Override
    public Detail execute(Detail pDetail) throws Exception {
        Integer company = pDetail.getCompany();
        String ccuenta= (String) pDetail.findFieldByNameCreate("ACCOUNT").getValue();
        String cbodega = (String) pDetail.findFieldByNameCreate("CELLAR").getValue();
        String ctipoDocumento = (String) pDetail.findFieldByNameCreate("TYPEDOCUMENT").getValue();
        // A null cellar becomes "%", which matches any cellar. Otherwise the value becomes a
        // prefix pattern: "01" turns into "01%" and matches "01" and "015".
        if (cbodega==null){
        	cbodega = "%";
        }else{
        	cbodega = cbodega+ "%";
        }
        
        // The document type follows the same null-or-prefix rule as the cellar.
        if (ctipoDocumento==null){
        	ctipoDocumento = "%";
        }else{
        	ctipoDocumento = ctipoDocumento+ "%";
        }
        
        String clinea ="";
        String cclase ="";
        String csubclase ="";
                
        // Line, class and subclass only reach getStockItemInitial on the first page; the movement
        // query does not filter by them.
        clinea = pDetail.findFieldByNameCreate("CCLINEA").getStringValue();
        cclase = pDetail.findFieldByNameCreate("CCLASE").getStringValue();
        csubclase = pDetail.findFieldByNameCreate("CSUBCLASE").getStringValue();
        
        if (clinea==null){
        	clinea = "%";
        }else{
        	clinea = clinea+ "%";
        }
        
        if (cclase==null){
        	cclase = "%";
        }else{
        	cclase = cclase+ "%";
        }
        
        if (csubclase==null){
        	csubclase = "%";
        }else{
        	csubclase = csubclase+ "%";
        }
        
        // These strings go to to_timestamp with the pattern 'dd-MM-yyyy', so they must arrive in
        // that form.
        String fechaInicial = pDetail.findFieldByNameCreate("DATEINITIAL").getDateValue();
        String fechaFinal = pDetail.findFieldByNameCreate("DATEFINAL").getDateValue();
        
        Table tkardex = pDetail.findTableByName("TKARDEX");
        // Clearing first makes this page's rows replace the records of any earlier request.
        tkardex.clearRecords();
        Integer pactual = tkardex.getPageNumber();
        Integer nporpagina = tkardex.getRequestedRecords();
        BigDecimal stockInicial = BigDecimal.ZERO;
        //Si es la primera pagina tomo el stock inicial desde la base
        if (pactual == 1){
            // The opening balance is also published in the STOCK field, alongside the rows built
            // from it.
            stockInicial = ItemsHelper.getInstance().getStockItemInitial(company,ccuenta, cbodega, fechaInicial, clinea, cclase, csubclase);
            pDetail.findFieldByNameCreate("STOCK").setValue(stockInicial);
        } else {
	        //Si es diferente a una primera pagina obtengo el stock inicial (para realizar los siguientes calculos) desde el ultimo stock final de la que ya fue consultada la ultima vez.
            stockInicial = pDetail.findFieldByNameCreate("STOCKFINAL").getBigDecimalValue();
        }
        List<Object[]> listItems = obtainListItems(ccuenta, fechaInicial, fechaFinal, pactual, nporpagina, cbodega, ctipoDocumento, company);
        Integer count = listItems.size();
        // The query asks for nporpagina + 1 rows. For example, with 10 per page, getting 11 rows
        // means another page exists.
        if (count > nporpagina) {
            /* Indica que hay mas paginas */
            tkardex.setHasMorePages("1");
        }else{
            /* Indica que no hay mas paginas */
            tkardex.setHasMorePages("0");
        }
        // stockInicial is passed by value, so the running balance computed inside processKardex is
        // not written back to any field here.
        processKardex(pDetail, listItems, stockInicial,nporpagina);
        return pDetail;
    }
    
    /**
     * Returns the movement rows of one page. For page 3 with 10 per page it skips (3 - 1) * 10 =
     * 20 rows and takes up to 11. If either paging value is null or not positive, no offset or
     * limit is set and every matching row is returned.
     */
    @SuppressWarnings("unchecked")
    public List<Object[]> obtainListItems(String ccuenta, String fechaInicial, String fechaFinal, Integer pactual, Integer nporpagina, String cbodega, String ctipoDocumento, Integer company) {
        SQLQuery queryKardex = Helper.getSession().createSQLQuery(SQL_KARDEX);
        if (pactual != null && nporpagina != null && pactual > 0 && nporpagina > 0) {
            if (pactual > 1) {
                queryKardex.setFirstResult((pactual - 1) * nporpagina);
            }
            // Un registro adicional para saber si hay mas paginas
            queryKardex.setMaxResults(nporpagina +1);
        }
        queryKardex.setInteger("vcompany", company);
        queryKardex.setString("vccuenta", ccuenta);
        queryKardex.setString("vcbodega", cbodega);
        queryKardex.setString("vfechainicial", fechaInicial);
        queryKardex.setString("vfechafinal", fechaFinal);
        queryKardex.setString("vctipoDocumento", ctipoDocumento);

        // Each Object[] holds the SELECT columns in order, from freal at index 0 to
        // egrcantidadtotal at index 10, which is the layout processKardex reads.
        return queryKardex.list();
    }

    @SuppressWarnings("unchecked")
	public List<Object[]> obtainBodegaOrigenDestino(Integer company,String numerodocumento,String cperiodo) {
        UtilHB utilhb = new UtilHB();
        utilhb.setSentence(HQL_BODEGA);        
        utilhb.setInteger("vcompany", company);
        utilhb.setString("vnumerodocumento", numerodocumento);
        utilhb.setString("vperiodo", cperiodo);
        utilhb.setTimestamp("vfhasta", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        return utilhb.getList(false);
    }
    
    /**
     * Turns movement rows into TKARDEX records, carrying the balance from row to row. Starting at
     * 100, an 'I' row of 20 gives 120, and a following 'E' row of 5 gives 115. Each record's
     * SALCANTIDADACTUAL is the balance after that movement.
     */
    public void processKardex(Detail pDetail, List<Object[]> listItems, BigDecimal stockInicial, Integer nporpagina) {
        Date freal;
        Integer company=pDetail.getCompany();
        String tipo;
        String ctipodocumentoinventario;
        String descripciondocumento;
        String numerodocumento;
        String cperiodo;
        String cbodega;
        String descripcionbodega;
        String ccuenta;
        BigDecimal ingcantidadtotal;
        BigDecimal egrcantidadtotal;
        BigDecimal salcantidadactual =BigDecimal.ZERO;
        Table tkardex = pDetail.findTableByName("TKARDEX");
        int record = 0;
        for (Object[] data : listItems) {
            // Rows at index nporpagina and beyond are skipped, so the look-ahead row never changes
            // the balance or adds a record.
            if (record<nporpagina) {
            freal = (Date) data[0];
            tipo = (String) data[1];
            ctipodocumentoinventario = (String) data[2];
            descripciondocumento = (String) data[3];
            
            numerodocumento = (String) data[4];
            cperiodo = (String) data[5];
            cbodega = (String) data[6];
            descripcionbodega = (String) data[7];
            ccuenta = (String) data[8];
            ingcantidadtotal = (BigDecimal) data[9];
            egrcantidadtotal = (BigDecimal) data[10];

            // Any tipo other than "I" is handled as an egress.
            if ("I".equals(tipo)) {
                salcantidadactual = stockInicial.add(ingcantidadtotal);
            }else{
                salcantidadactual = stockInicial.subtract(egrcantidadtotal);
            }
            
            stockInicial= salcantidadactual;
            
            // Records of non-transfer documents get empty strings, not null, for the destination
            // fields.
            String cbodega_destino="";
            String ddbodega_destino="";
            // For "ET" and "IT" documents, the last row returned sets the destination. With no
            // row, the fields stay empty.
            if ("ET".equals(ctipodocumentoinventario) ||"IT".equals(ctipodocumentoinventario)){
            	  List<Object[]> listaBodegaOrigenDestino = obtainBodegaOrigenDestino(company,numerodocumento,cperiodo);
                  for (Object[] bod : listaBodegaOrigenDestino) {
                	cbodega_destino = (String) bod[0];
                	ddbodega_destino = (String) bod[1];
                  }
            
           
            }
            // Records are numbered from 0 within the page, in the order of the query rows.
            Record rkardex = new Record(record++);
            rkardex.addField(new Field("FREAL", freal));
            rkardex.addField(new Field("TIPO", tipo));
            rkardex.addField(new Field("CTIPODOCUMENTOINVENTARIO", ctipodocumentoinventario));
            rkardex.addField(new Field("DESCRIPCION", descripciondocumento));
            
            rkardex.addField(new Field("NUMERODOCUMENTO", numerodocumento));
            rkardex.addField(new Field("CBODEGA", cbodega));
            rkardex.addField(new Field("DESCRIPCIONBODEGA", descripcionbodega));
            rkardex.addField(new Field("CBODEGA_DESTINO", cbodega_destino));
            rkardex.addField(new Field("DBODEGA_DESTINO", ddbodega_destino));
            rkardex.addField(new Field("CCUENTA", ccuenta));
            rkardex.addField(new Field("INGCANTIDAD", ingcantidadtotal));
            rkardex.addField(new Field("EGRCANTIDAD", egrcantidadtotal));
            rkardex.addField(new Field("SALCANTIDADACTUAL", salcantidadactual));
            tkardex.addRecord(rkardex);
        }
    }
   }

}
