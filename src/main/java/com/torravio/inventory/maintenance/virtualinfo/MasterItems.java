/*
 * Creates a new inventory item, or passes an existing one to the generic maintenance processor.
 * For a new item, executeNormal reads the line, class and subclass codes from the request detail
 * and asks obtainSequenceItem for the next four-digit sequence. From these it builds a parent
 * account code and a movement account code. newItem then creates, in a fixed order, the account
 * ID, account, inventory account ID, inventory account, sub-account ID, person account ID and
 * person account rows for both codes, and finally one zeroed stock row per cellar for the movement
 * code. Every creation step looks up its key first and saves only when nothing is found.
 */
package com.torravio.inventory.maintenance.virtualinfo;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.exception.TorravioException;
import com.torravio.common.hb.UtilHB;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.fin.helper.FinancialParameters;
import com.torravio.hb.persistence.acco.Taccount;
import com.torravio.hb.persistence.acco.TaccountKey;
import com.torravio.hb.persistence.acco.Taccountid;
import com.torravio.hb.persistence.acco.TaccountidKey;
import com.torravio.hb.persistence.acco.Tsubaccountid;
import com.torravio.hb.persistence.acco.TsubaccountidKey;
import com.torravio.hb.persistence.acco.person.Tpersonaccount;
import com.torravio.hb.persistence.acco.person.TpersonaccountKey;
import com.torravio.hb.persistence.acco.person.Tpersonaccountid;
import com.torravio.hb.persistence.acco.person.TpersonaccountidKey;
import com.torravio.hb.persistence.inventory.couIn.TcountInve;
import com.torravio.hb.persistence.inventory.couIn.TcountInveKey;
import com.torravio.hb.persistence.inventory.couIn.TcountInveid;
import com.torravio.hb.persistence.inventory.couIn.TcountInveidKey;
import com.torravio.hb.persistence.inventory.salIn.TsaldInve;
import com.torravio.hb.persistence.inventory.salIn.TsaldInveKey;
import com.torravio.inventory.helper.ItemsHelper;
import com.torravio.processor.maintenance.MaintenanceCommand;
import com.torravio.processor.maintenance.MaintenanceProcessor;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Maintenance command whose normal path builds every row a new item needs. Each helper receives
 * the same company and the two account codes computed once in executeNormal, so all rows share one
 * family of keys.
 */
public class MasterItems extends MaintenanceCommand {

	/**
	 * Returns the highest numeric sequence already used for this company, line, class and
	 * subclass, plus one. Casting to long makes the maximum numeric rather than textual, so 0009
	 * and 0010 compare as 9 and 10. Only rows whose movimiento is '1' count. When no rows match,
	 * max yields null, and obtainSequenceItem turns that into 1.
	 */
	private static final String HQL_SECUENCIAACTUAL = "select max(cast(i.secuencia as long)) + 1 from com.torravio.hb.persistence.inventory.couIn.TcountInve i "
			+ " where i.pk.cpersona_compania = :vcompany and "
			+ "i.clineaitem = :vclinea "
			+ " and i.cclaseitem = :vcclase "
			+ " and i.csubclaseitem = :vcsubclase and i.movimiento = '1'";

