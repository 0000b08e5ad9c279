/*
 * Builds a side-by-side comparison of the supplier proformas tied to one quotation request.
 * execute reads the request's number and period from the detail, and processTCProformas fetches
 * the proforma headers linked to it through numerodocumento_pedido and cperiodo_pedido. proformas
 * then hands those headers to cuadro. cuadro spreads up to five headers into numbered slots and
 * publishes each slot's number, supplier name, payment terms, guarantees and discount as detail
 * fields. It then rebuilds table tdcuadro1 with one record per item line, carrying each slot's
 * price and delivery days as fetched by getPrecio and getDiasEntrega.
 */
package com.torravio.inventory.query;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.hb.UtilHB;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.hb.persistence.inventory.cPrPr.TcPrProvider;
import com.torravio.hb.persistence.inventory.cPrPr.TcPrProviderKey;
import com.torravio.hb.persistence.inventory.dPrPr.TdPrProvider;
import com.torravio.hb.persistence.inventory.dPrPr.TdPrProviderKey;
import com.torravio.inventory.helper.ItemsHelper;
import com.torravio.processor.query.QueryCommand;

import java.math.BigDecimal;
import java.util.List;

@SuppressWarnings("unchecked")
public class GetComparativeTable extends QueryCommand {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * cuadro reads these columns by position: 0 number, 1 period, 2 supplier account, 3 legal
	 * name, 4 payment terms, 5 guarantees, 6 discount, so reordering the select breaks its casts.
	 * The joins run from proforma to the supplier's person account on company and account, then to
	 * the person, all three limited to rows whose fhasta equals the default expiry timestamp.
	 * Ordering by document number decides which proforma lands in slot 1.
	 */
	private static final String HQL_TCPROFORMAS=		" select  p.pk.numerodocumento, " +
														"        p.pk.cperiodo, " +
														"        p.ccuenta_proveedor, " + 
														"        per.nombrelegal, " +
														"        p.condicionespago, " +
														"        p.garantias, " +
														"        p.porcentajedescuento " +
														"from com.torravio.hb.persistence.inventory.cPrPr.TcPrProvider p, " +
														"com.torravio.hb.persistence.acco.person.Tpersonaccount c, " +
														"com.torravio.hb.persistence.person.Tperson per " + 
														"where p.numerodocumento_pedido = :vnumerodocumento " +
														"and p.cperiodo_pedido = :vperiodo " + 
														"and p.pk.fhasta = :vfhasta " + 
														"and c.pk.fhasta = :vfhasta " + 
														"and per.pk.fhasta = :vfhasta " +
														"and p.pk.cpersona_compania = :vcompania " + 
														"and p.pk.cpersona_compania = c.pk.cpersona_compania " + 
														"and p.ccuenta_proveedor = c.pk.ccuenta " + 
														"and c.pk.cpersona = per.pk.cpersona " +
														"order by p.pk.numerodocumento";
	
	/**
	 * Returns one proforma's item lines as account, quantity, price; cuadro uses only the first
	 * two positions and reads each slot's price again through getPrecio.
	 */
	private static final String HQL_TDPROFORMAS=		"select d.pk.ccuenta," + 
														"d.cantidad," + 
														"d.precio " + 
														"from com.torravio.hb.persistence.inventory.dPrPr.TdPrProvider d " + 
														"where d.pk.cpersona_compania = :vcompania " + 
														"and d.pk.numerodocumento = :vnumerodocumento " + 
														"and d.pk.cperiodo = :vperiodo " + 
														"and d.pk.fhasta = :vfhasta";
														
	
	
	@Override
	public Detail execute(Detail pDetail) throws Exception {

		Integer company = pDetail.getCompany();
		// Both values are cast to String, so a field holding another type fails here with
		// ClassCastException.
		String periodoCotizacion = (String) pDetail.findFieldByNameCreate("PERIODOCOTIZACION").getValue();
		String numeroPedidoCotizacion = (String) pDetail.findFieldByNameCreate("NUMEROCOTIZACION").getValue();
		
		List<Object[]> listCProformas = processTCProformas(numeroPedidoCotizacion, periodoCotizacion, company);

		// The slot fields and the table are written into pDetail in place, and that same object is
		// returned.
		proformas(pDetail, listCProformas);
		
		return pDetail;
		
	}
	
