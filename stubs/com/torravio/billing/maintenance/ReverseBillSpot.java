// Stand-in for the host platform: the billing module's reversal of a spot bill, loaded by name from StockModification's reverse.
package com.torravio.billing.maintenance;

import java.math.BigDecimal;

import org.hibernate.SQLQuery;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.dto.management.Detail;
import com.torravio.inventory.AbstractReverse;

public class ReverseBillSpot implements AbstractReverse {

    /**
     * Undoes the stock movements of the document NUMERODOCUMENTO / CPERIODO: each of its kardex rows
     * gives its quantity and total back to the cellar balance (an issue adds, a receipt takes away)
     * and is removed. Returns the detail.
     */
    public Detail reverse(Detail pDetail) throws Exception {
        String number = pDetail.findFieldByNameCreate("NUMERODOCUMENTO").getStringValue();
        String period = pDetail.findFieldByNameCreate("CPERIODO").getStringValue();
        SQLQuery movements = Helper.createSQLQuery("SELECT CCUENTA, CBODEGA, TIPO, CANTIDAD, TOTAL FROM TMOVIMIENTOSINVENTARIO"
                + " WHERE CPERSONA_COMPANIA = :company AND NUMERODOCUMENTO = :number AND CPERIODO = :period");
        movements.setInteger("company", pDetail.getCompany());
        movements.setString("number", number);
        movements.setString("period", period);
        for (Object row : movements.list()) {
            Object[] movement = (Object[]) row;
            BigDecimal sign = "I".equals(movement[2]) ? BigDecimal.ONE.negate() : BigDecimal.ONE;
            SQLQuery balance = Helper.createSQLQuery("UPDATE TSALDOSINVENTARIO SET CANTIDADACTUAL = CANTIDADACTUAL + :quantity,"
                    + " SALDO = SALDO + :total WHERE CPERSONA_COMPANIA = :company AND CCUENTA = :account AND CBODEGA = :cellar AND FHASTA = :fhasta");
            balance.setBigDecimal("quantity", ((BigDecimal) movement[3]).multiply(sign));
            balance.setBigDecimal("total", ((BigDecimal) movement[4]).multiply(sign));
            balance.setInteger("company", pDetail.getCompany());
            balance.setString("account", (String) movement[0]);
            balance.setString("cellar", (String) movement[1]);
            balance.setTimestamp("fhasta", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
            balance.executeUpdate();
        }
        SQLQuery delete = Helper.createSQLQuery("DELETE FROM TMOVIMIENTOSINVENTARIO WHERE CPERSONA_COMPANIA = :company"
                + " AND NUMERODOCUMENTO = :number AND CPERIODO = :period");
        delete.setInteger("company", pDetail.getCompany());
        delete.setString("number", number);
        delete.setString("period", period);
        delete.executeUpdate();
        return pDetail;
    }
}
