/*
 * Numbers a batch of requests: each record of TAUTORIZACIONES gets its own sequence and document
 * number, built from that record's type, point of work and branch. The results are collected in
 * TAUTORIZACIONES record order, and each TCAUTORIZAPAGO and TDAUTORIZAPAGO record picks its entry
 * by record number. All records share the period taken from the request's accounting date.
 */
package com.torravio.inventory.maintenance;

import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.inventory.helper.ItemsHelper;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.util.ArrayList;
import java.util.List;

public class SolicitudDocumentTypeMassive extends MaintenanceCommand {

	private static final long serialVersionUID = 1L;

	@Override
    public Detail executeNormal(Detail pDetail) throws Exception {
		Table solicitudes=pDetail.findTableByName("TAUTORIZACIONES");
		Table tcautorizapago=pDetail.findTableByName("TCAUTORIZAPAGO");
		Table tdautorizapago=pDetail.findTableByName("TDAUTORIZAPAGO");
        Integer company=pDetail.getCompany();
        String user=pDetail.getUser();
        String period=pDetail.getAccountingDate().toString().substring(0, 4);
        List<String> numberDocuments=new ArrayList<String>();
        List<Long> sequences=new ArrayList<Long>();
        for(Record rec:solicitudes.getRecords()){
        	String typeDocument = rec.findFieldByNameCreate("CTIPODOCUMENTOINVENTARIO").getStringValue();
        	String pointJob = rec.findFieldByNameCreate("CPUNTOTRABAJO").getStringValue();
        	Integer branch = rec.findFieldByNameCreate("CSUCURSAL").getIntegerValue();
        	Long sequence= ItemsHelper.getInstance().obtainSequenceDocument(company, pointJob, branch, typeDocument, period, user);
        	String numberDocument=ItemsHelper.getInstance().obtainNumberDocument(sequence, typeDocument, branch, pointJob);
        	numberDocuments.add(numberDocument);
        	sequences.add(sequence);
        }
        for(Record rec:tcautorizapago.getRecords()){
        	rec.findFieldByNameCreate("CPERIODO").setValue(period);
        	// The record number is the list index, so a TCAUTORIZAPAGO record numbered 1 gets the
        	// number generated for the second TAUTORIZACIONES record. Record numbers must
        	// therefore be below the number of requests.
        	rec.findFieldByNameCreate("NUMERODOCUMENTO").setValue(numberDocuments.get(rec.getNumber()));
        	rec.findFieldByNameCreate("SECUENCIA").setValue(sequences.get(rec.getNumber()));
        }
        // Detail records are matched the same way by record number and get the number and the
        // period, but no sequence.
        for(Record rec:tdautorizapago.getRecords()){
        	rec.findFieldByNameCreate("CPERIODO").setValue(period);
        	rec.findFieldByNameCreate("NUMERODOCUMENTO").setValue(numberDocuments.get(rec.getNumber()));
        }
        return pDetail;
    }
 
    /**
     * The reverse path has nothing to undo and returns the request unchanged.
     */
    public Detail executeReverse(Detail pDetail) throws Exception {
        return pDetail; 
    }
}
