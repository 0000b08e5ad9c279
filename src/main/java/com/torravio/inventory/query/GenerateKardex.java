/*
 * Builds a paged inventory movement ledger for one company, with a running quantity and value
 * after each movement, and fills a TKARDEX table plus summary total fields on the request Detail.
 * execute turns the request fields into LIKE prefix patterns and gets the opening stock and
 * balance. It then runs the movement SQL twice: once paged through getItemMovements into
 * processKardex, which adds the visible rows, and once unpaged through getItemMovementsTotales
 * into processKardexTotales, which writes the totals. Both passes walk the rows in movement
 * sequence order. Each pass carries the quantity and value forward row by row, so the row order
 * decides every balance.
 */
package com.torravio.inventory.query;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.hb.UtilHB;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.hb.persistence.inventory.calib.Tcaliber;
import com.torravio.hb.persistence.inventory.calib.TcaliberKey;
import com.torravio.hb.persistence.inventory.lev1.Tlevel1;
import com.torravio.hb.persistence.inventory.lev1.Tlevel1Key;
import com.torravio.hb.persistence.inventory.lev2.Tlevel2;
import com.torravio.hb.persistence.inventory.lev2.Tlevel2Key;
import com.torravio.hb.persistence.inventory.nuan.Tnuance;
import com.torravio.hb.persistence.inventory.nuan.TnuanceKey;
import com.torravio.hb.persistence.inventory.quali.Tquality;
import com.torravio.hb.persistence.inventory.quali.TqualityKey;
import com.torravio.inventory.helper.ItemsHelper;
import com.torravio.processor.query.QueryCommand;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.hibernate.SQLQuery;

/**
 * Query command run through execute. The other public methods take every value as a parameter.
 * They keep no state between calls, apart from the Hibernate session that Helper supplies.
 */
public class GenerateKardex extends QueryCommand {

	/**
	 * Native SQL for one row per movement, ordered by sequence. The decode calls split quantity
	 * and price into an inbound pair and an outbound pair: for tipo 'E' the inbound columns are 0,
	 * and for tipo 'I' the outbound columns are 0. The {0} and {1} markers are replaced with the
	 * level and attribute clauses, or removed. Column positions 0 to 20 are the indexes that
	 * processKardex and processKardexTotales read.
	 */
	private static final String SQL_KARDEX = "select tmi.freal, tmi.tipo, tmi.ctipodocumentoinventario, doc.descripcion,tmi.numerodocumento, tmi.cperiodo,tmi.cbodega,bo.descripcion as descripcionbodega,tmi.ccuenta, decode(tmi.tipo, 'E', 0, tmi.cantidad) as ingcantidad, decode(tmi.tipo, 'I',0, tmi.cantidad) as egrcantidad, decode(tmi.tipo, 'E', 0, tmi.precio) as ingcosto, decode(tmi.tipo, 'I',0, tmi.precio) as egrcosto, ci.clineaitem, ci.cclaseitem, ci.csubclaseitem, ci.ccalidad,ci.cmatiz,ci.ccalibre,ci.cnivel1,ci.cnivel2 from tmovimientosinventario tmi,ttiposdocumentoinventario doc,tcodigosbodega bo, tcuentainventario ci where tmi.cpersona_compania = :vcompany and tmi.ccuenta like :vccuenta and ci.cpersona_compania = tmi.cpersona_compania and ci.fhasta = :vfhasta and ci.movimiento = '1' and ci.ccuenta = tmi.ccuenta and bo.cpersona_compania = tmi.cpersona_compania and (tmi.cbodega like :vcbodega or tmi.cbodega like :vcbodega_destino) and trunc(tmi.freal) between to_timestamp(:vfechainicial, 'dd-MM-yyyy') and to_timestamp(:vfechafinal, 'dd-MM-yyyy') and ci.clineaitem like :vclineaitem and ci.cclaseitem like :vcclaseitem and ci.csubclaseitem like :vcsubclaseitem {0} and tmi.ctipodocumentoinventario like :vctipodocumentoinventario {1} and doc.fhasta = fncfhasta and bo.cbodega = tmi.cbodega and bo.cpersona_compania = tmi.cpersona_compania and bo.fhasta = fncfhasta and doc.ctipodocumentoinventario = tmi.ctipodocumentoinventario and doc.fhasta = fncfhasta order by tmi.secuencia asc";

