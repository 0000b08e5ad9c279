/*
 * Fills the TMOVIMIENTOSITEMS table of the request with two summary rows for the session's
 * company. One row is the inventory account with the highest total outgoing quantity and the other
 * is the account with the lowest. processMaxMin runs the same native query twice through
 * obtenerMaxMin, first sorted descending and then ascending on egresos, and keeps only the first
 * row of each result. Both rows share one record counter, so they are numbered 0 and 1.
 */
package com.torravio.inventory.query;

import com.torravio.common.Helper;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.processor.query.QueryCommand;

import java.text.MessageFormat;
import java.util.List;

import org.hibernate.SQLQuery;

public class SetItemsMovementsMaxMin extends QueryCommand {

    /**
     * For each account, totals the company's outgoing (E) and incoming (I) movements and joins the
     * account row valid at fncfhasta. Only accounts with both kinds of movement appear. {0} is the
     * company, as plain digits, and {1} is the sort order on egresos. Doubled quotes become single quotes after
     * formatting.
     */
    public static final String SQL_MAX = "select ccuentaegresos as ccuenta,i.descripcion,egresos,ingresos "+
                                         "from ( select m.ccuenta as ccuentaegresos,sum(m.cantidad) as egresos "+
                                         "from tmovimientosinventario m where m.cpersona_compania = ''{0}'' and m.tipo = ''E'' "+
                                         "group by m.ccuenta), (select m.ccuenta as ccuentaingresos,sum(m.cantidad) as ingresos " +
                                                                "from tmovimientosinventario m where m.cpersona_compania = ''{0}'' and m.tipo = ''I'' " +
                                                                "group by m.ccuenta),tcuentainventario i where ccuentaegresos = ccuentaingresos and i.cpersona_compania = ''{0}'' "+
                                                                "and i.fhasta = fncfhasta and i.ccuenta = ccuentaegresos order by egresos {1}";

    
    @Override
    public Detail execute(Detail pDetail) throws Exception {
        processMaxMin(pDetail);
        return pDetail;

    }

    /**
     * The table is cleared first, so earlier rows never survive. An empty result adds no row, and
     * a company with a single qualifying account gets that same account as both the highest and
     * the lowest.
     */
    private void processMaxMin(Detail pDetail) {
        Integer company = pDetail.getCompany();
        Table tablaMovimientos = pDetail.findTableByName("TMOVIMIENTOSITEMS");
        tablaMovimientos.clearRecords();
        Record newRecord;
        Integer cont =0;
        int record = 0;
        // "1" makes obtenerMaxMin sort descending, so the first row is the account with the most
        // egresos; for example, egresos A=50 and B=20 puts A first.
        List<Object[]> max = obtenerMaxMin(company, "1");
        cont=0;
        // The loop walks every row, but cont stops it after the first, which is the only row
        // copied. data holds ccuenta, descripcion, egresos and ingresos in the query's column
        // order.
        for (Object[] data: max){            
            if (cont==0){
            newRecord = new Record(record++);
            newRecord.findFieldByNameCreate("CCUENTA").setValue(data[0]);
            newRecord.findFieldByNameCreate("DESCRIPCION").setValue(data[1]);
            newRecord.findFieldByNameCreate("TIPO").setValue("Item con mayor venta");
            newRecord.findFieldByNameCreate("EGRESO").setValue(data[2]);
            newRecord.findFieldByNameCreate("INGRESO").setValue(data[3]);
            tablaMovimientos.addRecord(newRecord);            
            cont++;
            }            
        }
        
        // cont is reset so the ascending pass again copies its first row; record is not reset, so
        // this row takes the next number.
        cont =0;
        // "0" sorts ascending, so with A=50 and B=20 this first row is B.
        List<Object[]> min = obtenerMaxMin(company, "0");
        
        for (Object[] data: min){            
            if (cont==0){
            newRecord = new Record(record++);
            newRecord.findFieldByNameCreate("CCUENTA").setValue(data[0]);
            newRecord.findFieldByNameCreate("DESCRIPCION").setValue(data[1]);
            newRecord.findFieldByNameCreate("TIPO").setValue("Item con menor venta");
            newRecord.findFieldByNameCreate("EGRESO").setValue(data[2]);
            newRecord.findFieldByNameCreate("INGRESO").setValue(data[3]);
            tablaMovimientos.addRecord(newRecord);            
            cont++;
            }            
        }
    }

    /**
     * Any tipo other than "1" gives ascending order. The company is passed through toString, so
     * MessageFormat inserts plain digits with no grouping separators.
     */
    private List<Object[]> obtenerMaxMin(Integer company, String tipo) {
        String orden =  "";
        if ("1".equals(tipo)){
           orden = "desc";                   
        }else{
            orden = "asc";
        }
        
        SQLQuery queryObtainMaxMin = Helper.getSession().createSQLQuery(MessageFormat.format(SQL_MAX, company.toString(),orden));
        return queryObtainMaxMin.list();
    }
}
