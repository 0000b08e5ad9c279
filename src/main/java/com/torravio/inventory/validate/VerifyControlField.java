/*
 * Checks that a request detail carries the fields and tables it requires. Any missing one raises
 * the same PER090 error with the same message.
 */
package com.torravio.inventory.validate;

import com.torravio.common.exception.TorravioException;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;

public class VerifyControlField {

    private static final String C_RESULTADO = "PER090";
    private static final String C_MENSAJE = "PARAMETRO NO ENVIADO.";
    
    public void existField(Detail pDetail, String vNameControlField){
        // Only a null value fails; a field carrying any other value passes.
        Field vField = pDetail.findFieldByNameCreate(vNameControlField);
        if (vField.getValue() == null){
            throw new TorravioException(C_RESULTADO, C_MENSAJE);
        }
    }

    /**
     * The table must be present and every record must carry a value. An empty table passes.
     */
    public void existFieldInTable(Detail pDetail, String vNameTable, String vNameControlField) throws Exception{
        // Checking the table first means a missing table raises the error before the loop can run
        // on null.
        existTable(pDetail, vNameTable);
        Table table = pDetail.findTableByName(vNameTable);
        
        for (Record r : table.getRecords()) {
            Field vField = r.findFieldByNameCreate(vNameControlField);
            if (vField.getValue() == null){
                throw new TorravioException(C_RESULTADO, C_MENSAJE);
            }
        }
    }

    public void existTable(Detail pDetail, String vNameTable) throws Exception{
        Table table = pDetail.findTableByName(vNameTable);
        if (table == null){
            throw new TorravioException(C_RESULTADO, C_MENSAJE);
        }
    }

    public void existTableAlias(Detail pDetail, String vNameTableAlias) throws Exception{
        // Same check as existTable, but the table is looked up by its alias rather than its name.
        Table table = pDetail.findTableByAlias(vNameTableAlias);
        if (table == null){
            throw new TorravioException(C_RESULTADO, C_MENSAJE);
        }
    }
}