	/**
	 * Binds the request number and period, the company and the default expiry timestamp into
	 * HQL_TCPROFORMAS and returns raw rows in that query's column order.
	 */
	public List<Object[]> processTCProformas(String numeroPedidoCotizacion, String periodoCotizacion, Integer company){
		
		UtilHB utilhb = new UtilHB();
		
		utilhb.setSentence(HQL_TCPROFORMAS);
		utilhb.setString("vnumerodocumento", numeroPedidoCotizacion);
		utilhb.setString("vperiodo", periodoCotizacion);
		utilhb.setTimestamp("vfhasta", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		utilhb.setInteger("vcompania", company);
		
		return utilhb.getList(false);
	}
	
	/**
	 * Only the first header row drives the build, so items quoted only by the other proformas get
	 * no row. With an empty list the slots are emptied and tdcuadro1 is cleared.
	 */
	public void proformas(Detail pDetail, List<Object[]> listCProformas){
		
		Integer company = pDetail.getCompany();
		
		// Turns false after the first row, so processTDProformas runs at most once and later
		// headers reach cuadro only through the full header list.
		Boolean bandera = true;
		
		for(Object[] data : listCProformas){
			
			if(bandera){
				
				String numeroProforma = (String) data[0];
				String periodoProforma = (String) data[1];
				
				List<Object[]> listaDProformas = processTDProformas(company, numeroProforma, periodoProforma);
				cuadro(pDetail, listCProformas, listaDProformas);
				
				bandera = false;

			}
		}
		if(bandera){
			// The same empty list doubles as the detail list, so no records are added and every
			// CONTROLDIASENTREGA field ends as 0.
			cuadro(pDetail, listCProformas, listCProformas);
		}
		
	}
	
	/**
	 * Returns the lines of a single proforma in HQL_TDPROFORMAS column order, restricted to the
	 * default expiry timestamp.
	 */
	public List<Object[]> processTDProformas(Integer company, String numeroProforma, String periodoProforma){
		
		UtilHB utilhb = new UtilHB();
		
		utilhb.setSentence(HQL_TDPROFORMAS);
		utilhb.setInteger("vcompania", company);
		utilhb.setString("vnumerodocumento", numeroProforma);
		utilhb.setString("vperiodo", periodoProforma);
		utilhb.setTimestamp("vfhasta", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		
		return utilhb.getList(false);
	}
	
	/**
	 * Slots are positional: the first header row fills slot 1, the second slot 2, and so on. A
	 * slot with no header keeps empty strings and a zero discount. Example: with headers P1, P2
	 * and P3, slots 4 and 5 publish empty CONTROLPROFORMA and CONTROLNOMBREPROV values and a
	 * DESCUENTO of zero.
	 */
	public void cuadro(Detail pDetail, List<Object[]> listCProformas, List<Object[]> listaDProformas){
		
		Integer company = pDetail.getCompany();
		
		String numeroProforma1 = "";
		String periodoProforma1 = "";
		String cuentaProveedor1 = "";
		String nombreProveedor1 = "";
		String condicionespago1 = "";
		String garantias1 = "";
		BigDecimal descuento1 = BigDecimal.ZERO;
		
		String numeroProforma2 = "";
		String periodoProforma2 = "";
		String cuentaProveedor2 = "";
		String nombreProveedor2 = "";
		String condicionespago2 = "";
		String garantias2 = "";
		BigDecimal descuento2 = BigDecimal.ZERO;
		
		String numeroProforma3 = "";
		String periodoProforma3 = "";
		String cuentaProveedor3 = "";
		String nombreProveedor3 = "";
		String condicionespago3 = "";
		String garantias3 = "";
		BigDecimal descuento3 = BigDecimal.ZERO;
		
		String numeroProforma4 = "";
		String periodoProforma4 = "";
		String cuentaProveedor4 = "";
		String nombreProveedor4 = "";
		String condicionespago4 = "";
		String garantias4 = "";
		BigDecimal descuento4 = BigDecimal.ZERO;
		
		String numeroProforma5 = "";
		String periodoProforma5 = "";
		String cuentaProveedor5 = "";
		String nombreProveedor5 = "";
		String condicionespago5 = "";
		String garantias5 = "";
		BigDecimal descuento5 = BigDecimal.ZERO;
		
		// cont is 1-based and keeps counting past 5, so a sixth or later header matches no branch
		// and is dropped.
		Integer cont = 1;
		
		for(Object[] data : listCProformas){
			
			if(cont.equals(1)){
			
				numeroProforma1 = (String) data[0];
				periodoProforma1 = (String) data[1];
				cuentaProveedor1 = (String) data[2];
				nombreProveedor1 = (String) data[3];
				condicionespago1 = (String) data[4];
				garantias1 = (String) data[5];
				// A null discount in the row replaces the zero default with null.
				descuento1 = (BigDecimal) data[6];
			}
			
			if(cont.equals(2)){
				
				numeroProforma2 = (String) data[0];
				periodoProforma2 = (String) data[1];
				cuentaProveedor2 = (String) data[2];
				nombreProveedor2 = (String) data[3];
				condicionespago2 = (String) data[4];
				garantias2 = (String) data[5];
				descuento2 = (BigDecimal) data[6];
			}
			
			if(cont.equals(3)){
				
				numeroProforma3 = (String) data[0];
				periodoProforma3 = (String) data[1];
				cuentaProveedor3 = (String) data[2];
				nombreProveedor3 = (String) data[3];
				condicionespago3 = (String) data[4];
				garantias3 = (String) data[5];
				descuento3 = (BigDecimal) data[6];
			}
			
			if(cont.equals(4)){
				
				numeroProforma4 = (String) data[0];
				periodoProforma4 = (String) data[1];
				cuentaProveedor4 = (String) data[2];
				nombreProveedor4 = (String) data[3];
				condicionespago4 = (String) data[4];
				garantias4 = (String) data[5];
				descuento4 = (BigDecimal) data[6];
			}
			
			if(cont.equals(5)){
				
				numeroProforma5 = (String) data[0];
				periodoProforma5 = (String) data[1];
				cuentaProveedor5 = (String) data[2];
				nombreProveedor5 = (String) data[3];
				condicionespago5 = (String) data[4];
				garantias5 = (String) data[5];
				descuento5 = (BigDecimal) data[6];
			}
						
			cont++;
		}
		
		// All twenty-five slot fields are written on every call, empty slots included, so a run
		// with fewer proformas overwrites the values a larger run left behind.
		pDetail.findFieldByNameCreate("CONTROLPROFORMA1").setValue(numeroProforma1);	
		pDetail.findFieldByNameCreate("CONTROLPROFORMA2").setValue(numeroProforma2);
		pDetail.findFieldByNameCreate("CONTROLPROFORMA3").setValue(numeroProforma3);
		pDetail.findFieldByNameCreate("CONTROLPROFORMA4").setValue(numeroProforma4);
		pDetail.findFieldByNameCreate("CONTROLPROFORMA5").setValue(numeroProforma5);
		
		pDetail.findFieldByNameCreate("CONTROLNOMBREPROV1").setValue(nombreProveedor1);
		pDetail.findFieldByNameCreate("CONTROLNOMBREPROV2").setValue(nombreProveedor2);
		pDetail.findFieldByNameCreate("CONTROLNOMBREPROV3").setValue(nombreProveedor3);
		pDetail.findFieldByNameCreate("CONTROLNOMBREPROV4").setValue(nombreProveedor4);
		pDetail.findFieldByNameCreate("CONTROLNOMBREPROV5").setValue(nombreProveedor5);
		
		pDetail.findFieldByNameCreate("CONTROLCONDICIONESPAGO1").setValue(condicionespago1);
		pDetail.findFieldByNameCreate("CONTROLCONDICIONESPAGO2").setValue(condicionespago2);
		pDetail.findFieldByNameCreate("CONTROLCONDICIONESPAGO3").setValue(condicionespago3);
		pDetail.findFieldByNameCreate("CONTROLCONDICIONESPAGO4").setValue(condicionespago4);
		pDetail.findFieldByNameCreate("CONTROLCONDICIONESPAGO5").setValue(condicionespago5);
		
		pDetail.findFieldByNameCreate("CONTROLGARANTIAS1").setValue(garantias1);
		pDetail.findFieldByNameCreate("CONTROLGARANTIAS2").setValue(garantias2);
		pDetail.findFieldByNameCreate("CONTROLGARANTIAS3").setValue(garantias3);
		pDetail.findFieldByNameCreate("CONTROLGARANTIAS4").setValue(garantias4);
		pDetail.findFieldByNameCreate("CONTROLGARANTIAS5").setValue(garantias5);
		
		pDetail.findFieldByNameCreate("DESCUENTO1").setValue(descuento1);
		pDetail.findFieldByNameCreate("DESCUENTO2").setValue(descuento2);
		pDetail.findFieldByNameCreate("DESCUENTO3").setValue(descuento3);
		pDetail.findFieldByNameCreate("DESCUENTO4").setValue(descuento4);
		pDetail.findFieldByNameCreate("DESCUENTO5").setValue(descuento5);
		
		// The table is cleared before rebuilding, so each call replaces its records instead of
		// appending to them.
		Table tdcuadro = pDetail.findTableByAlias("tdcuadro1");
		tdcuadro.clearRecords();
		
		// Record numbers start at 0 and follow the order of the detail rows.
		int record = 0;
		
		// Each control value ends as the last non-null delivery-days figure seen for its slot.
		// That figure depends only on the header, so it is the same for every item row, and it
		// stays 0 when there are no item rows.
		Integer controldiasEntrega1 = 0;
		Integer controldiasEntrega2 = 0;
		Integer controldiasEntrega3 = 0;
		Integer controldiasEntrega4 = 0;
		Integer controldiasEntrega5 = 0;
	
		for(Object[] data : listaDProformas){
			
			String ccuenta = (String) data[0];
			BigDecimal cantidad = (BigDecimal) data[1];
			
			// Each item row costs an IVA rate-code lookup, its percentage and the item
			// description, plus a price lookup and a delivery-days lookup for each of the five
			// slots.
			String ctarifaiva = ItemsHelper.getInstance().obtainCodeIVARate(company, ccuenta);
			BigDecimal porcentajetarifaiva = ItemsHelper.getInstance().obtainIVARatePercentage(ctarifaiva);

			Record rcuadro = new Record(record++);
				rcuadro.addField(new Field("CCUENTA", ccuenta));
				rcuadro.addField(new Field("CDUENTA", ItemsHelper.getInstance().obtainDescriptionItem(ccuenta, company)));
				rcuadro.addField(new Field("PORCENTAJEIVA", porcentajetarifaiva));
				rcuadro.addField(new Field("CANTIDAD", cantidad));
				
				// getPrecio returns zero when this proforma has no line for the item, so a zero
				// price can mean either a quoted zero or no quote.
				BigDecimal precio1 = getPrecio(company, numeroProforma1, periodoProforma1, ccuenta);
				
				rcuadro.addField(new Field("PROFORMA1", numeroProforma1));
				// An empty slot number marks a slot with no proforma, and then PRECIO1 holds an
				// empty string instead of the looked-up value. The field's type therefore differs
				// between filled and empty slots.
				if(("").equals(numeroProforma1))
					rcuadro.addField(new Field("PRECIO1", ""));
				else
					rcuadro.addField(new Field("PRECIO1", precio1));
				rcuadro.addField(new Field("PERIODO1", periodoProforma1));
				// Slot 1 starts selected with "1", while slots 2 to 5 start unselected with "0".
				rcuadro.addField(new Field("SELECCION1", "1"));
				
				Integer diasEntrega1 = getDiasEntrega(company, numeroProforma1, periodoProforma1);
				
				if(("").equals(numeroProforma1))
					rcuadro.addField(new Field("DIASENTREGA1", ""));
				else{
					rcuadro.addField(new Field("DIASENTREGA1", diasEntrega1));
				}
				
				// A null from getDiasEntrega leaves the previous control value in place.
				if(diasEntrega1 != null){
					controldiasEntrega1 = diasEntrega1;
				}
				
				// Slots 2 to 5 repeat slot 1's steps with their own header values; only the
				// SELECCION value differs.
				BigDecimal precio2 = getPrecio(company, numeroProforma2, periodoProforma2, ccuenta);
				
				rcuadro.addField(new Field("PROFORMA2", numeroProforma2));
				if(("").equals(numeroProforma2))
					rcuadro.addField(new Field("PRECIO2", ""));
				else
					rcuadro.addField(new Field("PRECIO2", precio2));
				rcuadro.addField(new Field("PERIODO2", periodoProforma2));
				rcuadro.addField(new Field("SELECCION2", "0"));
				
				Integer diasEntrega2 = getDiasEntrega(company, numeroProforma2, periodoProforma2);
				
				if(("").equals(numeroProforma2))
					rcuadro.addField(new Field("DIASENTREGA2", ""));
				else{
					rcuadro.addField(new Field("DIASENTREGA2", diasEntrega2));
				}
				
				if(diasEntrega2 != null){
					controldiasEntrega2 = diasEntrega2;
				}
				
				BigDecimal precio3 = getPrecio(company, numeroProforma3, periodoProforma3, ccuenta);
				
				rcuadro.addField(new Field("PROFORMA3", numeroProforma3));
				if(("").equals(numeroProforma3))
					rcuadro.addField(new Field("PRECIO3", ""));
				else
					rcuadro.addField(new Field("PRECIO3", precio3));
				rcuadro.addField(new Field("PERIODO3", periodoProforma3));
				rcuadro.addField(new Field("SELECCION3", "0"));
					
				Integer diasEntrega3 = getDiasEntrega(company, numeroProforma3, periodoProforma3);
					
				if(("").equals(numeroProforma3))
					rcuadro.addField(new Field("DIASENTREGA3", ""));
				else{
					rcuadro.addField(new Field("DIASENTREGA3", diasEntrega3));
				}
				
				if(diasEntrega3 != null){
					controldiasEntrega3 = diasEntrega3;
				}
				
				BigDecimal precio4 = getPrecio(company, numeroProforma4, periodoProforma4, ccuenta);
				
				rcuadro.addField(new Field("PROFORMA4", numeroProforma4));
				if(("").equals(numeroProforma4))
					rcuadro.addField(new Field("PRECIO4", ""));
				else
					rcuadro.addField(new Field("PRECIO4", precio4));
				rcuadro.addField(new Field("PERIODO4", periodoProforma4));
				rcuadro.addField(new Field("SELECCION4", "0"));
				
				Integer diasEntrega4 = getDiasEntrega(company, numeroProforma4, periodoProforma4);
				
				if(("").equals(numeroProforma4))
					rcuadro.addField(new Field("DIASENTREGA4", ""));
				else{
					rcuadro.addField(new Field("DIASENTREGA4", diasEntrega4));
				}
				
				if(diasEntrega4 != null){
					controldiasEntrega4 = diasEntrega4;
				}
				
				BigDecimal precio5 = getPrecio(company, numeroProforma5, periodoProforma5, ccuenta);
				
				rcuadro.addField(new Field("PROFORMA5", numeroProforma5));
				if(("").equals(numeroProforma5))
					rcuadro.addField(new Field("PRECIO5", ""));
				else
					rcuadro.addField(new Field("PRECIO5", precio5));
				rcuadro.addField(new Field("PERIODO5", periodoProforma5));
				rcuadro.addField(new Field("SELECCION5", "0"));
				
				Integer diasEntrega5 = getDiasEntrega(company, numeroProforma5, periodoProforma5);
				
				if(("").equals(numeroProforma5))
					rcuadro.addField(new Field("DIASENTREGA5", ""));
				else{
					rcuadro.addField(new Field("DIASENTREGA5", diasEntrega5));
				}
				
				if(diasEntrega5 != null){
					controldiasEntrega5 = diasEntrega5;
				}
				
				// The record is added only after all five slots are filled, so every record
				// carries the same set of fields.
				tdcuadro.addRecord(rcuadro);
		}
		
		// Written once after the loop, so they reflect the last item row processed, or 0 when
		// there were none.
		pDetail.findFieldByNameCreate("CONTROLDIASENTREGA1").setValue(controldiasEntrega1);
		pDetail.findFieldByNameCreate("CONTROLDIASENTREGA2").setValue(controldiasEntrega2);
		pDetail.findFieldByNameCreate("CONTROLDIASENTREGA3").setValue(controldiasEntrega3);
		pDetail.findFieldByNameCreate("CONTROLDIASENTREGA4").setValue(controldiasEntrega4);
		pDetail.findFieldByNameCreate("CONTROLDIASENTREGA5").setValue(controldiasEntrega5);
		
		
		
	}
	
	/**
	 * Fetches a single line through Helper.getBean by its full key of company, proforma number,
	 * period, item account and default expiry timestamp. A missing line yields BigDecimal.ZERO; a
	 * found line returns its stored price as it is.
	 */
	public BigDecimal getPrecio(Integer company, String numeroProforma, String periodoProforma, String ccuenta){
		
		TdPrProviderKey tdproformasKey = new TdPrProviderKey(company, numeroProforma, periodoProforma, ccuenta, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		
		TdPrProvider tdproformas;
		
		tdproformas = (TdPrProvider) Helper.getBean(TdPrProvider.class, tdproformasKey );

		BigDecimal precio = BigDecimal.ZERO;
		
		if (tdproformas != null){
			precio = tdproformas.getPrecio();
		}
		
		return precio;
		
	}
	
	/**
	 * Fetches the proforma header by company, number, period and default expiry timestamp. A
	 * missing header yields 0; a found one returns its delivery days, which callers still check
	 * for null.
	 */
	public Integer getDiasEntrega(Integer company, String numeroProforma, String periodoProforma){
		
		TcPrProviderKey tcproformasKey = new TcPrProviderKey(company, numeroProforma, periodoProforma, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		
		TcPrProvider tcproformas;
										
		tcproformas = (TcPrProvider) Helper.getBean(TcPrProvider.class, tcproformasKey );
		
		Integer diasEntrega = 0;
		
		if (tcproformas != null){
			diasEntrega = tcproformas.getDiasentrega();
		}
		
		return diasEntrega;
		
	}

}