	/**
	 * Returns the same detail it receives. On the new-item path that detail also carries the
	 * generated movement account code in CCUENTA.
	 */
	@Override
	public Detail executeNormal(Detail pDetail) throws Exception {

		// Indica si es mantenimiento de un ITEM existente
		boolean mantenimiento = pDetail.findFieldByName("MAINTENANCE")
				.getBooleanValue();

		// A false MAINTENANCE flag means a new item, so the whole creation chain runs and the
		// maintenance processor is never called. A true flag skips all of it.
		if (!mantenimiento) {

			// Obtener valores del detalle
			Integer company = pDetail.getCompany();
			String ctipo = (String) pDetail.findFieldByName("TYPEITEM")
					.getValue();
			String clinea = (String) pDetail.findFieldByName("LINE").getValue();
			String cclase = (String) pDetail.findFieldByName("CLASS")
					.getValue();
			String csubclase = (String) pDetail.findFieldByName("SUBCLASS")
					.getValue();
			String cclasificacionContable = (String) pDetail.findFieldByName(
					"CLASSIFICATIONACCOUNTING").getValue();
			String cagrupacionContable = (String) pDetail.findFieldByName(
					"GROUPINGACCOUNTING").getValue();
			String cnivel1 = (String) pDetail.findFieldByName("CNIVEL1")
					.getValue();
			String cnivel2 = (String) pDetail.findFieldByName("CNIVEL2")
					.getValue();
			String ccalidad = "0";
			String cmatiz = "0";
			String ccalibre = "0";

			// Parte de la cuenta (el resultado no se utiliza)
			MessageFormat.format("{0}{1}{2}", ccalidad,
					StringUtils.repeat("0", 2 - cmatiz.length()).concat(cmatiz),
					StringUtils.repeat("0", 2 - ccalibre.length())
							.concat(ccalibre));

			// Obtener secuencia actual de ITEM'S de acuerdo a la linea, clase
			// y subclase
			String secuencia = obtainSequenceItem(company, clinea, cclase,
					csubclase);

			// Construir cuenta
			String ccuentaMovimiento = MessageFormat.format("{0}{1}{2}{3}{4}{5}", clinea,
					cclase, csubclase, secuencia, "100", "100");
			String ccuentaPadre = MessageFormat.format("{0}{1}{2}{3}{4}", clinea,
					cclase, csubclase, secuencia, "100");

			// The movement code goes into CCUENTA before any row is saved, so it is in the
			// returned detail whenever creation succeeds.
			pDetail.findFieldByNameCreate("CCUENTA").setValue(ccuentaMovimiento);

			// Nuevo ITEM
			newItem(pDetail, company, ctipo, clinea, cclase, csubclase,
					secuencia, ccuentaPadre, ccuentaMovimiento,
					cclasificacionContable, cagrupacionContable);
		} else {

			// Realizar mantenimiento
			MaintenanceProcessor maintenance = new MaintenanceProcessor();
			// Existing items are handled entirely by the generic processor using the same detail.
			// No row is created by this class in that case.
			maintenance.execute(pDetail);

		}

		return pDetail;
	}

