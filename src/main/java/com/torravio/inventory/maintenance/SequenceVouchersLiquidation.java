/*
 * Numbers expense liquidation vouchers in table TCOMPROBANTELIQUIDACIONGASTO while the liquidation
 * is open, and locks the table once it is closed. Numbering continues from the highest stored
 * sequence for the company and account.
 */
package com.torravio.inventory.maintenance;

import com.torravio.common.ApplicationDates;
import com.torravio.common.hb.UtilHB;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.processor.maintenance.MaintenanceCommand;

public class SequenceVouchersLiquidation extends MaintenanceCommand {
    
	private static final String HQL_SECUENCIA = "select max(pk.secuencia)+1 "
		      + "from com.torravio.hb.persistence.inventory.box.Tvoucherliquidation "
		      + "where pk.cpersona_compania = :vcompany "
		      + "and pk.ccuentaauxliquidacion = :vccuenta "
		      + "and pk.fhasta = :vfhasta";
    
	
    @Override
    public Detail executeNormal(Detail pDetail) throws Exception {
    	
    	String cerrarLG = pDetail.findFieldByNameCreate("CERRARLG").getStringValue();
		
		// Only "0" leads to numbering; any other value, null included, makes the detail table
		// read-only.
		if("0".equals(cerrarLG)){
    	
			Integer company = pDetail.getCompany();
			String cuentacontable = pDetail.findFieldByNameCreate("CCUENTA").getStringValue();
			Long secuence = obtainSecuenceLG(company,cuentacontable);
			
			this.processDetailLG(pDetail, secuence);
		}else{
			
			Table tablaDetalle = pDetail.findTableByName("TCOMPROBANTELIQUIDACIONGASTO");
			if(tablaDetalle!=null){
				tablaDetalle.setReadonly(true);
			}
		}
    	
        return pDetail;
    }
    
    private void processDetailLG(Detail pDetail, Long secuence){
    	
    	Table tablaDetalle = pDetail.findTableByName("TCOMPROBANTELIQUIDACIONGASTO");
    	if(tablaDetalle==null){
    		return;
    	}
    	
    	for (Record registroDetalle : tablaDetalle.getRecords()) {
			
    		if(!this.verifyUpdate(registroDetalle)){
    			
    			// Post-increment hands the current value to this row and one more to the next new
    			// row. For example, if the stored maximum is 7, numbering starts at 8 and three
    			// new rows get 8, 9 and 10. Rows skipped by verifyUpdate keep their number and
    			// consume none.
    			registroDetalle.findFieldByNameCreate("SECUENCIA").setValue(secuence++);
    		}
		}
    	
    }
    
    private boolean verifyUpdate(Record registroDetalle){
    	
    	Field fversion = registroDetalle.findFieldByName("VERSIONCONTROL");
    	
    	// A row counts as already stored when it has a VERSIONCONTROL field with an old value; a
    	// missing field or a null old value marks the row as new.
    	return fversion!=null && fversion.getOldValue()!=null;
    }
    
    /**
	 * Obtiene la secuencia para los comprobantes de liquidacion de gasto
	 * 
	 * @param company
	 * @param cuentacontable
	 * @return la siguiente secuencia
	 */
	public Long obtainSecuenceLG(Integer company, String cuentacontable) {
		// OBTENGO LA SECUENCIA PARA COMPROBANTES
		   
		UtilHB utilhb = new UtilHB();		
		utilhb.setSentence(HQL_SECUENCIA);
		utilhb.setInteger("vcompany",company);
		utilhb.setString("vccuenta",cuentacontable);
		utilhb.setTimestamp("vfhasta",ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		Long secuence = (Long)utilhb.getObject();
		
		// max over no matching rows gives null, so the first voucher for a company and account
		// starts at 1.
		if (secuence == null) {
			secuence = 1L;
		}				
			
		return secuence;
	}
    
    @Override
    public Detail executeReverse(Detail pDetail) throws Exception {
        return pDetail;
    }
}
