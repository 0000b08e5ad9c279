/*
 * Stores an incoming message as a web-service transaction row, keyed by origin company, message id
 * and the default expiry timestamp.
 */
package com.torravio.inventory.maintenance;

import com.torravio.common.ApplicationDates;
import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.dto.management.Detail;
import com.torravio.hb.persistence.inventory.Ttransactionswebservice;
import com.torravio.hb.persistence.inventory.TtransactionswebserviceKey;

import java.sql.Clob;

public class TransaccionsWS {

	public void WebService(Integer companiaOrigen, Integer companiaDestino,
			Detail detailMensajeEntrada) throws Exception {
		TtransactionswebserviceKey transactionsWSKey = new TtransactionswebserviceKey(
				companiaOrigen, detailMensajeEntrada.getMessageId(),
				ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		// The row carries the destination company, user and database timestamps, the message as
		// the Clob form of its toErrorXml text, and the processed flag "0".
		Ttransactionswebservice transactionsWS = new Ttransactionswebservice(
				transactionsWSKey, companiaDestino,
				detailMensajeEntrada.getUser(), ApplicationDates.getDBTimestamp());
		transactionsWS.setMensajeentrada((Clob) BeanManager.convertObject(
				detailMensajeEntrada.toErrorXml(), Clob.class));
		transactionsWS.setFreal(ApplicationDates.getDBTimestamp());
		transactionsWS.setFproceso(ApplicationDates.getDBDate());
		transactionsWS.setProcesado("0");
		Helper.save(transactionsWS);
	}
}
