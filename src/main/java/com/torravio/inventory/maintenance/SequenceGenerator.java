/*
 * Produces the next document sequence for a maintenance request and writes it back into that
 * request. The command parameter names an entry of SequenceTypes, whose command computes the value
 * from the detail. The value is then copied into the record fields listed in FIELDS_TO_APPLY and
 * into the NEXTSEQUENCE header field. Reversal returns the detail unchanged.
 */
package com.torravio.inventory.maintenance;

import com.torravio.common.exception.TorravioException;
import com.torravio.dto.management.Detail;
import com.torravio.inventory.common.InventoryHelper;
import com.torravio.inventory.sequence.SequenceCommand;
import com.torravio.inventory.sequence.SequenceTypes;
import com.torravio.processor.maintenance.MaintenanceCommand;

import org.apache.commons.lang.StringUtils;

/**
 * Genera la siguiente secuencia segun el tipo recibido como parametro,
 * definido en la enumeracion {@linkplain SequenceTypes}
 * 
 */

public class SequenceGenerator extends MaintenanceCommand {

	private static final long serialVersionUID = 1L;

	@Override
	public Detail executeNormal(Detail pDetail) throws Exception {
		
			String sequenceType = getParameter();
			String fieldsToApply = InventoryHelper.getDetailField(pDetail, "FIELDS_TO_APPLY", true);
	    String nextSequence;
	        
	    	// Only a non-blank parameter produces a value; with a blank one the generic sequence
	    	// is requested and the request then ends in the exception below.
	    	if (StringUtils.isNotBlank(sequenceType)) {
	    		SequenceTypes st = SequenceTypes.getSequenceType(sequenceType);
	    		SequenceCommand sc = st.getSequenceCommand();
	    		nextSequence = sc.execute(pDetail);
	    		InventoryHelper.processRecordValues(pDetail, nextSequence, fieldsToApply);
	    		pDetail.findFieldByNameCreate("NEXTSEQUENCE").setValue(nextSequence);
	            return pDetail;
	        }
	        nextSequence = InventoryHelper.getGenericSequence(pDetail);            
	    
	    throw new TorravioException("TORRAVIO", "ERROR AL GENERAR LA SECUENCIA PARA LOS DOCUMENTOS ELECTRONICOS, CLASE: com.torravio.inventory.maintenance.SequenceGenerator", new Object[] {});
	}
	
  @Override
  public Detail executeReverse(Detail pDetail) throws Exception {
  		
  	
      return pDetail;
  }

}
