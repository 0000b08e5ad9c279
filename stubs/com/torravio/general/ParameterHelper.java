// Stand-in for the host platform: general parameters per company, rows of TPARAMETROSGENERALES.
package com.torravio.general;

import java.util.List;

import org.hibernate.SQLQuery;

import com.torravio.common.Helper;

public class ParameterHelper {

    private static final ParameterHelper INSTANCE = new ParameterHelper();

    public static ParameterHelper getInstance() {
        return INSTANCE;
    }

    /** The parameter's text for the company, or null when the company has no such parameter. */
    public String obtainParameterText(String name, Integer company) {
        SQLQuery query = Helper.createSQLQuery("select TEXTO from TPARAMETROSGENERALES where CPARAMETRO = :name and CPERSONA_COMPANIA = :company");
        query.setString("name", name);
        query.setInteger("company", company);
        List<?> rows = query.list();
        return rows.isEmpty() ? null : (String) rows.get(0);
    }
}
