/*
 * Copies the incoming detail into an inventory-entry request for the destination company and
 * warehouse taken from COMPANY_DESTINATION and CBODEGA_DESTINO. It then sets the company on each
 * FINANCIERO record of the copy and hands the copy to one of two web-service senders. The
 * EJECUTAWS parameter of the origin company chooses the sender. The detail that came in is what
 * gets returned, and reversal does no work.
 */
package com.torravio.inventory.maintenance;

import com.torravio.common.MessageIdGenerator;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.general.ParameterHelper;
import com.torravio.processor.maintenance.MaintenanceCommand;

public class PartnerTransfer extends MaintenanceCommand{

	public Detail executeNormal(Detail pDetail) throws Exception {

		Detail detailTransfer = pDetail.cloneMe();
		detailTransfer.setMessageId(MessageIdGenerator.getInstance().generateId(pDetail.getChannel()));
		detailTransfer.setCompany(pDetail.findFieldByNameCreate("COMPANY_DESTINATION").getIntegerValue());
		detailTransfer.setSubsystem("00");
		detailTransfer.setTransaction("1125");
		detailTransfer.findFieldByNameCreate("CTIPODOCUMENTOINVENTARIO").setValue("IT");
		detailTransfer.findFieldByNameCreate("TIPO").setValue("I");
		detailTransfer.findFieldByNameCreate("CODBOD").setValue(pDetail.findFieldByNameCreate("CBODEGA_DESTINO").getStringValue());
		changeCompania(detailTransfer, pDetail.findFieldByNameCreate("COMPANY_DESTINATION").getIntegerValue());
		String ejecutaWS = ParameterHelper.getInstance().obtainParameterText("EJECUTAWS", pDetail.getCompany());
		// When the parameter reads "0", TransaccionsWS gets the origin and destination companies
		// along with the copy; otherwise AutomaticWS receives only the copy.
		if("0".endsWith(ejecutaWS)){
			TransaccionsWS saveWS=new TransaccionsWS();            
            saveWS.WebService(pDetail.getCompany(), detailTransfer.getCompany(), detailTransfer);
		}else{
			AutomaticWS ws= new AutomaticWS();
			ws.processWS(detailTransfer);
			
		}
		return pDetail;

	}
	/**
	 * The copy must carry a FINANCIERO table whose records each have a COMPANIA field, because
	 * neither lookup is checked for null here.
	 */
	private void changeCompania(Detail detailTransfer, Integer cpersona_compania) {
		
		Table tablaFinanciero = detailTransfer.findTableByName("FINANCIERO");
		tablaFinanciero.setSpecial(true);
		tablaFinanciero.setFinancial(true);
		for(Record registroFinanciero : tablaFinanciero.getRecords() ){
			registroFinanciero.findFieldByName("COMPANIA").setValue(cpersona_compania);
		}
		
	}
	public Detail executeReverse(Detail pDetail) throws Exception {
        
        return pDetail;
    }

}
