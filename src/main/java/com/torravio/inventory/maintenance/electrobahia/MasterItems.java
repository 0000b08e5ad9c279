/*
 * Creates a new inventory item from the first TCUENTAINVENTARIO record, or hands the whole detail
 * to MaintenanceProcessor when the MAINTENANCE flag is set. On the creation path, executeNormal
 * reads the item fields and looks up the sub-class row to get its accounting classification and
 * grouping. It then asks obtainSequenceItem for the next four-digit sequence within the line,
 * class and brand. With that sequence it builds the parent and movement account codes, stores the
 * movement code in CCUENTA and passes everything to NewItemInventory.NewItem.
 */
package com.torravio.inventory.maintenance.electrobahia;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.hb.UtilHB;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.hb.persistence.inventory.iteSC.TsubClassItemid;
import com.torravio.hb.persistence.inventory.iteSC.TsubClassItemidKey;
import com.torravio.inventory.NewItemInventory;
import com.torravio.processor.maintenance.MaintenanceCommand;
import com.torravio.processor.maintenance.MaintenanceProcessor;

import java.math.BigDecimal;
import java.text.MessageFormat;

import org.apache.commons.lang.StringUtils;

@SuppressWarnings("deprecation")
public class MasterItems extends MaintenanceCommand {

	/**
	 * Takes the highest numeric secuencia among items of one company, line, class and brand whose
	 * fhasta equals the default expiry timestamp and whose movimiento is '1', plus one. The
	 * sequence is therefore local to each line/class/brand group, and the cast makes "0010"
	 * compare above "0009" numerically.
	 */
	private static final String HQL_SECUENCIAACTUAL = "select max(cast(i.secuencia as long)) + 1 from com.torravio.hb.persistence.inventory.couIn.TcountInve i "
			+ " where i.pk.cpersona_compania = :vcompany and i.pk.fhasta = :vfhasta "
			+ " and i.clineaitem = :vclinea "
			+ " and i.cclaseitem = :vcclase "
			+ " and i.cmarca = :vcmarca and i.movimiento = '1'";

	public MasterItems() {
		super();
	}

