/*
 * Generates one document number for each type listed in CTIPOSDOCUMENTO and writes it into a
 * matching header table and detail table, then copies header numbers into dependent tables. The
 * types, header tables and detail tables are comma-separated lists paired by position. The branch
 * comes from the request's origin branch instead of a field. fillDependencies runs after numbering
 * so that it reads the NUMERODOCUMENTO values fillHeader has just set.
 */
package com.torravio.inventory.maintenance;

import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.inventory.helper.ItemsHelper;
import com.torravio.processor.maintenance.MaintenanceCommand;

public class SolicitudDocumentTypeGeneric extends MaintenanceCommand{

	@Override
	public Detail executeNormal(Detail detail) throws Exception {
        String pointJob = detail.findFieldByNameCreate("CPUNTOTRABAJO").getStringValue();
        Integer branch = detail.getOriginBranch();
        String period=detail.getAccountingDate().toString().substring(0, 4);
        Integer company=detail.getCompany();
        String user=detail.getUser();
        String documentTypes= detail.findFieldByNameCreate("CTIPOSDOCUMENTO").getStringValue();
        String nombreTablasCabecera= detail.findFieldByNameCreate("TABLACABECERA").getStringValue();
        String nombreTablasDetalle= detail.findFieldByNameCreate("TABLADETALLE").getStringValue();
        // All three lists must be present; otherwise numbering is skipped, but fillDependencies
        // still runs.
        if(documentTypes!=null && nombreTablasCabecera!=null && nombreTablasDetalle!=null ){
			String[] tokensType= documentTypes.split(",");
			String[] tokensHeader= nombreTablasCabecera.split(",");
			String[] tokensDetail= nombreTablasDetalle.split(",");
			// With equal lengths, entry i of each list goes together. For example, types "A,B",
			// headers "H1,H2" and details "D1,D2" give H1 and D1 the number for A, and H2 and D2
			// the number for B, each with its own sequence.
			if(tokensType.length==tokensHeader.length && tokensHeader.length==tokensDetail.length ){
				for(int i=0;i<tokensType.length;i++){
					Long sequence= ItemsHelper.getInstance().obtainSequenceDocument(company, pointJob, branch, tokensType[i], period, user);
					String numberDocument=ItemsHelper.getInstance().obtainNumberDocument(sequence, tokensType[i], branch, pointJob);
					fillHeader(numberDocument, detail, period, sequence, tokensHeader[i]);
					fillDetail(numberDocument, detail, period, sequence, tokensDetail[i]);					
				}
			}else{
				// When the lengths differ, the first header-count entries get both header and
				// detail numbers. Any later detail entries get detail-only numbers, built from the
				// type at the same index.
				for(int i=0;i<tokensHeader.length;i++){
					Long sequence= ItemsHelper.getInstance().obtainSequenceDocument(company, pointJob, branch, tokensType[i], period, user);
					String numberDocument=ItemsHelper.getInstance().obtainNumberDocument(sequence, tokensType[i], branch, pointJob);
					fillHeader(numberDocument, detail, period, sequence, tokensHeader[i]);
					fillDetail(numberDocument, detail, period, sequence, tokensDetail[i]);
				
				}					
				for(int i=tokensHeader.length;i<tokensDetail.length;i++){
					Long sequence= ItemsHelper.getInstance().obtainSequenceDocument(company, pointJob, branch, tokensType[i], period, user);
					String numberDocument=ItemsHelper.getInstance().obtainNumberDocument(sequence, tokensType[i], branch, pointJob);
					fillDetail(numberDocument, detail, period, sequence, tokensDetail[i]);
				}
			}
        	
        }
		fillDependencies(detail);
		return detail;
	}
    /**
     * The table name is trimmed before lookup, and a missing table is skipped. Only record 0
     * receives the period, the number and the sequence.
     */
    public void fillHeader(String numberDocument,Detail pDetail,String period,Long sequence,String nombreTablaCabecera){
        //CABECERAS
        Table tablaCabecera= pDetail.findTableByName(nombreTablaCabecera.trim());
        if(tablaCabecera!=null){
            Record registroCabecera=tablaCabecera.findRecordByNumber(0);
            registroCabecera.findFieldByNameCreate("CPERIODO").setValue(period);
            registroCabecera.findFieldByNameCreate("NUMERODOCUMENTO").setValue(numberDocument);
            registroCabecera.findFieldByNameCreate("SECUENCIA").setValue(sequence);
        }        
    }
    /**
     * Reads three comma-separated lists paired by position. For entry i, every record of dependent
     * table i gets field i set to NUMERODOCUMENTO from record 0 of independent table i; for
     * example, "T1"/"H1"/"REFDOC" copies H1's number into REFDOC on every T1 record. If the lists
     * differ in length, nothing is copied.
     */
    public void fillDependencies(Detail pDetail){
    	String nombreTablasDependientes=pDetail.findFieldByName("TABLASDEPENDIENTES").getStringValue();
    	String nombreTablasIndependientes=pDetail.findFieldByName("TABLASINDEPENDIENTES").getStringValue();
    	String nombreCamposDependientes=pDetail.findFieldByName("CAMPOSDEPENDIENTES").getStringValue();
    	String[] tokenDependent=nombreTablasDependientes.split(",");
    	String[] tokenIndependent=nombreTablasIndependientes.split(",");
    	String[] tokenDependentFields=nombreCamposDependientes.split(",");
    	if(tokenDependent.length==tokenIndependent.length && tokenDependent.length==tokenDependentFields.length ){
    		for(int i=0;i<tokenDependentFields.length;i++){
				for(Record registroDependiente:pDetail.findTableByName(tokenDependent[i].trim()).getRecords()){
					Record registroIndependiente= pDetail.findTableByName(tokenIndependent[i].trim()).findRecordByNumber(0);
					registroDependiente.findFieldByNameCreate(tokenDependentFields[i].trim()).setValue(registroIndependiente.findFieldByName("NUMERODOCUMENTO").getValue());			
				}
			}
    	}    	
    }
    /**
     * Every record of the trimmed-name table receives the period and the number but not the
     * sequence; a missing table is skipped.
     */
    public void fillDetail(String numberDocument,Detail pDetail,String period,Long sequence,String nombreTablaDetalle){
        //DETALLES
        Table tablaDetalle= pDetail.findTableByName(nombreTablaDetalle.trim());
        if(tablaDetalle!=null){
            for(Record registroDetalle:tablaDetalle.getRecords()){
            	 registroDetalle.findFieldByNameCreate("CPERIODO").setValue(period);
                 registroDetalle.findFieldByNameCreate("NUMERODOCUMENTO").setValue(numberDocument);
            }
        }        
    }

	@Override
	public Detail executeReverse(Detail detail) throws Exception {
		return detail;
	}

   
}
