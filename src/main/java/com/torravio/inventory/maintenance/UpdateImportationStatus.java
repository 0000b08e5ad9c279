/*
 * Copies the status in CESTATUSDOCUMENTO_REF onto the import header selected by company,
 * NUMERODOCUMENTO_REF, CPERIODO_REF and DEFAULT_EXPIRY_TIMESTAMP; if no such header exists,
 * nothing is written. Reversal leaves the header untouched.
 */
package com.torravio.inventory.maintenance;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.dto.management.Detail;
import com.torravio.hb.persistence.inventory.impor.Tcimport;
import com.torravio.hb.persistence.inventory.impor.TcimportKey;
import com.torravio.processor.maintenance.MaintenanceCommand;

public class UpdateImportationStatus extends MaintenanceCommand {

    @Override
    public Detail executeNormal(Detail pDetail) throws Exception { 

        String numeroSolicitud = pDetail.findFieldByNameCreate("NUMERODOCUMENTO_REF").getStringValue();
        String cperiodo_solicitud = pDetail.findFieldByNameCreate("CPERIODO_REF").getStringValue();
        // The status is copied as read, with no check on its value.
        String estadoInventario = pDetail.findFieldByNameCreate("CESTATUSDOCUMENTO_REF").getStringValue();
        
        TcimportKey tcimportacionKey = new TcimportKey(pDetail.getCompany(), numeroSolicitud, cperiodo_solicitud, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        Tcimport tcimportacion = (Tcimport) Helper.getBean(Tcimport.class, tcimportacionKey);
        if (tcimportacion != null) {
            tcimportacion.setCestatusdocumento(estadoInventario);
            Helper.update(tcimportacion);
        }

        return pDetail;
    }

    /**
     * Reversal does not restore the earlier import status.
     */
    @Override
    public Detail executeReverse(Detail pDetail) throws Exception {
        return pDetail;
    }
}
