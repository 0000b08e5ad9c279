/*
 * Builds two excess tables, TEXEDENTESMP and TEXEDENTESPT, for one day and one warehouse. Each
 * lists, per inventory account, the balance before that day, the day's incoming and outgoing
 * quantities, and the resulting balance. execute reads the day and the warehouse from the request
 * and the two item lines from company parameters, then calls processCompany once per line.
 * processCompany runs obtainExess and hands the rows to processItems, which rebuilds the target
 * table. The Detail is changed in place and returned.
 */
package com.torravio.inventory.query.congas;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.general.ParameterHelper;
import com.torravio.inventory.helper.ItemsHelper;
import com.torravio.processor.query.QueryCommand;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.List;

import org.hibernate.SQLQuery;

public class CalculateExcess extends QueryCommand {

	private static final long serialVersionUID = 1L;
    private static final String SQL_EXCESS = "select tmov.ccuenta,tmov.saldoanterior,tmov.totalingresos,tmov.totalegresos " +
        "from ( select tmov1.ccuenta,nvl(tmov2.saldoanterior,0) as saldoanterior,tmov1.ingresos as totalingresos, tmov1.egresos as totalegresos " +
        "from ( select tmov1.ccuenta, sum(tmov1.egresos) egresos, sum(tmov1.ingresos) ingresos from (select tmov1.ccuenta, decode(tmov1.tipo, ''E'', sum(tmov1.cantidad), 0) egresos, decode(tmov1.tipo, ''I'', sum(tmov1.cantidad), 0) ingresos" +
        " from  TMOVIMIENTOSINVENTARIO tmov1" +
        " where tmov1.CPERSONA_COMPANIA = {0}" +
        " and trunc(tmov1.FREAL) = to_timestamp(:vfecha, ''dd-MM-yyyy'') and tmov1.CBODEGA = :vcbodega" +
        " group by tmov1.tipo, tmov1.ccuenta) tmov1 group by tmov1.ccuenta ) tmov1" +
        " left outer join (" +
        " select tmov2.ccuenta, sum(tmov2.total) saldoanterior from (" +
        " select tmov2.ccuenta, decode(tmov2.tipo, ''I'', sum(tmov2.cantidad), 0)  - decode(tmov2.tipo, ''E'', sum(tmov2.cantidad), 0) total" +
        " from  TMOVIMIENTOSINVENTARIO tmov2" +
        " where tmov2.CPERSONA_COMPANIA = {0}" +
        " and trunc(tmov2.FREAL) < to_timestamp(:vfecha, ''dd-MM-yyyy'') and tmov2.CBODEGA = :vcbodega" +
        " group by tmov2.tipo, tmov2.ccuenta) tmov2 group by tmov2.ccuenta ) tmov2" +
        " on tmov1.ccuenta=tmov2.ccuenta) tmov" +
        " where tmov.ccuenta" +
        " in (" +
        " select inv.CCUENTA from TCUENTAINVENTARIO inv" +
        " where inv.CLINEAITEM = :vclinea" +
        " and inv.CPERSONA_COMPANIA = :vcompany and inv.FHASTA = :vfncfhasta and inv.MOVIMIENTO = '1')"; 


    @Override
    public Detail execute(Detail pDetail) throws Exception {
        // The value is bound as text and parsed by the query with the mask dd-MM-yyyy, so it must
        // arrive in that form.
        String fechaExcess = pDetail.findFieldByNameCreate("FECHAEXCESS").getDateValue();
        String cbodega = pDetail.findFieldByNameCreate("CODBOD").getStringValue();
        String tablaMP = "TEXEDENTESMP";
        String tablaPT = "TEXEDENTESPT";
        // The raw-material line fills TEXEDENTESMP and the finished-product line fills
        // TEXEDENTESPT; both use the same day and warehouse.
        String lineaMP = ParameterHelper.getInstance().obtainParameterText("LINEAMATERIAPRIMA", pDetail.getCompany());        
        String  lineaPT = ParameterHelper.getInstance().obtainParameterText("LINEAPROTERMINADO", pDetail.getCompany());
        processCompany(pDetail, tablaMP, lineaMP, fechaExcess, cbodega);
        
        processCompany(pDetail, tablaPT, lineaPT, fechaExcess, cbodega);
        return pDetail;
    }    


    /**
     * The table is cleared before filling, so it holds only the current result, and record numbers
     * start at 0 for each table. The casts depend on the query's column order: ccuenta as text,
     * then the three quantities as BigDecimal.
     */
    public void processItems(Detail pDetail, List<Object[]> listExess, String tabla) {        
        Integer company = pDetail.getCompany();
        Table texedentes = pDetail.findTableByName(tabla);
        texedentes.clearRecords();
        Integer record = 0;        
        for(Object[] data : listExess){
            String ccuenta = (String)data[0];
            String descripcion = ItemsHelper.getInstance().obtainDescriptionItem(ccuenta, company);
            BigDecimal saldoInicial = (BigDecimal)data[1];
            BigDecimal totalIngresos = (BigDecimal)data[2];
            BigDecimal totalEgresos = (BigDecimal)data[3];
            Record rexcedentes = new Record(record++);
            rexcedentes.addField(new Field("CCUENTA", ccuenta));
            rexcedentes.addField(new Field("DCUENTA", descripcion));
            // CANTIDADACTUAL holds the balance before the day, not the final balance.
            rexcedentes.addField(new Field("CANTIDADACTUAL", saldoInicial));
            rexcedentes.addField(new Field("TOTALINGRESOS", totalIngresos));
            rexcedentes.addField(new Field("TOTALEGRESOS", totalEgresos));
            // SALDO is the earlier balance plus the day's incomings minus its outgoings; for
            // example, 10 + 5 - 3 gives 12.
            BigDecimal suma = saldoInicial.add(totalIngresos);
            BigDecimal totalSaldo  = suma.subtract(totalEgresos);
            rexcedentes.addField(new Field("SALDO", totalSaldo));
            texedentes.addRecord(rexcedentes);
        }
        
    }    

    /**
     * Runs the query for one item line and writes its rows into the named table.
     */
    public void processCompany(Detail pDetail, String tabla, String linea,  String fechaExcess, String cbodega) throws Exception {
        Integer company = pDetail.getCompany();
        List<Object[]> listExess = obtainExess(company, linea, fechaExcess, cbodega);
        processItems(pDetail,listExess,tabla);
    }

    public List<Object[]> obtainExess(Integer company, String linea, String fechaExcess,String cbodega) {
        // The company goes into the text through {0}, as plain digits, and is also bound to :vcompany.
        SQLQuery queryExess = Helper.getSession().createSQLQuery(MessageFormat.format(SQL_EXCESS, company.toString()));
        queryExess.setString("vfecha", fechaExcess);
        queryExess.setString("vcbodega", cbodega);
        queryExess.setInteger("vcompany", company);
        // Binding DEFAULT_EXPIRY_DATE selects only the account rows whose fhasta equals that date.
        queryExess.setTimestamp("vfncfhasta", ApplicationDates.DEFAULT_EXPIRY_DATE);
        queryExess.setString("vclinea", linea);
        return queryExess.list();
    }    
}
