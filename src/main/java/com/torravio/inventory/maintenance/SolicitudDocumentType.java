/*
 * Assigns a generated inventory document number, a period and a sequence to a maintenance request
 * and to the header and detail tables it names. executeNormal acts only when
 * CTIPODOCUMENTOINVENTARIO has a value. processDocument then gets one sequence from ItemsHelper,
 * turns it into a document number, and passes both to headerTables, detailTables and
 * detailFieldsAdditional in that order. The lists of target tables come from the comma-separated
 * TABLACABECERA and TABLADETALLE fields on the request itself. Header tables receive the values
 * only in their first record, while detail tables receive them in every record; executeReverse
 * returns the request unchanged.
 */
package com.torravio.inventory.maintenance;

import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.inventory.helper.ItemsHelper;
import com.torravio.processor.maintenance.MaintenanceCommand;

public class SolicitudDocumentType extends MaintenanceCommand {

	private static final long serialVersionUID = 1L;

	@Override
    public Detail executeNormal(Detail pDetail) throws Exception {
        System.out.println("en la clase 2 "+pDetail);

        String doc = pDetail.findFieldByNameCreate("CTIPODOCUMENTOINVENTARIO").
                                 getStringValue();
           
           // A null document type skips all numbering, so the request is returned exactly as it
           // arrived.
           if (doc != null) {
               processDocument(pDetail);
           }
           
           System.out.println("fin de la clase 2 "+pDetail);
        return pDetail;
    }
    
    private void processDocument(Detail pDetail) throws Exception {
        Integer company=pDetail.getCompany();
        String user=pDetail.getUser();
        String typeDocument = pDetail.findFieldByNameCreate("CTIPODOCUMENTOINVENTARIO").
                                          getStringValue();
        String pointJob = pDetail.findFieldByNameCreate("CPUNTOTRABAJO").getStringValue();
        Integer branch = pDetail.findFieldByNameCreate("CSUCURSAL").getIntegerValue();
        // The period is the first four characters of the accounting date's string form. The same
        // text is passed to the sequence lookup and written into every target field.
        String period=pDetail.getAccountingDate().toString().substring(0, 4);
        // One sequence is obtained per request, so header, detail and additional fields all share
        // a single number. The document number is derived from it together with the type, the
        // branch and the point of work.
        Long sequence= ItemsHelper.getInstance().obtainSequenceDocument(company, pointJob, branch, typeDocument, period, user);
        String numberDocument=ItemsHelper.getInstance().obtainNumberDocument(sequence, typeDocument, branch, pointJob);        
        // Order matters: headerTables and detailTables overwrite NUMERODOCUMENTO and CPERIODO
        // unconditionally. detailFieldsAdditional then fills only fields that are still null, so
        // it never replaces what the first two wrote.
        headerTables(pDetail, numberDocument, period, sequence);
        detailTables(pDetail, numberDocument, period, sequence);
        detailFieldsAdditional(pDetail, numberDocument, period);
        
    }
    