	/**
	 * HQL that returns origin code, origin description, destination code and destination
	 * description for one transfer document. It joins the warehouse table twice, once for each
	 * side.
	 */
	private static final String HQL_BODEGA = "select t.cbodega_origen,b1.descripcion,t.cbodega_destino,b.descripcion from com.torravio.hb.persistence.inventory.ctrCe.TctranCel t, com.torravio.hb.persistence.inventory.codBo.TcodeCeller b, com.torravio.hb.persistence.inventory.codBo.TcodeCeller b1 where t.pk.cpersona_compania = :vcompany and t.pk.fhasta = :vfhasta and t.pk.numerodocumento = :vnumerodocumento and t.pk.cperiodo = :vperiodo and b.pk.cpersona_compania = :vcompany and b.pk.fhasta = :vfhasta and b.pk.cbodega = t.cbodega_destino and b1.pk.cpersona_compania = :vcompany and b1.pk.fhasta = :vfhasta and b1.pk.cbodega = t.cbodega_origen";

	/**
	 * Reads the filters, gets the opening stock and balance, fetches one page of movements, sets
	 * the more-pages flag, fills TKARDEX and then writes the totals. The request's Detail is both
	 * the input and the returned result.
	 */
	@Override
	public Detail execute(Detail pDetail) throws Exception {
		Integer company = pDetail.getCompany();

		// Every text filter below follows the same rule: null becomes "%", which matches any
		// non-null value, and any other value gets "%" appended so it works as a prefix. For
		// example, an account "0102" becomes "0102%" and matches "010205".
		String ccuenta = (String) pDetail.findFieldByNameCreate("CCUENTA").getValue();

		if (ccuenta == null) {
			ccuenta = "%";
		} else {
			ccuenta += "%";
		}

		String ctipoDocumento = (String) pDetail.findFieldByNameCreate("TIPODOCUMENTO").getValue();
		if (ctipoDocumento == null) {
			ctipoDocumento = "%";
		} else {
			ctipoDocumento += "%";
		}

		// Quality, shade and caliber are read with getStringValue, unlike the account and document
		// type. Their "%" default is what the query builders check to decide whether to add the
		// attribute clause.
		String ccalidad = pDetail.findFieldByNameCreate("CCALIDAD").getStringValue();
		String cmatiz = pDetail.findFieldByNameCreate("CMATIZ").getStringValue();
		String ccalibre = pDetail.findFieldByNameCreate("CCALIBRE").getStringValue();
		if (ccalidad == null) {
			ccalidad = "%";
		} else {
			ccalidad += "%";
		}
		if (cmatiz == null) {
			cmatiz = "%";
		} else {
			cmatiz += "%";
		}
		if (ccalibre == null) {
			ccalibre = "%";
		} else {
			ccalibre += "%";
		}

		// Both dates arrive as strings and are passed to to_timestamp with the 'dd-MM-yyyy'
		// pattern, so they must be in that form. Rows are compared by trunc(freal), so both end
		// days count in full.
		String fechaInicial = pDetail.findFieldByNameCreate("FECHAINICIO").getDateValue();
		String fechaFinal = pDetail.findFieldByNameCreate("FECHAFIN").getDateValue();

		// The origin and destination warehouse patterns reach the SQL as an OR. processKardex also
		// compares them again, exactly, against each row.
		String cbodega = (String) pDetail.findFieldByNameCreate("CBODEGA").getValue();
		if (cbodega == null) {
			cbodega = "%";
		} else {
			cbodega += "%";
		}
		
		String cbodega_destino = (String) pDetail.findFieldByNameCreate("CBODEGA_DESTINO").getValue();
		if (cbodega_destino == null) {
			cbodega_destino = "%";
		} else {
			cbodega_destino += "%";
		}

		// The empty initial values are overwritten straight away. Only the null check below
		// decides the pattern.
		String clinea = "";
		String cclase = "";
		String csubclase = "";
		clinea = pDetail.findFieldByNameCreate("CCLINEA").getStringValue();
		cclase = pDetail.findFieldByNameCreate("CCLASE").getStringValue();
		csubclase = pDetail.findFieldByNameCreate("CSUBCLASE").getStringValue();
		if (clinea == null) {
			clinea = "%";
		} else {
			clinea += "%";
		}
		if (cclase == null) {
			cclase = "%";
		} else {
			cclase += "%";
		}
		if (csubclase == null) {
			csubclase = "%";
		} else {
			csubclase += "%";
		}

		// Levels are optional. When both stay "%", the query builders leave out the level clause
		// completely.
		String cnivel1 = "";
		String cnivel2 = "";
		cnivel1 = pDetail.findFieldByNameCreate("CNIVEL1").getStringValue();
		cnivel2 = pDetail.findFieldByNameCreate("CNIVEL2").getStringValue();
		if (cnivel1 == null) {
			cnivel1 = "%";
		} else {
			cnivel1 += "%";
		}
		if (cnivel2 == null) {
			cnivel2 = "%";
		} else {
			cnivel2 += "%";
		}

		// Records left from an earlier call are cleared, so the table holds only this page. The
		// page number and page size come from the table, and the code below assumes the page
		// number is not null.
		Table tkardex = pDetail.findTableByName("TKARDEX");
		tkardex.clearRecords();
		Integer pactual = tkardex.getPageNumber();
		Integer nporpagina = tkardex.getRequestedRecords();
		// These hold the quantity and value before the first row of this page, and processKardex
		// carries them forward.
		BigDecimal balanceInicial = BigDecimal.ZERO;
		BigDecimal stockInicial = BigDecimal.ZERO;

		// On the first page the opening stock and balance are computed; later pages continue from the last totals
		if (pactual.intValue() == 1) {
			// The opening values use only the account, origin warehouse, start date and
			// line/class/subclass filters. Document type, attributes, levels and destination
			// warehouse play no part in them.
			stockInicial = ItemsHelper.getInstance().getStockItemInitial(company, ccuenta, cbodega, fechaInicial,
					clinea, cclase, csubclase);
			balanceInicial = ItemsHelper.getInstance().getBalanceItemInitial(company, ccuenta, cbodega, fechaInicial,
					clinea, cclase, csubclase);
			pDetail.findFieldByNameCreate("STOCK").setValue(stockInicial);
			pDetail.findFieldByNameCreate("SALDOINICIAL").setValue(balanceInicial);
		} else {
			// Later pages take their starting point from the STOCKFINAL and SALDOFINAL fields sent
			// with the request. This method does not write those fields.
			stockInicial = pDetail.findFieldByNameCreate("STOCKFINAL").getBigDecimalValue();
			balanceInicial = pDetail.findFieldByNameCreate("SALDOFINAL").getBigDecimalValue();
		}

		// Asks for up to nporpagina + 1 rows. The extra row is used only to detect whether another
		// page exists.
		List<Object[]> listItemMovements = getItemMovements(company, fechaInicial, fechaFinal, clinea, cclase,
				csubclase, cbodega, pactual, nporpagina, ccuenta, ccalidad, cmatiz, ccalibre, ctipoDocumento, cnivel1,
				cnivel2, cbodega_destino);

		// Revisar si hay mas paginas
		Integer count = listItemMovements.size();
		// The extra look-ahead row from getItemMovements is what makes count exceed nporpagina; it
		// is never shown, because processKardex reads only the first nporpagina rows.
		if (count > nporpagina) {
			tkardex.setHasMorePages("1");
		} else {
			tkardex.setHasMorePages("0");
		}

		processKardex(pDetail, listItemMovements, stockInicial, nporpagina, balanceInicial, cbodega, cbodega_destino);

		// Totals use the same filters without paging, so they cover every matching movement,
		// starting from the period's opening stock and balance whatever the page.
		List<Object[]> listItemMovementsTotales = getItemMovementsTotales(company, fechaInicial, fechaFinal, clinea,
				cclase, csubclase, cbodega, ccuenta, ccalidad, cmatiz, ccalibre, ctipoDocumento, cnivel1, cnivel2, cbodega_destino);
		// On page 1 the opening values are still those computed above. On later pages they are
		// fetched again, because the page's starting values came from the request fields and the
		// totals must start from the period opening.
		if (pactual.intValue() != 1) {
			stockInicial = ItemsHelper.getInstance().getStockItemInitial(company, ccuenta, cbodega, fechaInicial,
					clinea, cclase, csubclase);
			balanceInicial = ItemsHelper.getInstance().getBalanceItemInitial(company, ccuenta, cbodega, fechaInicial,
					clinea, cclase, csubclase);
		}

		// Totals pass over the whole unpaged result. They do not apply the exact warehouse check
		// that processKardex uses.
		processKardexTotales(pDetail, listItemMovementsTotales, stockInicial, balanceInicial);
		return pDetail;
	}

