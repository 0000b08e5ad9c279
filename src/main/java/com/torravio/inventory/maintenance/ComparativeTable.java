/*
 * Records a comparison chart document for inventory. executeNormal reserves a document sequence,
 * builds the document number from it and writes that number into the request field
 * NUMERODOCUMENTO. It then saves the chart header, an id record plus a main record, through
 * tcCuadro. Next it saves one detail row for each filled proforma slot of each TDCUADRO record
 * through processTDCuadro and tdCuadro. Last, updatePC marks the referenced quote as delivered.
 * Every key it builds ends in ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, and reversal returns the
 * detail as received.
 */
package com.torravio.inventory.maintenance;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.hb.persistence.inventory.cChr.TcChart;
import com.torravio.hb.persistence.inventory.cChr.TcChartKey;
import com.torravio.hb.persistence.inventory.cChr.TcChartid;
import com.torravio.hb.persistence.inventory.cChr.TcChartidKey;
import com.torravio.hb.persistence.inventory.corQu.TcorderQuote;
import com.torravio.hb.persistence.inventory.corQu.TcorderQuoteKey;
import com.torravio.hb.persistence.inventory.dChr.TdChart;
import com.torravio.hb.persistence.inventory.dChr.TdChartKey;
import com.torravio.inventory.InventoryStatusType;
import com.torravio.inventory.helper.ItemsHelper;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.util.Iterator;

public class ComparativeTable extends MaintenanceCommand {

    private static final long serialVersionUID = 1L;

    @Override
    public Detail executeNormal(Detail pDetail) throws Exception {
        // The period is the first four characters of the accounting date's text form, and it is
        // reused as the period part of every key written below.
        String period = pDetail.getAccountingDate().toString().substring(0, 4);
        Integer company = pDetail.getCompany();
        String user = pDetail.getUser();
        String typeDocument = (String) pDetail.findFieldByName("CTIPODOCUMENTOINVENTARIO").getValue();
        Integer branch = pDetail.getOriginBranch();
        String pointJob = (String) pDetail.findFieldByName("CPUNTOTRABAJO").getValue();
        String observaciones = (String) pDetail.findFieldByNameCreate("OBSERVACIONES").getValue();
        // The sequence must be obtained first, because obtainNumberDocument builds the document
        // number from it together with the type, branch and pointJob; both calls go through
        // ItemsHelper's shared instance.
        Long sequence = ItemsHelper.getInstance().obtainSequenceDocument(company, pointJob, branch, typeDocument,
                period, user);
        String numberDocument = ItemsHelper.getInstance().obtainNumberDocument(sequence, typeDocument, branch,
                pointJob);
        // Writing the number back into NUMERODOCUMENTO puts it in the returned detail, where the
        // caller and later commands can read it.
        pDetail.findFieldByNameCreate("NUMERODOCUMENTO").setValue(numberDocument);
        String cusuario_aprobador = (String) pDetail.findFieldByName("CUSUARIO_APROBADOR").getValue();
        // The header is written before the detail rows, and both use the same company, number and
        // period, so every row shares those key parts with its header.
        tcCuadro(company, numberDocument, period, branch, pointJob, typeDocument, user, sequence, observaciones,
                cusuario_aprobador);
        processTDCuadro(pDetail, company, numberDocument, period, branch, pointJob);
        // NUMEROCOTIZACION and PERIODOCOTIZACION name the quote this chart refers to; updatePC
        // changes nothing when no quote matches them.
        String numeroCotizacion = (String) pDetail.findFieldByNameCreate("NUMEROCOTIZACION").getValue();
        String periodoCotizacion = (String) pDetail.findFieldByNameCreate("PERIODOCOTIZACION").getValue();
        updatePC(company, numeroCotizacion, periodoCotizacion);
        return pDetail;

    }

