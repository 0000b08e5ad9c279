/*
 * Searches the company's current inventory items by line, class, subclass, brand, code and
 * description, and fills TITEMS with one price record per item. execute gathers the filters from
 * the detail, and obtainItemsPrice runs the HQL with paging through UtilHB. execute then sets the
 * has-more-pages flag from the row count, and setData turns each row into a record through
 * insertDataTable. Only the IVA rate and the prices PLCOMPRA and PVP come from the query; every
 * other price field is set to zero.
 */
package com.torravio.inventory.query.electrobahia;

import com.torravio.common.ApplicationDates;
import com.torravio.common.BeanManager;
import com.torravio.common.hb.UtilHB;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.inventory.helper.ItemsHelper;
import com.torravio.processor.query.QueryCommand;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;

public class QueryPriceItems extends QueryCommand{
	
	/**
	 * Each filter is wrapped in '%...%', so an empty string matches any non-null value. Rows whose
	 * filtered column is null never match. PLCOMPRA and PVP come from the company's price types '002'
	 * and '011' and are null when no current price row exists. The IVA rate is the current one.
	 */
	private static final String HQL_PRICES="select distinct f.pk.ccuenta,g.porcentajetarifaiva," +
								" (select p.valor from com.torravio.hb.persistence.inventory.pivn.tpriceinventory p where p.pk.ccuenta=f.pk.ccuenta and p.pk.ctipoprecio='002' and p.pk.fhasta = :vfhasta and p.pk.cpersona_compania = :vcompany) as PLCOMPRA," +
								" (select p.valor from com.torravio.hb.persistence.inventory.pivn.tpriceinventory p where p.pk.ccuenta=f.pk.ccuenta and p.pk.ctipoprecio='011' and p.pk.fhasta = :vfhasta and p.pk.cpersona_compania = :vcompany) as PVP" +
								" from com.torravio.hb.persistence.inventory.couIn.TcountInve f," +
								" com.torravio.hb.persistence.tax.rateIva.TrateIva g where f.ctarifaiva=g.pk.ctarifaiva and g.pk.fhasta = :vfhasta and f.pk.cpersona_compania = :vcompany and f.pk.fhasta = :vfhasta and f.clineaitem like CONCAT('%', :vlinea, '%') and f.cclaseitem like CONCAT('%', :vclase, '%')" +
								" and f.csubclaseitem like CONCAT('%', :vsubclase, '%') and f.cmarca like CONCAT('%', :vmarca, '%') and f.movimiento='1' and f.pk.ccuenta like CONCAT('%', :vccuenta, '%') and f.descripcion like CONCAT('%', :vdescripcion, '%')";

    @Override
    public Detail execute(Detail pDetail) throws Exception {
    	
    	 // The company is bound as vcompany for the item, IVA and price lookups.
    	 Integer company = pDetail.getCompany();    	 
    	 
    	 Table tablaitems = pDetail.findTableByName("TITEMS");
    	 // The page number and page size of TITEMS drive both the query paging and the cap on
    	 // records in setData.
    	 Integer pactual = tablaitems.getPageNumber();
         Integer nporpagina = tablaitems.getRequestedRecords();
         
         String clinea="";
         String clase="";
         String subclase="";
         String marca="";
         String ccuenta="";
         String descripcion="";
         
         // A filter that is null stays the empty string, which matches every non-null value of its
         // column.
         if(pDetail.findFieldByNameCreate("CLINEA").getStringValue()!=null)
        	 clinea=pDetail.findFieldByNameCreate("CLINEA").getStringValue();
         
         if(pDetail.findFieldByNameCreate("FAMILIA").getStringValue()!=null)
        	 clase=pDetail.findFieldByNameCreate("FAMILIA").getStringValue();
         
         if(pDetail.findFieldByNameCreate("MODELO").getStringValue()!=null)
        	 subclase=pDetail.findFieldByNameCreate("MODELO").getStringValue();
         
         if(pDetail.findFieldByNameCreate("MARCA").getStringValue()!=null)
        	 marca=pDetail.findFieldByNameCreate("MARCA").getStringValue();
         
         if(pDetail.findFieldByNameCreate("CCUENTA").getStringValue()!=null)
        	 ccuenta=pDetail.findFieldByNameCreate("CCUENTA").getStringValue();
         
         if(pDetail.findFieldByNameCreate("DESCRIPCION").getStringValue()!=null)
        	 descripcion=pDetail.findFieldByNameCreate("DESCRIPCION").getStringValue();

         List<Object[]> listaitems = obtainItemsPrice( company, clinea, pactual, nporpagina,clase,subclase,marca,ccuenta,descripcion);
         Integer count=listaitems.size();
         // The flag is "1" only when more rows than the page size come back; with a page size of
         // 10, 11 rows give "1" and 10 rows give "0".
         if(nporpagina != null && count > nporpagina){
			tablaitems.setHasMorePages("1");
         }else{
			tablaitems.setHasMorePages("0");
         }  
         // TITEMS is cleared here too, so a search with no rows leaves no records of an earlier one.
         tablaitems.clearRecords();
         if(count>0){
        	 setData(listaitems, company, pDetail,nporpagina);
         }
         return pDetail;

    }
    
