/*
 * Sets the document status of the payment request named by the reference number and period on the
 * request, leaving everything unchanged when no row with the default expiry timestamp exists;
 * executeReverse does nothing.
 */
package com.torravio.inventory.maintenance;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.dto.management.Detail;
import com.torravio.hb.persistence.inventory.csPRe.TcsolPayReq;
import com.torravio.hb.persistence.inventory.csPRe.TcsolPayReqKey;
import com.torravio.processor.maintenance.MaintenanceCommand;

public class UpdatePaymentRequestStatus extends MaintenanceCommand {

	@Override
	public Detail executeNormal(Detail pDetail) throws Exception {

		String numeroSolicitud = pDetail.findFieldByNameCreate("NUMERODOCUMENTO_REF").getStringValue();
		String cperiodo_solicitud = pDetail.findFieldByNameCreate("CPERIODO_REF").getStringValue();
		// The new status comes from CESTATUSDOCUMENTO_REF and is copied as is, without comparing
		// it to the current status.
		String estadoInventario = pDetail.findFieldByNameCreate("CESTATUSDOCUMENTO_REF").getStringValue();

		TcsolPayReqKey csolicitudKey = new TcsolPayReqKey(pDetail.getCompany(), numeroSolicitud, cperiodo_solicitud,
				ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		TcsolPayReq csolicitud = (TcsolPayReq) Helper.getBean(TcsolPayReq.class, csolicitudKey);

		// When no matching row exists, nothing is written and no error is raised.
		if (csolicitud != null) {
			csolicitud.setCestatusdocumento(estadoInventario);
			Helper.update(csolicitud);
		}

		return pDetail;
	}

	@Override
	public Detail executeReverse(Detail pDetail) throws Exception {
		// Este mantenimiento no tiene implementación de reverso
		return pDetail;
	}

}