	/**
	 * Builds the filtered native query and applies paging when both the page number and the page
	 * size are positive. If either is null or zero, it returns every row.
	 */
	public List<Object[]> getItemMovements(Integer company, String fechaInicial, String fechaFinal, String clinea,
			String cclase, String csubclase, String cbodega, Integer pactual, Integer nporpagina, String ccuenta,
			String ccalidad, String cmatiz, String ccalibre, String ctipoDocumento, String cnivel1, String cnivel2, String cbodega_destino) {
		String niveles = "";
		String atributos = "";
		// One set filter brings in the whole three-part clause. The other two stay "%", and under
		// standard SQL LIKE they then exclude rows where those columns are null.
		if ((!"%".equals(ccalidad)) || (!"%".equals(cmatiz)) || (!"%".equals(ccalibre))) {
			atributos = " and ci.ccalidad like :vccalidad and ci.cmatiz like :vcmatiz and ci.ccalibre like :vccalibre";
		}
		if ((!"%".equals(cnivel1)) || ((!"%".equals(cnivel2)))) {
			niveles = " and ci.cnivel1 like :vcnivel1 and ci.cnivel2 like :vcnivel2";
		}

		// replaceAll is used on literal markers that are escaped as regex. The inserted clauses
		// contain no '$' or backslash, so they are copied unchanged.
		SQLQuery queryKardex = Helper.getSession().createSQLQuery(
				SQL_KARDEX.replaceAll("\\{0\\}", niveles).replaceAll("\\{1\\}", atributos));
		// Example: page 3 with 20 rows per page skips 40 rows and returns at most 21. Page 1 skips
		// nothing.
		if (pactual != null && nporpagina != null && pactual > 0 && nporpagina > 0) {
			if (pactual > 1) {
				queryKardex.setFirstResult((pactual - 1) * nporpagina);
			}
			queryKardex.setMaxResults(nporpagina + 1);
		}
		// Only rows whose fhasta equals the default expiry date are joined, which is the value
		// this code uses for current rows. The doc and bo tables are filtered against fncfhasta in
		// the SQL text instead.
		queryKardex.setTimestamp("vfhasta", ApplicationDates.DEFAULT_EXPIRY_DATE);
		queryKardex.setString("vctipodocumentoinventario", ctipoDocumento);
		queryKardex.setString("vccuenta", ccuenta);
		queryKardex.setInteger("vcompany", company);
		queryKardex.setString("vcbodega", cbodega);
		queryKardex.setString("vcbodega_destino", cbodega_destino);
		queryKardex.setString("vfechainicial", fechaInicial);
		queryKardex.setString("vfechafinal", fechaFinal);
		queryKardex.setString("vclineaitem", clinea);
		queryKardex.setString("vcclaseitem", cclase);
		queryKardex.setString("vcsubclaseitem", csubclase);
		// The attribute and level parameters exist in the SQL only when their clause was inserted,
		// so they are bound only then.
		if (atributos.length() > 0) {
			queryKardex.setString("vccalidad", ccalidad);
			queryKardex.setString("vcmatiz", cmatiz);
			queryKardex.setString("vccalibre", ccalibre);
		}
		if (niveles.length() > 0) {
			queryKardex.setString("vcnivel1", cnivel1);
			queryKardex.setString("vcnivel2", cnivel2);
		}

		return queryKardex.list();
	}