    public List<Object[]> obtainItemsPrice(Integer company,String clinea,Integer pactual,Integer nporpagina,String clase,String subclase,String marca,String ccuenta,String descripcion){
		UtilHB utilhb= new UtilHB();	
		utilhb.setSentence(HQL_PRICES);	
		// Paging applies only when both values are positive, and setPage is called only for pages
		// after the first; otherwise the query returns every match.
		if (pactual != null && nporpagina != null && pactual > 0 && nporpagina >0) {
			if (pactual > 1)
				utilhb.setPage(pactual);			
			utilhb.setRecordperpage(nporpagina);
		}
		utilhb.setInteger("vcompany", company);			
		// The same vfhasta binds the item, IVA rate and price rows, so only rows carrying that
		// timestamp take part.
		utilhb.setTimestamp("vfhasta", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		utilhb.setString("vlinea",clinea);
		utilhb.setString("vclase",clase);
		utilhb.setString("vsubclase",subclase);
		utilhb.setString("vmarca",marca);
		utilhb.setString("vccuenta",ccuenta);
		utilhb.setString("vdescripcion",descripcion);
		// Rows come back as [ccuenta, IVA percentage, PLCOMPRA, PVP], in the order of the HQL
		// select.
		return utilhb.getList(false);    	
    }
    
    public void setData(List<Object[]> Items, Integer company,Detail pDetail,Integer nporpagina)throws Exception {
		// TITEMS is cleared again here, so setData alone also replaces earlier records.
		Table tablaitems = pDetail.findTableByName("TITEMS");
		Integer record = 0;
		tablaitems.clearRecords();
		String ccuenta;		
		BigDecimal porcentajeiva;
		BigDecimal pvp;
		BigDecimal preciocompraiva;
		
		for (int i = 0; i < Items.size(); i++) { 	    
			// Each column is converted through BeanManager to the type its record field holds.
			ccuenta = (String) BeanManager.convertObject(Items.get(i)[0], String.class);
			porcentajeiva = (BigDecimal) BeanManager.convertObject(Items.get(i)[1], BigDecimal.class);
			preciocompraiva = (BigDecimal) BeanManager.convertObject(Items.get(i)[2], BigDecimal.class);
			pvp = (BigDecimal) BeanManager.convertObject(Items.get(i)[3], BigDecimal.class);
			
			// At most nporpagina records are added, even if the list holds more; all without a page size.
			if (nporpagina == null || record < nporpagina) { 
				// By argument order, PLCOMPRA fills PRECIOCOMPRAIVA and PVP fills PVP, while
				// PRECIOCOMPRA, TRANSPORTE, PRECIOMARCADO and the wholesale prices get zero.
				tablaitems.addRecord(insertDataTable(record++, ccuenta, new BigDecimal(0), pvp,
						new BigDecimal(0),preciocompraiva, new BigInteger("0"), 
						company,new BigDecimal(0),new BigDecimal(0),new BigDecimal(0),
						new BigDecimal(0),new BigDecimal(0),porcentajeiva
				));        
			}
			ccuenta="";
			porcentajeiva=null;
	    }
	}
    
    public Record insertDataTable(Integer record,String ccuenta,BigDecimal preciocompra,BigDecimal pvp,BigDecimal transporte,BigDecimal preciocompraiva,BigInteger preciomarcado,Integer company,
    		BigDecimal preciomayor30dias,BigDecimal preciomayorcontado,BigDecimal preciomayor60dias,BigDecimal preciomayor90dias,BigDecimal preciomayor120dias,BigDecimal porcentajeiva)throws Exception{
	  
    	// The record number comes from setData, which counts up from 0 for each record added.
    	Record catalogo = new Record(record);
		catalogo.addField(new Field("CCUENTA",ccuenta));
		// The description is fetched per item through ItemsHelper for the given company, not taken
		// from the query.
		catalogo.addField(new Field("DESCRIPCION",ItemsHelper.getInstance().obtainDescriptionItem(ccuenta,company)));
		catalogo.addField(new Field("PRECIOCOMPRA",preciocompra));
		catalogo.addField(new Field("TRANSPORTE",transporte));
		catalogo.addField(new Field("PRECIOCOMPRAIVA",preciocompraiva));
		catalogo.addField(new Field("PVP",pvp));
		catalogo.addField(new Field("PRECIOMAYOR30DIAS",preciomayor30dias));
		catalogo.addField(new Field("PRECIOMAYORCONTADO",preciomayorcontado));
		catalogo.addField(new Field("PRECIOMAYOR60DIAS",preciomayor60dias));
		catalogo.addField(new Field("PRECIOMAYOR90DIAS",preciomayor90dias));
		catalogo.addField(new Field("PRECIOMAYOR120DIAS",preciomayor120dias));
		catalogo.addField(new Field("PRECIOMARCADO",preciomarcado));
		catalogo.addField(new Field("PORCENTAJEIVA",porcentajeiva));			
		return catalogo;
    }
    
}
