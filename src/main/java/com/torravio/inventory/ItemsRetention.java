/*
 * Works out the income-tax and VAT withholding for one item. setData stores the item type and VAT
 * rate, looks up the income-tax concept with its percentage and description, and applies that
 * percentage to the item total. VAT withholding follows only when the agent/subject taxpayer pair
 * is configured with "1". In that case it queries the VAT withholding code, fetches that code's
 * description and percentage, and applies the percentage to the item's VAT value. Results stay in
 * fields read through the getters, so setData must run before any getter reports a computed value.
 */
package com.torravio.inventory;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.hb.UtilHB;
import com.torravio.hb.persistence.tax.conRFItem.TconceptRFItem;
import com.torravio.hb.persistence.tax.conRFItem.TconceptRFItemKey;
import com.torravio.hb.persistence.tax.conRet.TconRet;
import com.torravio.hb.persistence.tax.conRet.TconRetKey;
import com.torravio.hb.persistence.tax.conRetVATit.TconfigureRetVATitem;
import com.torravio.hb.persistence.tax.conRetVATit.TconfigureRetVATitemKey;
import com.torravio.hb.persistence.tax.confRetVAT.TconfigureRetVAT;
import com.torravio.hb.persistence.tax.confRetVAT.TconfigureRetVATKey;
import com.torravio.hb.persistence.tax.rVATper.TretVATpercent;
import com.torravio.hb.persistence.tax.rVATper.TretVATpercentKey;

import java.math.BigDecimal;

public class ItemsRetention {
	
	/**
	 * Set by setData and used as part of the key for the concept lookup, the VAT withholding query
	 * and the VAT configuration lookup.
	 */
	private String ctipoItem="";
	private String cconceptoRF=""; 
	private String cconceptoRI="";
	/**
	 * Stays zero when no percentage row is found, which also makes valorRF zero.
	 */
	private BigDecimal porcentajeRF=BigDecimal.ZERO;
	private String descripcionRF="";
	private BigDecimal valorRF=BigDecimal.ZERO;
	
	/**
	 * Keys the VAT withholding query and both VAT lookups, while retieneIva holds the configured
	 * flag that is compared against "1".
	 */
	private String ctarifaIva="";
	private String retieneIva="";
	private BigDecimal porcentajeRI=BigDecimal.ZERO;
	private String descripcionRI="";
	private BigDecimal valorRI=BigDecimal.ZERO;
	
	/**
	 * Selects the VAT withholding percentage code of the configuration row matching item type,
	 * both taxpayer types, company and VAT rate, limited to the default expiry timestamp; each
	 * named parameter is bound in porcentajeRetencionIva.
	 */
	private static final String HQL_CPORCENTAJERI="select ri.pk.cporcentajeretencioniva from com.torravio.hb.persistence.tax.conRetVATit.TconfigureRetVATitem ri where ri.pk.fhasta = :vfncfhasta and ri.pk.ctipoitem = :vctipoitem and ri.pk.ctipocontribuyente_agente = :vctipocontribuyente_agente and ri.pk.ctipocontribuyente_sujeto = :vctipocontribuyente_sujeto and ri.pk.cpersona_compania = :vcpersona_compania and ri.pk.ctarifaiva = :vctarifaiva";
	
	public String getTipoItem(){
		return this.ctipoItem;
	}
	
	public String getTarifaIva(){
		return this.ctarifaIva;
	}
	
	// Retencion en la fuente
	public String getConceptoRF(){
		return this.cconceptoRF;
	}
	
	// Retencion en el Iva
	public String getConceptoRI(){
		// Empty until porcentajeRetencionIva finds a percentage row for the queried code.
		return this.cconceptoRI;
	}
	
	// Retencion Fuente
	public BigDecimal getPorcentajeRF(){
		return this.porcentajeRF;
	}
	
	public String getDescripcionRF(){
		return this.descripcionRF;
	}
	
	public BigDecimal getValorRF() {
		return this.valorRF;
	}
	
	// Retencion Iva
	public String getRetieneIva(){
		return this.retieneIva;
	}
	
	public BigDecimal getPorcentajeRI(){
		return this.porcentajeRI;
	}
	
	public String getDescripcionRI(){
		return this.descripcionRI;
	}
	
	public BigDecimal getValorRI() {
		return this.valorRI;
	}
	
	/**
	 * The steps must stay in this order because each lookup reads fields written by the one
	 * before; for example, the percentage lookup is keyed on cconceptoRF from the concept lookup.
	 * Fields are not cleared first, so on a reused instance a lookup that finds nothing leaves the
	 * previous call's value. total_item is multiplied directly and must be non-null;
	 * valor_iva_item is used only on the withholding branch.
	 */
	public void setData(Integer company,
			Integer ctipocontribuyente_agente, 
			Integer ctipocontribuyente_sujeto,
			String ctipo_item,
			String ctarifa_iva,
			BigDecimal total_item,
			BigDecimal valor_iva_item) {
		
		// Datos del tipo item y tarifa iva
		tipoItemTarifaIva(ctipo_item,ctarifa_iva);
		
		// Obtenemos el concepto de retencion en la fuente
		conceptoRetencionFuente(company);
		// Obtenemos el porcentaje de retencion en la fuente y su descripcion
		porcentajeDescripcionRetencionFuente(company);
		// Calcular la retencion en la fuente con el consepto obtenido, el cual tiene el porcentaje
		valorRetencionFuente(total_item);
		
		// Verificamos si el sujeto retiene iva
		retienePorcentajeIva(company,ctipocontribuyente_agente,ctipocontribuyente_sujeto);
		// Any other value skips VAT withholding, including the empty default left when no
		// configuration row exists, so porcentajeRI and valorRI keep their earlier values (zero on
		// a new instance).
		if("1".equals(this.retieneIva)){
		// Obtenemos el concepto y el porcentaje de retencion en el iva
			porcentajeRetencionIva(company,ctipocontribuyente_agente,ctipocontribuyente_sujeto);
			// Calcular la retencion en el iva
			valorRetencionIva(valor_iva_item);
		}
		
		
	}