    /**
     * FIELDSADDITIONAL holds comma-separated pairs written as "documentField-periodField", and
     * each entry needs a '-' because index 1 is read. For each pair, the number and the period are
     * copied into those field names on the request, on record 0 of each header table and on every
     * record of each detail table, but only where the field is still null. For example,
     * "NUMREF-PERREF" puts the number in NUMREF and the period in PERREF wherever those fields are
     * empty.
     */
    private void detailFieldsAdditional(Detail pDetail,String numberDocument,String period){
        String fieldsAdditional = pDetail.findFieldByNameCreate("FIELDSADDITIONAL").getStringValue();
        if(fieldsAdditional!=null){
            String[] tokensDetailDocumentPeriod=  fieldsAdditional.split(",");
            for(int i=0;i<tokensDetailDocumentPeriod.length;i++){
                String fieldDocumentPeriod=tokensDetailDocumentPeriod[i];
                String[] tokensDocumentPeriod=fieldDocumentPeriod.split("-");
                for(int j=0;j<tokensDocumentPeriod.length;j++){
                    String fieldDocument=tokensDocumentPeriod[0];
                    String fieldPeriod=tokensDocumentPeriod[1];
                    if (pDetail.findFieldByNameCreate(fieldDocument).
                    getStringValue() == null) {
                pDetail.findFieldByNameCreate(fieldDocument).
                        setValue(numberDocument);
                    }
                    if (pDetail.findFieldByNameCreate(fieldPeriod).
                    getStringValue() == null) {
                pDetail.findFieldByNameCreate(fieldPeriod).
                        setValue(period);
                    }                     
                    //CABECERAS
                    String tablasCabecera= pDetail.findFieldByNameCreate("TABLACABECERA").getStringValue();
                    if(tablasCabecera!=null){
                        String[] tokensCabecera=  tablasCabecera.split(",");
                        for(int k=0;k<tokensCabecera.length;k++){
                            String nombreTablaCabecera= tokensCabecera[k];
                            Table tablaCabeceraTransaccion=pDetail.findTableByName(nombreTablaCabecera) ;
                            // Names that match no table are skipped. Names are not trimmed here,
                            // so a list written as "A, B" looks up " B".
                            if(tablaCabeceraTransaccion!=null){
                                Record registroCabeceraTransaccion=tablaCabeceraTransaccion.findRecordByNumber(0);
                                if (registroCabeceraTransaccion.findFieldByNameCreate(fieldDocument).
                                getStringValue() == null) {
                                registroCabeceraTransaccion.findFieldByNameCreate(fieldDocument).
                                        setValue(numberDocument);
                                }
                                if (registroCabeceraTransaccion.findFieldByNameCreate(fieldPeriod).
                                getStringValue() == null) {
                                registroCabeceraTransaccion.findFieldByNameCreate(fieldPeriod).
                                setValue(period);
                            }
                            }
                        }
                    }
                    //DETALLES
                    String tablasDetalle= pDetail.findFieldByNameCreate("TABLADETALLE").getStringValue();
                    if(tablasDetalle!=null){
                        String[] tokensDetail=  tablasDetalle.split(",");
                        for(int l=0;l<tokensDetail.length;l++){
                            String nombreTablaDetalle= tokensDetail[l];
                            Table tablaDetalleTransaccion=pDetail.findTableByName(nombreTablaDetalle) ;
                            if(tablaDetalleTransaccion!=null){
                                for(Record registroDetalleTransaccion:tablaDetalleTransaccion.getRecords()){
                                    if (registroDetalleTransaccion.findFieldByNameCreate(fieldDocument).
                                    getStringValue() == null) {
                                    registroDetalleTransaccion.findFieldByNameCreate(fieldDocument).
                                    setValue(numberDocument);
                                    }
                                    if (registroDetalleTransaccion.findFieldByNameCreate(fieldPeriod).
                                    getStringValue() == null) {
                                    registroDetalleTransaccion.findFieldByNameCreate(fieldPeriod).
                                    setValue(period);
                                } 
                                }
                            }
                        }
                    }
                }             
            }
        }
    }
    
    /**
     * Writes the number, the period and the sequence unconditionally on the request and on record
     * 0 of each listed header table, replacing any earlier values. Unlike detail records, header
     * records also receive SECUENCIA.
     */
    private void headerTables(Detail pDetail,String numberDocument,String period,Long sequence){
        pDetail.findFieldByNameCreate("NUMERODOCUMENTO").
                        setValue(numberDocument);
        pDetail.findFieldByNameCreate("CPERIODO").
                        setValue(period);
        pDetail.findFieldByNameCreate("SECUENCIA").
                        setValue(sequence);
        //CABECERAS
        String tablasCabecera= pDetail.findFieldByNameCreate("TABLACABECERA").getStringValue();
        if(tablasCabecera!=null){
            String[] tokens=  tablasCabecera.split(",");
            for(int i=0;i<tokens.length;i++){
                String nombreTablaCabecera= tokens[i];
                Table tablaCabeceraTransaccion=pDetail.findTableByName(nombreTablaCabecera) ;
                if(tablaCabeceraTransaccion!=null){
                    Record registroCabeceraTransaccion=tablaCabeceraTransaccion.findRecordByNumber(0);
                    registroCabeceraTransaccion.findFieldByNameCreate("CPERIODO").
                                              setValue(period);
                    registroCabeceraTransaccion.findFieldByNameCreate("NUMERODOCUMENTO").
                                              setValue(numberDocument);
                    registroCabeceraTransaccion.findFieldByNameCreate("SECUENCIA").
                                              setValue(sequence);
                }
            }
        }
    }
    
     /**
      * Writes the number and the period into every record of each listed detail table; SECUENCIA
      * is not set on detail records.
      */
     private void detailTables(Detail pDetail,String numberDocument,String period,Long sequence){
        //DETALLES
        String tablasDetalle= pDetail.findFieldByNameCreate("TABLADETALLE").getStringValue();
        if(tablasDetalle!=null){
            String[] tokens=  tablasDetalle.split(",");
            for(int i=0;i<tokens.length;i++){
                String nombreTablaDetalle= tokens[i];
                Table tablaDetalleTransaccion=pDetail.findTableByName(nombreTablaDetalle) ;
                if(tablaDetalleTransaccion!=null){
                    for(Record registroDetalleTransaccion:tablaDetalleTransaccion.getRecords()){
                        registroDetalleTransaccion.findFieldByNameCreate("NUMERODOCUMENTO").
                                                   setValue(numberDocument);
                        registroDetalleTransaccion.findFieldByNameCreate("CPERIODO").
                                                   setValue(period);
                    }
                }
            }
        }
    }

    /**
     * The reverse path has nothing to undo and returns the request unchanged.
     */
    public Detail executeReverse(Detail pDetail) throws Exception {
        return pDetail; 
    }
}