    /**
     * Walks every TDCUADRO record and checks its five slot groups PROFORMAn, PERIODOn and
     * SELECCIONn. For each slot whose PROFORMAn is not null it writes one detail row through
     * tdCuadro, and every slot of a record uses that record's CCUENTA. For example, a record with
     * PROFORMA1 and PROFORMA3 filled and the rest null produces two rows with the same account,
     * while an all-null record produces none. The five blocks differ only in the slot number, so a
     * sixth slot would need another copy of the block.
     */
    public void processTDCuadro(Detail pDetail, Integer company, String numberDocument, String period,
            Integer branch, String pointJob) throws Exception {
        Table tablaDetalle = pDetail.findTableByName("TDCUADRO");
        Record registroDetalle;
        for (Iterator<Record> i = tablaDetalle.getRecords().iterator(); i.hasNext();) {
            registroDetalle = i.next();
            String ccuenta = (String) registroDetalle.findFieldByName("CCUENTA").getValue();
            String numberDocumentProforma1 = (String) registroDetalle.findFieldByName("PROFORMA1").getValue();
            String periodProforma1 = (String) registroDetalle.findFieldByName("PERIODO1").getValue();
            String seleccion1 = (String) registroDetalle.findFieldByName("SELECCION1").getValue();
            // Only the proforma number decides; a filled proforma with a null period or selection
            // is still written with those nulls.
            if (numberDocumentProforma1 != null) {
                tdCuadro(company, numberDocument, period, numberDocumentProforma1, periodProforma1, ccuenta, branch,
                        pointJob, seleccion1);
            }
            String numberDocumentProforma2 = (String) registroDetalle.findFieldByName("PROFORMA2").getValue();
            String periodProforma2 = (String) registroDetalle.findFieldByName("PERIODO2").getValue();
            String seleccion2 = (String) registroDetalle.findFieldByName("SELECCION2").getValue();
            if (numberDocumentProforma2 != null) {
                tdCuadro(company, numberDocument, period, numberDocumentProforma2, periodProforma2, ccuenta, branch,
                        pointJob, seleccion2);
            }
            String numberDocumentProforma3 = (String) registroDetalle.findFieldByName("PROFORMA3").getValue();
            String periodProforma3 = (String) registroDetalle.findFieldByName("PERIODO3").getValue();
            String seleccion3 = (String) registroDetalle.findFieldByName("SELECCION3").getValue();
            if (numberDocumentProforma3 != null) {
                tdCuadro(company, numberDocument, period, numberDocumentProforma3, periodProforma3, ccuenta, branch,
                        pointJob, seleccion3);
            }
            String numberDocumentProforma4 = (String) registroDetalle.findFieldByName("PROFORMA4").getValue();
            String periodProforma4 = (String) registroDetalle.findFieldByName("PERIODO4").getValue();
            String seleccion4 = (String) registroDetalle.findFieldByName("SELECCION4").getValue();
            if (numberDocumentProforma4 != null) {
                tdCuadro(company, numberDocument, period, numberDocumentProforma4, periodProforma4, ccuenta, branch,
                        pointJob, seleccion4);
            }
            String numberDocumentProforma5 = (String) registroDetalle.findFieldByName("PROFORMA5").getValue();
            String periodProforma5 = (String) registroDetalle.findFieldByName("PERIODO5").getValue();
            String seleccion5 = (String) registroDetalle.findFieldByName("SELECCION5").getValue();
            if (numberDocumentProforma5 != null) {
                tdCuadro(company, numberDocument, period, numberDocumentProforma5, periodProforma5, ccuenta, branch,
                        pointJob, seleccion5);
            }
        }
    }

    /**
     * Saves the two header records of the chart. The TcChartid is keyed by company, number and
     * period and holds the type, branch, pointJob and sequence. The TcChart is keyed by the same
     * three values plus DEFAULT_EXPIRY_TIMESTAMP and is built with the database date from
     * ApplicationDates.getDBDate() and the user. It also holds the sequence, the observations, the
     * approver and the NORMAL status.
     */
    public void tcCuadro(Integer company, String numberDocument, String period, Integer branch, String pointJob,
            String typeDocument, String user, Long sequence, String observaciones, String cusuario_aprobador)
            throws Exception {
        TcChartidKey tccuadroIdKey = new TcChartidKey(company, numberDocument, period);
        TcChartid tccuadroId = new TcChartid(tccuadroIdKey, typeDocument, branch, pointJob, sequence);
        Helper.saveOrUpdate(tccuadroId);
        TcChartKey tccuadroKey = new TcChartKey(company, numberDocument, period, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        TcChart tccuadro = new TcChart(tccuadroKey, branch, pointJob, typeDocument, ApplicationDates.getDBDate(),
                user, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        tccuadro.setSecuencia(sequence);
        tccuadro.setObservaciones(observaciones);
        tccuadro.setCestatusdocumento(InventoryStatusType.NORMAL.getStatus());
        tccuadro.setCusuario_aprobador(cusuario_aprobador);
        Helper.saveOrUpdate(tccuadro);
    }

    /**
     * Saves one chart detail row stamped with the database timestamp and carrying the selection
     * value. Its key is the chart number and period, the proforma number and period, the account
     * and DEFAULT_EXPIRY_TIMESTAMP. Two slots holding the same proforma and period for the same
     * account therefore produce the same key.
     */
    public void tdCuadro(Integer company, String numberDocument, String period, String numberDocumentProforma,
            String periodProforma, String ccuenta, Integer branch, String pointJob, String seleccion)
            throws Exception {
        TdChartKey tdcuadroKey = new TdChartKey(company, numberDocument, period, numberDocumentProforma,
                periodProforma, ccuenta, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        TdChart tdcuadro = new TdChart(tdcuadroKey, ApplicationDates.getDBTimestamp(), branch, pointJob);
        tdcuadro.setSeleccion(seleccion);
        Helper.saveOrUpdate(tdcuadro);
    }

    /**
     * Loads the quote keyed by company, number, period and DEFAULT_EXPIRY_TIMESTAMP. If one is
     * found, its status is set to DELIVERED and it is updated. When nothing matches, for example
     * because no quote fields were sent, the method does nothing.
     */
    public void updatePC(Integer company, String numeroCotizacion, String periodoCotizacion) throws Exception {
        TcorderQuoteKey tcpcotizacionKey = new TcorderQuoteKey(company, numeroCotizacion, periodoCotizacion,
                ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        TcorderQuote tcpcotizacion = (TcorderQuote) Helper.getBean(TcorderQuote.class, tcpcotizacionKey);
        if (tcpcotizacion != null) {
            tcpcotizacion.setCestatusdocumento(InventoryStatusType.DELIVERED.getStatus());
            Helper.update(tcpcotizacion);
        }
    }

    /**
     * Reversal makes no changes and returns the detail as received.
     */
    @Override
    public Detail executeReverse(Detail pDetail) throws Exception {
        return pDetail;
    }
}