	private void tipoItemTarifaIva(String ctipo_item, String ctarifa_iva) {
		this.ctipoItem=ctipo_item;
		this.ctarifaIva=ctarifa_iva;
	}

	private void conceptoRetencionFuente(Integer company) {
		TconceptRFItemKey conceptorfKey= new TconceptRFItemKey(company, this.ctipoItem, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		TconceptRFItem conceptorf = (TconceptRFItem) Helper.getBean(TconceptRFItem.class, conceptorfKey);
		// If no concept row exists for the company and item type, cconceptoRF keeps its prior
		// value and still becomes the key for the next lookup.
		if(conceptorf!=null){
			this.cconceptoRF=conceptorf.getCconceptorf();
		}
		
	}

	private void porcentajeDescripcionRetencionFuente(Integer company) {
		TconRetKey tporcentajeDescripcionKey= new TconRetKey(this.cconceptoRF, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		TconRet tporcentajeDescripcion = (TconRet) Helper.getBean(TconRet.class, tporcentajeDescripcionKey);
		// Percentage and description are set together, and only when the concept row exists.
		if(tporcentajeDescripcion!=null){
			this.porcentajeRF=tporcentajeDescripcion.getPorcentajeretencionfuente();
			this.descripcionRF=tporcentajeDescripcion.getDescripcion();
		}
	}

	private void valorRetencionFuente(BigDecimal total_ccuenta_inventario) {
		// Dividing by 100 always terminates, so BigDecimal.divide needs no rounding mode; for
		// example, total 200 at 8% gives 200 × 0.08 = 16.00.
		this.valorRF= total_ccuenta_inventario.multiply(this.porcentajeRF.divide(new BigDecimal(100)));
	}

	private void retienePorcentajeIva(Integer company, Integer ctipocontribuyente_agente,
			Integer ctipocontribuyente_sujeto) {
		TconfigureRetVATKey tretieneIvaKey = new TconfigureRetVATKey(company, ctipocontribuyente_agente, ctipocontribuyente_sujeto, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		TconfigureRetVAT tretieneIva =(TconfigureRetVAT) Helper.getBean(TconfigureRetVAT.class, tretieneIvaKey);
		if(tretieneIva!=null){
			this.retieneIva=tretieneIva.getRetener();
		}
		
	}

	private void porcentajeRetencionIva(Integer company, Integer ctipocontribuyente_agente,
			Integer ctipocontribuyente_sujeto) {
		UtilHB utilhb= new UtilHB();
		utilhb.setSentence(ItemsRetention.HQL_CPORCENTAJERI);
        utilhb.setTimestamp("vfncfhasta", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		utilhb.setString("vctipoitem", this.ctipoItem);
        utilhb.setInteger("vctipocontribuyente_agente", ctipocontribuyente_agente);
        utilhb.setInteger("vctipocontribuyente_sujeto", ctipocontribuyente_sujeto);
        utilhb.setInteger("vcpersona_compania", company);
        utilhb.setString("vctarifaiva", this.ctarifaIva);
       
        // The selected code is the last key part of both lookups below.
        String cporcentajeRI = (String) utilhb.getObject();
        
        TconfigureRetVATitemKey tconfiguracionRetencionKey= new TconfigureRetVATitemKey(company, ctipocontribuyente_agente,ctipocontribuyente_sujeto,this.ctipoItem,this.ctarifaIva,cporcentajeRI, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        TconfigureRetVATitem tconfiguracionRetencion =(TconfigureRetVATitem) Helper.getBean(TconfigureRetVATitem.class, tconfiguracionRetencionKey);
        // The description is set independently of the percentage lookup, so either one can be
        // found without the other.
        if(tconfiguracionRetencion!=null){
        	this.descripcionRI = tconfiguracionRetencion.getDescripcion();
        }	
        
        TretVATpercentKey tporcentajeRIKey = new TretVATpercentKey(this.ctarifaIva,cporcentajeRI,ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        TretVATpercent tporcentajeRI = (TretVATpercent) Helper.getBean(TretVATpercent.class, tporcentajeRIKey);
        if(tporcentajeRI!=null){
        	// The code is stored as the VAT concept only together with a found percentage, so
        	// getConceptoRI and getPorcentajeRI come from the same row.
        	this.cconceptoRI=cporcentajeRI;
        	this.porcentajeRI=tporcentajeRI.getPorcentajeretencioniva();
        }	      
	}

	private void valorRetencionIva(BigDecimal valor_iva_item) {
		// For example, VAT 24 at 30% gives 24 × 0.3 = 7.2.
		this.valorRI = valor_iva_item.multiply(this.porcentajeRI.divide(new BigDecimal(100)));
		
	}

}