	/**
	 * Siguiente secuencia de ITEM de movimiento, completada con ceros a la
	 * izquierda hasta 4 digitos.
	 */
	private String obtainSequenceItem(Integer company, String clinea,
			String cclase, String csubclase) {

		UtilHB utilhb = new UtilHB();
		utilhb.setSentence(HQL_SECUENCIAACTUAL);
		utilhb.setInteger("vcompany", company);
		utilhb.setTimestamp("vfhasta", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		utilhb.setString("vclinea", clinea);
		utilhb.setString("vcclase", cclase);
		utilhb.setString("vcsubclase", csubclase);
		// The query returns a single Long, or null when no movement row matches.
		Long nextSequence = (Long) utilhb.getObject();
		Long secuenciaAux = 1L;
		if (nextSequence != null) {
			secuenciaAux = nextSequence;
		}
		String secuencia = secuenciaAux.toString();
		// Pads on the left to four characters, so 7 becomes 0007 and 42 becomes 0042. From 10000
		// on, 4 minus the length is negative, StringUtils.repeat returns an empty string, and the
		// number is kept unpadded at five or more digits.
		secuencia = StringUtils.repeat("0", 4 - secuencia.length()).concat(secuencia);
		return secuencia;
	}

	/**
	 * The steps run in this order. newCuentaInventario is the only step that throws when its
	 * movement row already exists, so by then the account ID, account and inventory ID steps may
	 * already have saved rows. The sub-account, person account and stock steps are not reached in
	 * that case.
	 */
	@SuppressWarnings("unused")
	private void newItem(Detail pDetail, Integer company, String ctipo,
			String clinea, String cclase, String csubclase, String secuencia,
			String ccuentaPadre, String ccuentaMovimiento,
			String cclasificacionContable, String cagrupacionContable)
			throws Exception {

		// --------Cuenta ID-------------
		newCuentaID(company, ccuentaMovimiento, ccuentaPadre);

		// -----------Cuenta----------
		newCuenta(pDetail, company, ccuentaPadre, ccuentaMovimiento,
				cclasificacionContable, cagrupacionContable);

		// -----------Cuenta de Inventario ID----------
		newCuentaInventarioID(company, ccuentaPadre, ccuentaMovimiento);

		// ----------Cuenta de Inventario----------
		newCuentaInventario(pDetail, company, ctipo, clinea, cclase, csubclase,
				ccuentaPadre, ccuentaMovimiento, secuencia);

		// ----------Sub-Cuenta ID----
		newSubCuentaID(company, ccuentaMovimiento, ccuentaPadre);

		// ---------Cuentas Persona ID-------
		newCuentasPersonaID(company, ccuentaMovimiento, ccuentaPadre);

		// ---------Cuentas Persona----------------
		newCuentasPersona(company, ccuentaMovimiento, ccuentaPadre);		

		// -----------Saldos de Inventario---------------
		newStockItem(pDetail, company, ccuentaMovimiento);
	}
	


	/**
	 * Registers both codes in the account ID table, parent first, each tagged CPR. A code that is
	 * already present is left as it is, so a second run for the same codes saves nothing here.
	 */
	private void newCuentaID(Integer company, String ccuentaMovimiento,
			String ccuentaPadre) throws Exception {
		TaccountidKey tcuentaIdPadreKey = new TaccountidKey(ccuentaPadre, company);
		Taccountid validateItemPadre = (Taccountid) Helper.getBean(Taccountid.class, tcuentaIdPadreKey);

		if (validateItemPadre == null) {
			Taccountid tcuentaIdPadre = new Taccountid(tcuentaIdPadreKey, "CPR");
			Helper.save(tcuentaIdPadre);
		}

		TaccountidKey tcuentaIdMovimientoKey = new TaccountidKey(ccuentaMovimiento, company);
		Taccountid validateItemMovimiento = (Taccountid) Helper.getBean(Taccountid.class, tcuentaIdMovimientoKey);

		if (validateItemMovimiento == null) {
			Taccountid tcuentaIdMovimiento = new Taccountid(
					tcuentaIdMovimientoKey, "CPR");
			Helper.save(tcuentaIdMovimiento);
		}		

	}

	/**
	 * Creates the general account rows for the parent and movement codes. Each is keyed by code,
	 * default expiry timestamp and company, and the code is passed twice to the constructor. Both
	 * rows get the same subsystem, accounting classification and grouping, product group 01,
	 * product 001, and the origin branch and office of the request.
	 */
	private void newCuenta(Detail pDetail, Integer company,
			String ccuentaPadre, String ccuentaMovimiento,
			String cclasificacionContable, String cagrupacionContable)
			throws Exception {

		TaccountKey tcuentaPadreKey = new TaccountKey(ccuentaPadre,
				ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, company);
		Taccount validateItemPadre = (Taccount) Helper
				.getBean(Taccount.class, tcuentaPadreKey);
		if (validateItemPadre == null) {
			Taccount tcuentaPadre = new Taccount(tcuentaPadreKey,
					ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, ccuentaPadre,
					ccuentaPadre);

			tcuentaPadre.setCsubsistema(pDetail.getSubsystem());
			tcuentaPadre.setCclasificacioncontable(cclasificacionContable);
			tcuentaPadre.setCagrupacioncontable(cagrupacionContable);
			tcuentaPadre.setCgrupoproducto("01");
			tcuentaPadre.setCproducto("001");
			// The currency comes from the financial configuration, not from the request, so every
			// item gets the configured local currency.
			tcuentaPadre.setCmoneda(FinancialParameters.getConfig().getString(
					"localCurrency"));
			tcuentaPadre.setCsucursal(pDetail.getOriginBranch());
			tcuentaPadre.setCoficina(pDetail.getOriginOffice());
			Helper.save(tcuentaPadre);
		}

		TaccountKey tcuentaMovimientoKey = new TaccountKey(ccuentaMovimiento,
				ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, company);
		Taccount validateItemMovimiento = (Taccount) Helper.getBean(Taccount.class,
				tcuentaMovimientoKey);

		if (validateItemMovimiento == null) {
			Taccount tcuentaMovimiento = new Taccount(tcuentaMovimientoKey,
					ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP,
					ccuentaMovimiento, ccuentaMovimiento);
			tcuentaMovimiento.setCsubsistema(pDetail.getSubsystem());
			tcuentaMovimiento.setCclasificacioncontable(cclasificacionContable);
			tcuentaMovimiento.setCagrupacioncontable(cagrupacionContable);
			tcuentaMovimiento.setCgrupoproducto("01");
			tcuentaMovimiento.setCproducto("001");
			tcuentaMovimiento.setCmoneda(FinancialParameters.getConfig()
					.getString("localCurrency"));
			tcuentaMovimiento.setCsucursal(pDetail.getOriginBranch());
			tcuentaMovimiento.setCoficina(pDetail.getOriginOffice());
			Helper.save(tcuentaMovimiento);
		}

	}

	/**
	 * Creates inventory account ID rows for both codes, keyed only by company and code. Existing
	 * rows are kept unchanged.
	 */
	private void newCuentaInventarioID(Integer company, String ccuentaPadre,
			String ccuentaMovimiento) throws Exception {

		TcountInveidKey tcuentaInventarioIdPadreKey = new TcountInveidKey(
				company, ccuentaPadre);
		TcountInveid validateItemPadre = (TcountInveid) Helper.getBean(TcountInveid.class,
				tcuentaInventarioIdPadreKey);

		if (validateItemPadre == null) {
			TcountInveid tcuentaInventarioIdPadre = new TcountInveid(
					tcuentaInventarioIdPadreKey);
			Helper.save(tcuentaInventarioIdPadre);
		}

		TcountInveidKey tcuentaInventarioIdMovimientoKey = new TcountInveidKey(
				company, ccuentaMovimiento);
		TcountInveid validateItemMovimiento = (TcountInveid) Helper.getBean(
				TcountInveid.class, tcuentaInventarioIdMovimientoKey);

		if (validateItemMovimiento == null) {
			TcountInveid tcuentaInventarioIdMovimiento = new TcountInveid(
					tcuentaInventarioIdMovimientoKey);
			Helper.save(tcuentaInventarioIdMovimiento);
		}

	}

	/**
	 * Crea la cuenta de inventario padre y la de movimiento; falla si la de
	 * movimiento ya existe.
	 */
	private void newCuentaInventario(Detail pDetail, Integer company,
	        String ctipo, String clinea, String cclase, String csubclase,
	        String ccuentaPadre, String ccuentaMovimiento, String secuencia)
	        throws Exception
	{
		// Descriptive data comes from the first record of the TCUENTAINVENTARIO table in the
		// detail. Both rows take its DESCRIPCION, and only the movement row gets the other
		// attributes.
		Table tablaTcuentaInventario = pDetail
		        .findTableByName("TCUENTAINVENTARIO");
		Record registroInventario = tablaTcuentaInventario
		        .findRecordByNumber(0);
		String descripcion = registroInventario.findFieldByName("DESCRIPCION")
		        .getStringValue();
		// New inventory rows start at version 0.
		Integer versionControl = 0;
		TcountInveKey tcuentaInventarioPadreKey = new TcountInveKey(
		        ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, company, ccuentaPadre);
		TcountInve validateItemPadre = (TcountInve) Helper.getBean(
		        TcountInve.class, tcuentaInventarioPadreKey);
		// A missing parent row is created with the line, class, subclass and the same sequence as
		// the movement row, but without any of the item attributes.
		if (validateItemPadre == null)
		{
			TcountInve tcuentaInventarioPadre = new TcountInve(
			        tcuentaInventarioPadreKey, ctipo, descripcion,
			        ApplicationDates.getDBTimestamp(), versionControl, "0", "0");
			tcuentaInventarioPadre.setClineaitem(clinea);
			tcuentaInventarioPadre.setCclaseitem(cclase);
			tcuentaInventarioPadre.setCsubclaseitem(csubclase);
			tcuentaInventarioPadre.setSecuencia(secuencia);
			Helper.save(tcuentaInventarioPadre);
		}

		TcountInveKey tcuentaInventarioMovimientoKey = new TcountInveKey(
		        ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, company,
		        ccuentaMovimiento);
		TcountInve validateItemMovimiento = (TcountInve) Helper.getBean(
		        TcountInve.class, tcuentaInventarioMovimientoKey);
		// If the movement row already exists under the default expiry timestamp, ITEM001 is thrown
		// with the description as the message argument. Nothing after this point in the item chain
		// runs.
		if (validateItemMovimiento == null)
		{
			// The movement row differs from the parent by passing "1" instead of "0" as the last
			// constructor argument, and it carries every attribute from the request record.
			TcountInve tcuentaInventarioMovimiento = new TcountInve(
			        tcuentaInventarioMovimientoKey, ctipo, descripcion,
			        ApplicationDates.getDBTimestamp(), versionControl, "0", "1");
			tcuentaInventarioMovimiento.setClineaitem(clinea);
			tcuentaInventarioMovimiento.setCclaseitem(cclase);
			tcuentaInventarioMovimiento.setCsubclaseitem(csubclase);
			tcuentaInventarioMovimiento.setSecuencia(secuencia);
			tcuentaInventarioMovimiento.setCmarca(registroInventario.findFieldByName("CMARCA")
                        .getStringValue());
			tcuentaInventarioMovimiento.setCunidad(registroInventario.findFieldByName("CUNIDAD")
                        .getStringValue());
			tcuentaInventarioMovimiento.setCtarifaiva(registroInventario.findFieldByName("CTARIFAIVA")
                        .getStringValue());
			tcuentaInventarioMovimiento.setCtarifaice(registroInventario.findFieldByName("CTARIFAICE")
                        .getStringValue());
			tcuentaInventarioMovimiento.setCnivel1(registroInventario.findFieldByName("CNIVEL1")
                        .getStringValue());
			tcuentaInventarioMovimiento.setCnivel2(registroInventario.findFieldByName("CNIVEL2")
                        .getStringValue());
			tcuentaInventarioMovimiento.setAfinidadbase(registroInventario.findFieldByName("AFINIDADBASE")
                        .getIntegerValue());
			tcuentaInventarioMovimiento.setAfinidad(registroInventario.findFieldByName("AFINIDAD")
                        .getIntegerValue());
			tcuentaInventarioMovimiento.setCodigo_a(registroInventario.findFieldByName("CODIGO_A")
                        .getStringValue());
			tcuentaInventarioMovimiento.setCodigo_b(registroInventario.findFieldByName("CODIGO_B")
                        .getStringValue());
			tcuentaInventarioMovimiento.setCodigo_c(registroInventario.findFieldByName("CODIGO_C")
                        .getStringValue());
			tcuentaInventarioMovimiento.setFactorconversion(registroInventario.findFieldByName("FACTORCONVERSION")
                        .getBigDecimalValue());
			tcuentaInventarioMovimiento.setCunidad_secundaria(registroInventario.findFieldByName("CUNIDAD_SECUNDARIA")
                        .getStringValue());
			tcuentaInventarioMovimiento.setTieneubicacion(registroInventario.findFieldByName("TIENEUBICACION")
                        .getIntegerValue());
			tcuentaInventarioMovimiento.setControlaabc(registroInventario.findFieldByName("CONTROLAABC")
                        .getIntegerValue());
			tcuentaInventarioMovimiento.setControlacalidad(registroInventario.findFieldByName("CONTROLACALIDAD")
                        .getIntegerValue());
			// The image code is copied only when the field has a string value. It is then read as
			// an integer and widened to long, so a null CIMAGEN leaves the image unset.
			if (registroInventario.findFieldByName("CIMAGEN").getStringValue() != null )
				tcuentaInventarioMovimiento.setCimagen(registroInventario.findFieldByName("CIMAGEN")
	                        .getIntegerValue().longValue());
			tcuentaInventarioMovimiento.setVolumen(registroInventario.findFieldByName("VOLUMEN")
                        .getBigDecimalValue());
			tcuentaInventarioMovimiento.setCunidad_volumen(registroInventario.findFieldByName("CUNIDAD_VOLUMEN")
                        .getStringValue());
			tcuentaInventarioMovimiento.setPeso(registroInventario.findFieldByName("PESO")
                        .getBigDecimalValue());
			tcuentaInventarioMovimiento.setCunidad_peso(registroInventario.findFieldByName("CUNIDAD_PESO")
                        .getStringValue());
			tcuentaInventarioMovimiento.setManejaseries(registroInventario.findFieldByName("MANEJASERIES")
                        .getStringValue());
			tcuentaInventarioMovimiento.setManejapuntos(registroInventario.findFieldByName("MANEJAPUNTOS")
                        .getStringValue());

			Helper.save(tcuentaInventarioMovimiento);
		}
		else
			throw new TorravioException("ITEM001",
			        "El ITEM {0} YE FUE INGRESADO",
			        new Object[] { descripcion });
	}

	/**
	 * Creates sub-account ID rows for both codes, always with sub-account number 0. Existing rows
	 * are left alone.
	 */
	private void newSubCuentaID(Integer company, String ccuentaMovimiento,
			String ccuentaPadre) throws Exception {

		TsubaccountidKey tsubcuentaPadreKey = new TsubaccountidKey(ccuentaPadre, company, 0);
		Tsubaccountid validateItemPadre = (Tsubaccountid) Helper.getBean(Tsubaccountid.class, tsubcuentaPadreKey);
		if (validateItemPadre == null) {
			Tsubaccountid tsubcuentaPadre = new Tsubaccountid(tsubcuentaPadreKey);
			Helper.save(tsubcuentaPadre);
		}

		TsubaccountidKey tsubcuentaMovimientoKey = new TsubaccountidKey(ccuentaMovimiento, company, 0);
		Tsubaccountid validateItemMovimiento = (Tsubaccountid) Helper.getBean(Tsubaccountid.class, tsubcuentaMovimientoKey);
		if (validateItemMovimiento == null) {
			Tsubaccountid tsubcuentaMovimiento = new Tsubaccountid(tsubcuentaMovimientoKey);
			Helper.save(tsubcuentaMovimiento);
		}

	}

	private void newCuentasPersonaID(Integer company,
			String ccuentaMovimiento, String ccuentaPadre) throws Exception {

		// The company is passed in both the first and last key positions, with the account code
		// between them. The movement key below follows the same pattern.
		TpersonaccountidKey tcuentaPersonaPadreIdKey = new TpersonaccountidKey(company, ccuentaPadre, company);
		Tpersonaccountid validateItemPadre = (Tpersonaccountid) Helper.getBean(Tpersonaccountid.class, tcuentaPersonaPadreIdKey);
		if (validateItemPadre == null) {
			Tpersonaccountid tcuentaPersonaPadreId = new Tpersonaccountid(tcuentaPersonaPadreIdKey);
			Helper.save(tcuentaPersonaPadreId);
		}

		TpersonaccountidKey tcuentaPersonaMovimientoIdKey = new TpersonaccountidKey(company, ccuentaMovimiento, company);
		Tpersonaccountid validateItemMovimiento = (Tpersonaccountid) Helper.getBean(Tpersonaccountid.class, tcuentaPersonaMovimientoIdKey);
		if (validateItemMovimiento == null) {
			Tpersonaccountid tcuentaPersonaMovimientoId = new Tpersonaccountid(tcuentaPersonaMovimientoIdKey);
			Helper.save(tcuentaPersonaMovimientoId);
		}

	}

	/**
	 * Creates person account rows keyed like the ID rows plus the default expiry timestamp. Each
	 * new row is stamped with the database time when it is created.
	 */
	private void newCuentasPersona(Integer company, String ccuentaMovimiento,
			String ccuentaPadre) throws Exception {

		TpersonaccountKey tcuentaPersonaPadreKey = new TpersonaccountKey(company, ccuentaPadre, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, company);
		Tpersonaccount validateItemPadre = (Tpersonaccount) Helper.getBean(Tpersonaccount.class, tcuentaPersonaPadreKey);
		if (validateItemPadre == null) {
			Tpersonaccount tcuentaPersonaPadre = new Tpersonaccount(tcuentaPersonaPadreKey, ApplicationDates.getDBTimestamp());
			Helper.save(tcuentaPersonaPadre);
		}

		TpersonaccountKey tcuentaPersonaMovimientoKey = new TpersonaccountKey(company, ccuentaMovimiento, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, company);
		Tpersonaccount validateItemMovimiento = (Tpersonaccount) Helper.getBean(Tpersonaccount.class, tcuentaPersonaMovimientoKey);
		if (validateItemMovimiento == null) {
			Tpersonaccount tcuentaPersonaMovimiento = new Tpersonaccount(tcuentaPersonaMovimientoKey, ApplicationDates.getDBTimestamp());
			Helper.save(tcuentaPersonaMovimiento);
		}

	}

	/**
	 * Crea o reinicia en cero los saldos del ITEM en cada bodega.
	 */
	private void newStockItem(Detail pDetail, Integer company,
			String ccuentaMovimiento) throws Exception {

		// Every cellar the helper returns for the company gets a balance row for the movement
		// code. If the list is empty, no balance rows are written.
		List<Object> obtainAllCellar = ItemsHelper.getInstance().obtainAllCellar(company);

		for (Object data : obtainAllCellar) {
			// The string form of each returned value is used as the cellar code in the balance
			// key.
			String cbodega = data.toString();
			TsaldInveKey tsaldosInventarioKey = new TsaldInveKey(company,
					ccuentaMovimiento, cbodega,
					ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);

			TsaldInve tsaldosInventarioMov = (TsaldInve) Helper.getBean(TsaldInve.class,
					tsaldosInventarioKey);

			// A new row is saved with quantity, the three prices, minimum and maximum stock,
			// reorder point and balance all set to zero.
			if (tsaldosInventarioMov == null) {

				TsaldInve tsaldosInventario = new TsaldInve(
						tsaldosInventarioKey,
						ApplicationDates.getDBTimestamp());

				tsaldosInventario.setCantidadactual(BigDecimal.ZERO);
				tsaldosInventario.setPrecio1(BigDecimal.ZERO);
				tsaldosInventario.setPrecio2(BigDecimal.ZERO);
				tsaldosInventario.setPrecio3(BigDecimal.ZERO);
				tsaldosInventario.setStockminimo(BigDecimal.ZERO);
				tsaldosInventario.setStockmaximo(BigDecimal.ZERO);
				tsaldosInventario.setPuntoreorden(BigDecimal.ZERO);
				tsaldosInventario.setSaldo(BigDecimal.ZERO);

				Helper.save(tsaldosInventario);

			} else {
				// An existing row for this cellar and code is overwritten with the same zeros and
				// updated instead of being inserted again.
				tsaldosInventarioMov.setCantidadactual(BigDecimal.ZERO);
				tsaldosInventarioMov.setPrecio1(BigDecimal.ZERO);
				tsaldosInventarioMov.setPrecio2(BigDecimal.ZERO);
				tsaldosInventarioMov.setPrecio3(BigDecimal.ZERO);
				tsaldosInventarioMov.setStockminimo(BigDecimal.ZERO);
				tsaldosInventarioMov.setStockmaximo(BigDecimal.ZERO);
				tsaldosInventarioMov.setPuntoreorden(BigDecimal.ZERO);
				tsaldosInventarioMov.setSaldo(BigDecimal.ZERO);

				Helper.update(tsaldosInventarioMov);
			}
		}

	}

	/**
	 * Reversal returns the detail unchanged and removes none of the rows created by executeNormal.
	 */
	@Override
	public Detail executeReverse(Detail pDetail) throws Exception {
		return pDetail;
	}

}
