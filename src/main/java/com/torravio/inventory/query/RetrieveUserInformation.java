package com.torravio.inventory.query;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.exception.TorravioException;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.hb.persistence.safe.Tuser;
import com.torravio.hb.persistence.safe.TuserKey;
import com.torravio.inventory.common.InventoryHelper;
import com.torravio.processor.query.QueryCommand;

import org.apache.commons.lang.StringUtils;

/**
 * Consulta los datos del usuario que inició sesión en el sistema
 *
 */
public class RetrieveUserInformation extends QueryCommand { 
   public Detail execute(Detail pDetail) throws Exception {
        //Obtiene el identificador de la persona
       Field fClient = pDetail.findFieldByName("CPERSONA");
        Integer cpersona = 0;
        
        // A non-blank CPERSONA sent in the request takes priority. The session user is looked up
        // only when it is absent or blank.
        if(fClient!= null && !StringUtils.isBlank(fClient.getStringValue()))
        	cpersona = fClient.getIntegerValue();
        else{
	        //Obtiene el usuario de la sesión
	        String user = pDetail.getUser();
	
	        //Obtiene la información del usuario
	        TuserKey tuKey = new TuserKey(user, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
	        // Reads the current user record, the one whose expiry is the default expiry timestamp.
	        // A missing record, or one with no person, stops the query with VIS928.
	        Tuser tu = (Tuser) Helper.getBean(Tuser.class, tuKey);
	        if (tu == null || tu.getCpersona() == null) {
	            throw new TorravioException("VIS928", "NO EXISTE UNA PERSONA ASOCIADA AL USUARIO", new Object[0]);
	        }
	        
	        //Agrega el cpersona al detalle
	        pDetail.findFieldByNameCreate("CPERSONA").setValue(tu.getCpersona());
	        cpersona = tu.getCpersona();
        }
       //Agrega también la sesión
       Field fSid = pDetail.findFieldByName("SID");
       // A non-blank SID already in the request is kept.
       if(fSid == null || StringUtils.isBlank(fSid.getStringValue())){
    	   pDetail.findFieldByNameCreate("SID").setValue(pDetail.getSessionid());
       }
       
       //Procesa el detalle
       InventoryHelper.processCriteriaValues(pDetail,String.valueOf(cpersona),getParameter());
        
        return pDetail;
    }
   
}
