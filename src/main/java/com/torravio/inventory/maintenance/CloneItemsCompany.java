/*
 * Reads the COMPANY_ORIGIN and COMPANY_DESTINATION fields, resolves the table named by the
 * TABLEDETAIL field and reads the CCUENTA value of each of that table's records. The reverse
 * direction does no work.
 */
package com.torravio.inventory.maintenance;

import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.processor.maintenance.MaintenanceCommand;

public class CloneItemsCompany extends MaintenanceCommand {

    private static final long serialVersionUID = 1L;

    @Override
    public Detail executeNormal(Detail pDetail) throws Exception {
        processClone(pDetail);
        return pDetail;
    }

    private void processClone(Detail pDetail) {
        pDetail.findFieldByNameCreate("COMPANY_ORIGIN").getIntegerValue();
        pDetail.findFieldByNameCreate("COMPANY_DESTINATION").getIntegerValue();
        String nameTableDetail = pDetail.findFieldByNameCreate("TABLEDETAIL").getStringValue();
        // The table to walk is chosen by the caller through the TABLEDETAIL value, not fixed in
        // this class.
        Table tableDetail = pDetail.findTableByName(nameTableDetail);

        for (Record registro : tableDetail.getRecords()) {

            registro.findFieldByName("CCUENTA").getStringValue();

        }

    }

    @Override
    public Detail executeReverse(Detail pDetail) throws Exception {
        return pDetail;
    }

}