	/**
	 * Returns the same Detail it receives. Only the non-maintenance branch reads item fields; the
	 * other branch does no item work here.
	 */
	public Detail executeNormal(Detail pDetail) throws Exception {
		boolean mantenimiento = pDetail.findFieldByName("MAINTENANCE").getBooleanValue();
		if (!mantenimiento) {
			Integer company = pDetail.getCompany();
			Integer branch = pDetail.getOriginBranch();
			Integer office = pDetail.getOriginOffice();
			String subsystem = pDetail.getSubsystem();
			// A null command parameter is treated as "1". The value is passed on to NewItem as a
			// string via toString().
			Object valida_item_repetido=this.getParameter();
			if (valida_item_repetido==null) {
				valida_item_repetido = "1";
			}
			Table tablaTcuentaInventario = pDetail.findTableByName("TCUENTAINVENTARIO");
			// Only record 0 is read, so a table holding several records still produces a single
			// item.
			Record registroInventario = tablaTcuentaInventario.findRecordByNumber(0);
			String descripcion = registroInventario.findFieldByName("DESCRIPCION").getStringValue();
			String descripcion_alterna = registroInventario.findFieldByName("DESCRIPCIONALTERNATIVA").getStringValue();			
			String ctipo = registroInventario.findFieldByName("CTIPOITEM").getStringValue();
			String clinea = registroInventario.findFieldByName("CLINEAITEM").getStringValue();
			String cclase = registroInventario.findFieldByName("CCLASEITEM").getStringValue();
			String csubclase = registroInventario.findFieldByName("CSUBCLASEITEM").getStringValue();
			
			TsubClassItemidKey tsubclaseItemKey=new TsubClassItemidKey(company, clinea, cclase, csubclase);
			// The sub-class row is fetched by company, line, class and sub-class. Its
			// classification and grouping are passed to NewItem instead of values taken from the
			// record.
			TsubClassItemid tsubclaseItem=(TsubClassItemid)Helper.getBean(TsubClassItemid.class, tsubclaseItemKey);
			
			String cclasificacionContable=tsubclaseItem.getCclasificacioncontable(); 
			String cagrupacionContable=tsubclaseItem.getCagrupacioncontable();
			
			String cnivel1 = registroInventario.findFieldByName("CNIVEL1").getStringValue();
			String cnivel2 = registroInventario.findFieldByName("CNIVEL2").getStringValue();
			String ccalidad = registroInventario.findFieldByName("CCALIDAD").getStringValue();
			String cmatiz = registroInventario.findFieldByName("CMATIZ").getStringValue();
			String ccalibre = registroInventario.findFieldByName("CCALIBRE").getStringValue();
			String atributos = registroInventario.findFieldByName("ATRIBUTOS").getStringValue();
			String cmarca = registroInventario.findFieldByNameCreate("CMARCA").getStringValue();
			String cunidad = registroInventario.findFieldByNameCreate("CUNIDAD").getStringValue();
			String cimagen = registroInventario.findFieldByNameCreate("CIMAGEN").getStringValue();
			String ctarifaiva=registroInventario.findFieldByNameCreate("CTARIFAIVA").getStringValue();
			String ctarifaice=registroInventario.findFieldByNameCreate("CTARIFAICE").getStringValue();
			Integer afinidadbase = registroInventario.findFieldByNameCreate("AFINIDADBASE").getIntegerValue();
			Integer afinidad = registroInventario.findFieldByNameCreate("AFINIDAD").getIntegerValue();
			String codigo_a = registroInventario.findFieldByNameCreate("CODIGO_A").getStringValue();
			String codigo_b = registroInventario.findFieldByNameCreate("CODIGO_B").getStringValue();
			String codigo_c = registroInventario.findFieldByNameCreate("CODIGO_C").getStringValue();
			Integer factorconversion = registroInventario.findFieldByNameCreate("FACTORCONVERSION").getIntegerValue();
			String cunidad_secundaria = registroInventario.findFieldByNameCreate("CUNIDAD_SECUNDARIA").getStringValue();
			BigDecimal peso = registroInventario.findFieldByNameCreate("PESO").getBigDecimalValue();
			String cunidad_peso = registroInventario.findFieldByNameCreate("CUNIDAD_PESO").getStringValue();
			BigDecimal volumen = registroInventario.findFieldByNameCreate("VOLUMEN").getBigDecimalValue();
			String cunidad_volumen = registroInventario.findFieldByNameCreate("CUNIDAD_VOLUMEN").getStringValue();
			Integer tieneubicacion = registroInventario.findFieldByNameCreate("TIENEUBICACION").getIntegerValue();
			Integer controlaabc = registroInventario.findFieldByNameCreate("CONTROLAABC").getIntegerValue();
			Integer controlacalidad = registroInventario.findFieldByNameCreate("CONTROLACALIDAD").getIntegerValue();
			String manejaseries = registroInventario.findFieldByNameCreate("MANEJASERIES").getStringValue();
			String manejapuntos = registroInventario.findFieldByNameCreate("MANEJAPUNTOS").getStringValue();
			String retiene = registroInventario.findFieldByNameCreate("RETIENE").getStringValue();
			String estadoserie = registroInventario.findFieldByNameCreate("ESTADOSERIE").getStringValue();
			String manejacatalogo = registroInventario.findFieldByNameCreate("MANEJACATALOGO").getStringValue();

			/*
			 * Obtengo la secuencia de la cuenta
			 */
			String secuencia = obtainSequenceItem(company, clinea, cclase, cmarca);
			
			/*
			 * Obtengo la cuenta padre (auxiliar) y la cuenta de movimiento
			 */
			String ccuentaPadre = MessageFormat.format("{0}{1}{2}", clinea, cclase, cmarca);
			// Parent code is line+class+brand and the movement code appends sub-class and
			// sequence. For example, line "01", class "02", brand "03", sub-class "04" and
			// sequence "0042" give parent "010203" and movement "010203040042".
			String ccuentaMovimiento = MessageFormat.format("{0}{1}{2}{3}{4}", clinea, cclase, cmarca, csubclase,
					secuencia);

			// CCUENTA is written into the detail before NewItem runs, so the generated movement
			// code is in pDetail both when it is handed over and when it is returned to the
			// caller.
			pDetail.findFieldByNameCreate("CCUENTA").setValue(ccuentaMovimiento);
						
			NewItemInventory nuevoItem=new NewItemInventory();
			// The argument order must match the NewItem signature exactly. Several neighbours
			// share a type (String, Integer, BigDecimal), so a swap would still compile.
			nuevoItem.NewItem(pDetail, company, ctipo, clinea, cclase, csubclase, cclasificacionContable, cagrupacionContable, 
					atributos, cmarca, cunidad, ctarifaiva, ctarifaice, afinidadbase, afinidad, codigo_a, codigo_b, codigo_c, factorconversion, 
					cunidad_secundaria, tieneubicacion, controlaabc, controlacalidad, volumen, cunidad_volumen, peso, cunidad_peso, 
					manejaseries, manejapuntos, cnivel1, cnivel2, ccalidad, cmatiz, ccalibre, descripcion, cimagen, 
					descripcion_alterna, secuencia, ccuentaPadre, ccuentaMovimiento, branch, office, subsystem, retiene, 
					estadoserie, manejacatalogo, valida_item_repetido.toString());
		} else {
			// A new processor is created for each call and receives the unchanged detail.
			MaintenanceProcessor maintenance = new MaintenanceProcessor();
			maintenance.execute(pDetail);
		}
		return pDetail;
	}	
	
	/**
	 * The query filters on company, line, class and brand, so each brand within a line and class
	 * keeps its own count.
	 */
	private String obtainSequenceItem(Integer company, String clinea, String cclase, String cmarca) {
		UtilHB utilhb = new UtilHB();
		utilhb.setSentence(HQL_SECUENCIAACTUAL);
		utilhb.setInteger("vcompany", company);
		// The query matches only rows whose fhasta equals this constant.
		utilhb.setTimestamp("vfhasta", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		utilhb.setString("vclinea", clinea);
		utilhb.setString("vcclase", cclase);
		utilhb.setString("vcmarca", cmarca);
		// max over no matching rows yields null, and the code then falls back to 1, so the first
		// item of a group gets "0001".
		Long nextSequence = (Long) utilhb.getObject();
		Long secuenciaAux = Long.valueOf(1);
		if (nextSequence != null) {
			secuenciaAux = nextSequence;
		}
		String secuencia = secuenciaAux.toString();
		// Left-pads to four digits, so 42 becomes "0042". From 10000 onward the count is negative,
		// commons-lang repeat returns an empty string, and the number keeps all its digits.
		secuencia = StringUtils.repeat("0", 4 - secuencia.length()).concat(secuencia);
		return secuencia;
	}

	/**
	 * Reversal returns the detail untouched; no created item is removed here.
	 */
	public Detail executeReverse(Detail pDetail) throws Exception {
		return pDetail;
	}

}
