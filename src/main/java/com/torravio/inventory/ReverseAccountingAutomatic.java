/*
 * Reverses an accounting transaction automatically. It looks up the movements a company booked
 * under a document number in a given year that have not yet been reversed. If there are any, it
 * builds a reversal request from a copy of the incoming detail and hands it to the maintenance
 * processor. The private query supplies the rows, and the public method copies each row's message,
 * subsystem and transaction ids onto that request.
 */
package com.torravio.inventory;

import com.torravio.common.Helper;
import com.torravio.common.RequestData;
import com.torravio.common.Uid;
import com.torravio.dto.management.Detail;
import com.torravio.processor.maintenance.MaintenanceProcessor;

import java.sql.Date;
import java.util.List;

import org.hibernate.SQLQuery;

public class ReverseAccountingAutomatic {

    public void executeReverseAccountingAutomatic(Detail pDetail,
            Integer compania,
            String usuario,
            String numero_documento_transaccion,
            String periodo_transaccion,
            String numero_documento_reverso,
            String periodo_reverso,
            String observaciones)throws Exception{
        // Only movements that are not yet reversed come back, so a null or empty list means there
        // is nothing to reverse and the method returns without any effect.
        List<Object[]> listAccountingMovements = getListAccountingMovements(compania,numero_documento_transaccion,periodo_transaccion);
        if(listAccountingMovements!= null && !listAccountingMovements.isEmpty()){
            String numero_mensaje = null;
            String csubsistema = null;
            String ctransaccion = null;
            Date fcontable = null;
            // the last movement of the list is the one that gets reversed
            for(Object[] movements : listAccountingMovements){
                numero_mensaje = (String) movements[0];
                csubsistema = (String) movements[1];
                ctransaccion = (String) movements[2];
                fcontable = pDetail.getAccountingDate();
            }
            // The accounting date is written onto the original detail before cloning, so the copy
            // carries it as well.
            pDetail.findFieldByNameCreate("FECHACONTABLE").setValue(fcontable);
            // The clone gets a fresh message id and loses its tables and response, so it is
            // processed as a request of its own.
            Detail dpobjeto = pDetail.cloneMe();
            dpobjeto.setMessageId(Uid.getString());
            dpobjeto.removeTables();
            dpobjeto.setResponse(null);
            dpobjeto.setReverse("1");
            // Links the reversal to the message id of the movement being reversed.
            dpobjeto.setMessageIdReverse(numero_mensaje);
            dpobjeto.setSubsystem(csubsistema);
            dpobjeto.setTransaction(ctransaccion);
            dpobjeto.setUser(pDetail.getUser());
            // cambios para reverso contable
            dpobjeto.findFieldByNameCreate("NUMERODOCUMENTO_REVERSO").setValue(numero_documento_reverso);
            dpobjeto.findFieldByNameCreate("OBSERVACIONES_REVERSO").setValue(observaciones);
            dpobjeto.findFieldByNameCreate("FINANCIAL_REVERSE").setValue("1");
            RequestData.setOrigin(dpobjeto);
            new MaintenanceProcessor().process(dpobjeto);
        }
    }

    private List<Object[]> getListAccountingMovements(Integer company,
            String numero_documento_transaccion,String cperiodo_transaccion) {
        // Movements are matched by company, document number and year: the real date is formatted
        // as YYYY-MM-DD and its first characters are compared with the period, so the period must
        // be a four-digit year. REVERSO = 0 and a null reversal message id leave out movements
        // that are already reversed, and DISTINCT collapses duplicate rows.
        SQLQuery sqlQuery = Helper.getSession().createSQLQuery("SELECT DISTINCT MOV.NUMEROMENSAJE, MOV.CSUBSISTEMA_ORIGEN, MOV.CTRANSACCION_ORIGEN, MOV.FCONTABLE"+
                            " FROM VMOVIMIENTOS MOV WHERE MOV.CPERSONA_COMPANIA = :vcpersona_compania AND MOV.REVERSO = 0"+
                            " AND MOV.NUMEROMENSAJE_REVERSO IS NULL AND MOV.NUMERODOCUMENTO = :vnumero_documento_transaccion AND SUBSTR(TO_CHAR(MOV.FREAL,'YYYY-MM-DD'),0,4) = :vcperiodo_transaccion");
        sqlQuery.setInteger("vcpersona_compania", company);
        sqlQuery.setString("vnumero_documento_transaccion", numero_documento_transaccion);
        sqlQuery.setString("vcperiodo_transaccion", cperiodo_transaccion);
        // Each row holds the message id, origin subsystem, origin transaction and accounting date,
        // in that order; the public method reads them by those positions.
        return sqlQuery.list();
    }
}