	/**
	 * Finds the origin and destination warehouses for a transfer document by company, document
	 * number and period. Only current rows, by the default expiry timestamp, are considered.
	 */
	public List<Object[]> obtainBodegaOrigenDestino(Integer company, String numerodocumento, String cperiodo) {
		UtilHB utilhb = new UtilHB();
		utilhb.setSentence(HQL_BODEGA);
		utilhb.setInteger("vcompany", company);
		utilhb.setString("vnumerodocumento", numerodocumento);
		utilhb.setString("vperiodo", cperiodo);
		utilhb.setTimestamp("vfhasta", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		return utilhb.getList(false);
	}

	/**
	 * Fills TKARDEX with up to nporpagina rows. Each row's closing quantity and value become the
	 * next row's opening. The warehouse parameters are the patterns with "%" already appended, so
	 * a row passes only when its code plus "%" equals the pattern exactly.
	 */
	public void processKardex(Detail pDetail, List<Object[]> listItemMovements, BigDecimal stockInicial,
			Integer nporpagina, BigDecimal balanceInicial, String cbodega_origen_parametro, String cbodega_destino_parametro) {
		Integer company = pDetail.getCompany();
		Table tkardex = pDetail.findTableByName("TKARDEX");
		// Every added row advances the running balance, and so does every skipped row. A row
		// hidden by the warehouse filter still changes the balance of the rows after it.
		int record = 0;
		int fetched = 0;
		for (Object[] data : listItemMovements) {
			// fetched counts the page's rows, so the look-ahead row is never read, even when the
			// warehouse filter skips rows; record numbers only the rows actually added.
			if (fetched++ < nporpagina) {
				Date freal = (Date) data[0];
				String tipo = (String) data[1];
				String ctipodocumentoinventario = (String) data[2];
				String descripciondocumento = (String) data[3];
				String numerodocumento = (String) data[4];
				String cperiodo = (String) data[5];
				String cbodega = (String) data[6];
				String descripcionbodega = (String) data[7];
				String ccuenta = (String) data[8];
				BigDecimal ingcantidad = (BigDecimal) data[9];
				BigDecimal egrcantidad = (BigDecimal) data[10];
				BigDecimal ingcosto = (BigDecimal) data[11];
				BigDecimal egrcosto = (BigDecimal) data[12];
				String clinea = (String) data[13];
				String cclase = (String) data[14];
				String csubclase = (String) data[15];
				String ccalidad = (String) data[16];
				String cmatiz = (String) data[17];
				String ccalibre = (String) data[18];
				String cnivel1 = (String) data[19];
				String cnivel2 = (String) data[20];
				String dnivel1 = "";
				String dnivel2 = "";
				String dcalidad = "";
				String dmatiz = "";
				String dcalibre = "";
				// Calculado
				BigDecimal ingtotal = ingcantidad.multiply(ingcosto);
				BigDecimal egrtotal = egrcantidad.multiply(egrcosto);
				BigDecimal salcantidad = BigDecimal.ZERO;
				BigDecimal salcosto = BigDecimal.ZERO;
				BigDecimal salCostoPromedio = BigDecimal.ZERO;
				Tquality tcalidad;
				// Each code is resolved to a description through its table, keyed by code and the
				// current expiry timestamp. If the lookup returns null, the description stays
				// empty.
				TqualityKey tcalidadKey = new TqualityKey(ccalidad, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
				tcalidad = (Tquality) Helper.getBean(Tquality.class, tcalidadKey);
				if (tcalidad != null) {
					dcalidad = tcalidad.getDescripcion();
				}
				Tnuance tmatiz;
				TnuanceKey tmatizKey = new TnuanceKey(cmatiz, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
				tmatiz = (Tnuance) Helper.getBean(Tnuance.class, tmatizKey);
				if (tmatiz != null) {
					dmatiz = tmatiz.getDescripcion();
				}

				Tcaliber tcalibre;
				TcaliberKey tcalibreKey = new TcaliberKey(ccalibre, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
				tcalibre = (Tcaliber) Helper.getBean(Tcaliber.class, tcalibreKey);
				if (tcalibre != null) {
					dcalibre = tcalibre.getDescripcion();
				}
				Tlevel1 tnivel1;
				Tlevel1Key tnivel1Key = new Tlevel1Key(cnivel1, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
				tnivel1 = (Tlevel1) Helper.getBean(Tlevel1.class, tnivel1Key);
				if (tnivel1 != null) {
					dnivel1 = tnivel1.getDescripcion();
				}
				Tlevel2 tnivel2;
				Tlevel2Key tnivel2Key = new Tlevel2Key(cnivel2, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
				tnivel2 = (Tlevel2) Helper.getBean(Tlevel2.class, tnivel2Key);
				if (tnivel2 != null) {
					dnivel2 = tnivel2.getDescripcion();
				}

				// Only tipo "I" adds; every other type subtracts. Example: an opening of 10 units
				// worth 100 with an inbound 5 at 12 gives 15 units worth 160.
				if ("I".equals(tipo)) {
					salcosto = balanceInicial.add(ingtotal);
					salcantidad = stockInicial.add(ingcantidad);
				} else {
					salcosto = balanceInicial.subtract(egrtotal);
					salcantidad = stockInicial.subtract(egrcantidad);
				}

				balanceInicial = salcosto;
				// The average is taken only while the quantity is positive, rounded half-up to 2
				// decimals. Continuing the example, 160 / 15 = 10.67. At zero or negative stock it
				// stays 0, which also avoids dividing by zero.
				if (salcantidad.compareTo(BigDecimal.ZERO) > 0) {
					salCostoPromedio = salcosto.divide(salcantidad, 2, BigDecimal.ROUND_HALF_UP);
				}
				stockInicial = salcantidad;

				String cbodega_destino = "";
				String ddbodega_destino = "";
				// Condicion si es un documento de traspaso para buscar el codigo
				// de la bodega de destino
				if ("ET".equals(ctipodocumentoinventario) || "IT".equals(ctipodocumentoinventario)) {
					// Transfer documents ET and IT replace the row's warehouse with the transfer's
					// origin and set the destination. If the lookup returns several rows, the last
					// one wins. If it returns none, the movement's own warehouse stays and the
					// destination stays empty.
					List<Object[]> listaBodegaOrigenDestino = obtainBodegaOrigenDestino(company, numerodocumento,
							cperiodo);
					for (Object[] bod : listaBodegaOrigenDestino) {
						cbodega = (String) bod[0];
						descripcionbodega = (String) bod[1];
						cbodega_destino = (String) bod[2];
						ddbodega_destino = (String) bod[3];

					}

				}
				// Only rows matching the requested origin and/or destination warehouse are added
				boolean bandera=true;
				// When only an origin is requested, the row must match it. The destination test
				// that follows is skipped.
				if(!cbodega_origen_parametro.equals("%")){
					bandera=false;
					if (cbodega_origen_parametro.equals(cbodega.concat("%"))) {
						bandera=true;
					}
				}

				// When only a destination is requested, the result of the origin test is thrown
				// away and the destination alone decides. Non-transfer rows have an empty
				// destination, so they pass only if the pattern is exactly "%".
				if(!cbodega_destino_parametro.equals("%")){
					bandera=false;
					if (cbodega_destino_parametro.equals(cbodega_destino.concat("%"))) {
						bandera=true;
					}				
				}
				// When both are requested, both must match. This overrides whatever the two tests
				// above decided.
				if(!cbodega_origen_parametro.equals("%") && !cbodega_destino_parametro.equals("%")){
					bandera=false;
					if (cbodega_origen_parametro.equals(cbodega.concat("%")) && cbodega_destino_parametro.equals(cbodega_destino.concat("%"))) {
						bandera=true;
					}				
				}
				if(bandera){
					// Agregar registros
					Record rkardex = new Record(record++);
					// The field names here are the contract with whatever reads TKARDEX. Renaming
					// any of them changes the output.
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
					rkardex.addField(new Field("INGCANTIDAD", ingcantidad));
					rkardex.addField(new Field("EGRCANTIDAD", egrcantidad));
					rkardex.addField(new Field("INGCOSTO", ingcosto));
					rkardex.addField(new Field("EGRCOSTO", egrcosto));
					rkardex.addField(new Field("INGTOTAL", ingtotal));
					rkardex.addField(new Field("EGRTOTAL", egrtotal));
					rkardex.addField(new Field("SALCANTIDAD", salcantidad));
					rkardex.addField(new Field("SALCOSTO", salcosto));
					rkardex.addField(new Field("SALCOSTOPROMEDIO", salCostoPromedio));
					// Account, line, class and subclass descriptions are fetched through
					// ItemsHelper once for every added row.
					rkardex.addField(new Field("DCUENTA", ItemsHelper.getInstance().obtainDescriptionItem(ccuenta,
							company)));
					rkardex.addField(new Field("CLINEA", clinea));
					rkardex.addField(new Field("DLINEA", ItemsHelper.getInstance().getDescriptionLineItem(company,
							ccuenta)));
					rkardex.addField(new Field("CCLASE", cclase));
					rkardex.addField(new Field("DCLASE", ItemsHelper.getInstance().getDescriptionClassItem(company,
							ccuenta)));
					rkardex.addField(new Field("CSUBCLASE", csubclase));
					rkardex.addField(new Field("DSUBCLASE", ItemsHelper.getInstance().getDescriptionSubClassItem(
							company, ccuenta)));
					rkardex.addField(new Field("CCALIDAD", ccalidad));
					rkardex.addField(new Field("DCALIDAD", dcalidad));
					rkardex.addField(new Field("CMATIZ", cmatiz));
					rkardex.addField(new Field("DMATIZ", dmatiz));
					rkardex.addField(new Field("CCALIBRE", ccalibre));
					rkardex.addField(new Field("DCALIBRE", dcalibre));
					rkardex.addField(new Field("CNIVEL1", cnivel1));
					rkardex.addField(new Field("DNIVEL1", dnivel1));
					rkardex.addField(new Field("CNIVEL2", cnivel2));
					rkardex.addField(new Field("DNIVEL2", dnivel2));
					tkardex.addRecord(rkardex);
				}				
			}
		}
	}

	/**
	 * Totals over all matching movements, written as TOTAL fields on the Detail. The quantity and
	 * value are carried forward as in processKardex, but no average is computed and no warehouse
	 * check is made.
	 */
	public void processKardexTotales(Detail pDetail, List<Object[]> listItemMovements, BigDecimal stockInicial,
			BigDecimal balanceInicial) {
		BigDecimal totalIngresos = BigDecimal.ZERO;
		BigDecimal totalEgresos = BigDecimal.ZERO;
		BigDecimal totalCostoIngresos = BigDecimal.ZERO;
		BigDecimal totalCostoEgresos = BigDecimal.ZERO;
		BigDecimal totalSaldosIngresos = BigDecimal.ZERO;
		BigDecimal totalSaldosEgresos = BigDecimal.ZERO;
		BigDecimal totalSaldosFinales = BigDecimal.ZERO;

		// The cost totals add unit prices, not amounts. The amount totals use quantity times
		// price.
		for (Object[] data : listItemMovements) {
			String tipo = (String) data[1];
			BigDecimal ingcantidad = (BigDecimal) data[9];
			totalIngresos = totalIngresos.add(ingcantidad);
			BigDecimal egrcantidad = (BigDecimal) data[10];
			totalEgresos = totalEgresos.add(egrcantidad);
			BigDecimal ingcosto = (BigDecimal) data[11];
			totalCostoIngresos = totalCostoIngresos.add(ingcosto);
			BigDecimal egrcosto = (BigDecimal) data[12];
			totalCostoEgresos = totalCostoEgresos.add(egrcosto);
			// Calculado
			BigDecimal ingtotal = ingcantidad.multiply(ingcosto);
			totalSaldosIngresos = totalSaldosIngresos.add(ingtotal);
			BigDecimal egrtotal = egrcantidad.multiply(egrcosto);
			totalSaldosEgresos = totalSaldosEgresos.add(egrtotal);
			BigDecimal salcantidad = BigDecimal.ZERO;
			BigDecimal salcosto = BigDecimal.ZERO;
			// The same rule as in processKardex: "I" adds and anything else subtracts. Running
			// amounts start from the values passed in.
			if ("I".equals(tipo)) {
				salcosto = balanceInicial.add(ingtotal);
				salcantidad = stockInicial.add(ingcantidad);
			} else {
				salcosto = balanceInicial.subtract(egrtotal);
				salcantidad = stockInicial.subtract(egrcantidad);

			}
			// Each row's closing value is added, so this is a sum of running balances. Example:
			// balances 160 and then 136 give 296.
			totalSaldosFinales = totalSaldosFinales.add(salcosto);
			balanceInicial = salcosto;
			stockInicial = salcantidad;
		}

		// The seven totals are written as fields created when missing. With no rows, each of them
		// is zero.
		pDetail.findFieldByNameCreate("TOTALINGRESOS").setValue(totalIngresos);
		pDetail.findFieldByNameCreate("TOTALEGRESOS").setValue(totalEgresos);
		pDetail.findFieldByNameCreate("TOTALCOSTOINGRESOS").setValue(totalCostoIngresos);
		pDetail.findFieldByNameCreate("TOTALCOSTOEGRESOS").setValue(totalCostoEgresos);
		pDetail.findFieldByNameCreate("TOTALSALDOSINGRESOS").setValue(totalSaldosIngresos);
		pDetail.findFieldByNameCreate("TOTALSALDOSEGRESOS").setValue(totalSaldosEgresos);
		pDetail.findFieldByNameCreate("TOTALSALDOSFINALES").setValue(totalSaldosFinales);

	}

	/**
	 * The same SQL and bindings as getItemMovements, but without paging, so every matching row is
	 * returned in sequence order.
	 */
	public List<Object[]> getItemMovementsTotales(Integer company, String fechaInicial, String fechaFinal,
			String clinea, String cclase, String csubclase, String cbodega, String ccuenta, String ccalidad,
			String cmatiz, String ccalibre, String ctipoDocumento, String cnivel1, String cnivel2, String cbodega_destino) {
		String niveles = "";
		String atributos = "";

		if ((!"%".equals(ccalidad)) || (!"%".equals(cmatiz)) || (!"%".equals(ccalibre))) {
			atributos = " and ci.ccalidad like :vccalidad and ci.cmatiz like :vcmatiz and ci.ccalibre like :vccalibre";
		}
		if ((!"%".equals(cnivel1)) || ((!"%".equals(cnivel2)))) {
			niveles = " and ci.cnivel1 like :vcnivel1 and ci.cnivel2 like :vcnivel2";
		}

		// The marker substitution and the conditional binding must stay in step with
		// getItemMovements. Otherwise the page rows and the totals would count different
		// movements.
		SQLQuery queryKardex = Helper.getSession().createSQLQuery(
				SQL_KARDEX.replaceAll("\\{0\\}", niveles).replaceAll("\\{1\\}", atributos));
		queryKardex.setTimestamp("vfhasta", ApplicationDates.DEFAULT_EXPIRY_DATE);
		queryKardex.setString("vctipodocumentoinventario", ctipoDocumento);
		queryKardex.setString("vccuenta", ccuenta);
		queryKardex.setInteger("vcompany", company);
		queryKardex.setString("vcbodega", cbodega);
		queryKardex.setString("vcbodega_destino", cbodega_destino);		
		queryKardex.setString("vfechainicial", fechaInicial);
		queryKardex.setString("vfechafinal", fechaFinal);
		queryKardex.setString("vclineaitem", clinea);
		queryKardex.setString("vcclaseitem", cclase);
		queryKardex.setString("vcsubclaseitem", csubclase);
		if (atributos.length() > 0) {
			queryKardex.setString("vccalidad", ccalidad);
			queryKardex.setString("vcmatiz", cmatiz);
			queryKardex.setString("vccalibre", ccalibre);
		}
		if (niveles.length() > 0) {
			queryKardex.setString("vcnivel1", cnivel1);
			queryKardex.setString("vcnivel2", cnivel2);
		}

		return queryKardex.list();
	}
}
