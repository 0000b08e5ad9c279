/*
 * Points the detail at a destination company before later processing. It reads the destination
 * company, branch, work point, inventory document type, TIPOIE type and destination cellar. It
 * then writes them into the detail's company and origin branch and into the CPUNTOTRABAJO,
 * CTIPODOCUMENTOINVENTARIO, TIPO and CODBOD fields. All values are read before anything is
 * written, and nothing is stored; the reverse direction does no work.
 */
package com.torravio.inventory.maintenance;

import com.torravio.dto.management.Detail;
import com.torravio.processor.maintenance.MaintenanceCommand;

public class ChangeCompanies extends MaintenanceCommand {

    private static final long serialVersionUID = 1L;

    @Override
    public Detail executeNormal(Detail pDetail) throws Exception {
        processChange(pDetail);
        return pDetail;
    }

    private void processChange(Detail pDetail) {
        String typeDocument, tipo;
        String pointJob;
        String cbodega_destino;

        Integer company = pDetail.findFieldByNameCreate("COMPANY_DESTINATION").getIntegerValue();

        typeDocument = pDetail.findFieldByNameCreate("TIPODOCUMENTOAUT").getStringValue();
        tipo = pDetail.findFieldByNameCreate("TIPOIE").getStringValue();
        Integer branch = pDetail.findFieldByNameCreate("CSUCURSALDESTINO").getIntegerValue();
        pointJob = pDetail.findFieldByNameCreate("CPUNTOTRABAJODESTINO").getStringValue();

        cbodega_destino = pDetail.findFieldByNameCreate("CBODEGA_DESTINO").getStringValue();

        pDetail.setCompany(company);
        pDetail.setOriginBranch(branch);
        pDetail.findFieldByNameCreate("CPUNTOTRABAJO").setValue(pointJob);
        pDetail.findFieldByNameCreate("CTIPODOCUMENTOINVENTARIO").setValue(typeDocument);
        pDetail.findFieldByNameCreate("TIPO").setValue(tipo);
        pDetail.findFieldByNameCreate("CODBOD").setValue(cbodega_destino);

    }

    @Override
    public Detail executeReverse(Detail pDetail) throws Exception {
        return pDetail;
    }

}
