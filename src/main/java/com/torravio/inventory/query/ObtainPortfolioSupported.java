/*
 * Lists a company's invoices whose totalgeneral is not matched by the summed valor of their rows
 * in tcarterasoportadafactura, filtered by an IN or NOT IN list of document numbers taken from the
 * CADENA criterion. consultDataPortfolio parses that condition, binds its values as a parameter
 * list and pages the query. ScrollToPage then copies the scrolled rows into five table columns.
 */
package com.torravio.inventory.query;

import com.torravio.common.Helper;
import com.torravio.common.dtoutils.ScrollToPage;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Table;
import com.torravio.processor.query.QueryCommand;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.hibernate.SQLQuery;
import org.hibernate.ScrollableResults;

@SuppressWarnings("unchecked")
public class ObtainPortfolioSupported extends QueryCommand {

	private static final long serialVersionUID = 1L;

	/**
	 * An invoice is left out when the sum of its valor rows equals its totalgeneral. MessageFormat
	 * fills {0} with the operator and list placeholder, so the text must stay free of apostrophes
	 * and other braces.
	 */
	private static final String SQL_TCARTERASOPORTADA = "select c.numerodocumento,c.ccuenta_cliente,c.formapago,c.cperiodo,c.totalgeneral from tcfactura c where c.numerodocumento not in( select numerodocumento from tcfactura c,(select numerodocumento_factura,sum(valor) valor from tcarterasoportadafactura where cpersona_compania=:company group by numerodocumento_factura )cs where cs.numerodocumento_factura=c.numerodocumento and c.totalgeneral=cs.valor ) and c.cpersona_compania=:company and  c.numerodocumento {0}";

	private static final Pattern CONDITION_PATTERN = Pattern.compile(
			"^\\s*(NOT\\s+)?IN\\s*\\(\\s*((?:'[^']*'|[\\w.\\-/]+)(?:\\s*,\\s*(?:'[^']*'|[\\w.\\-/]+))*)\\s*\\)\\s*$",
			Pattern.CASE_INSENSITIVE);

	private static final Pattern VALUE_PATTERN = Pattern.compile("'([^']*)'|([\\w.\\-/]+)");

	@Override
	public Detail execute(Detail pDetail) throws Exception {
		Table cartera = pDetail.findTableByName("TCARTERASOPORTADAFAC");
		Integer company = pDetail.getCompany();
		if (cartera != null) {
			String cadena = cartera.findCriterionByName("CADENA").getCondition();
			// The empty-criteria placeholder becomes a NOT IN on one literal, so the condition
			// still parses and the bound list is never empty.
			if (cadena.equals("NOT IN ({EMPTY_CRITERIA})")) {
				cadena = "NOT IN('N/A')";
			}
			ScrollableResults rs = consultDataPortfolio(cartera, company,
					cadena);
			String[] pColumns = { "NUMERODOCUMENTO", "CCUENTA",
					"FORMAPAGO", "CPERIODO", "TOTALGENERAL" };

			new ScrollToPage(rs, cartera, pColumns);
		}
		return pDetail;
	}

	public ScrollableResults consultDataPortfolio(Table cartera,
			Integer company, String cadena) {
		Matcher condition = CONDITION_PATTERN.matcher(cadena);
		if (!condition.matches()) {
			throw new IllegalArgumentException("Condición no válida: " + cadena);
		}
		// Example: "not in ('A1', B.2)" gives operator NOT IN and values A1 and B.2. Quotes are
		// stripped, and only the operator reaches the SQL text.
		String operador = condition.group(1) == null ? "IN" : "NOT IN";
		List<String> documentos = new ArrayList<String>();
		Matcher value = VALUE_PATTERN.matcher(condition.group(2));
		while (value.find()) {
			documentos.add(value.group(1) != null ? value.group(1) : value.group(2));
		}
		SQLQuery util = Helper.createSQLQuery(MessageFormat.format(
				SQL_TCARTERASOPORTADA, operador + " (:documentos)"));
		util.setInteger("company", company);
		util.setParameterList("documentos", documentos);
		util.setReadOnly(true);
		// Pages start at 1: page 3 with 20 requested records skips 40 rows and fetches up to 21.
		if (cartera.getPageNumber() > 1) {
			util.setFirstResult((cartera.getPageNumber() - 1)
					* cartera.getRequestedRecords());
		}
		util.setMaxResults(cartera.getRequestedRecords() + 1);

		return util.scroll();
	}
}
