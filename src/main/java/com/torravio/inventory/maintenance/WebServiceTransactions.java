/*
 * Replays stored web service messages. For each record in the request's
 * TLOGTRANSACCIONESWEBSERVICE table, the log row keyed by company and NUMEROMENSAJE with the
 * default expiry is loaded. Its stored input message is parsed as XML into a new Detail and
 * processed by AutomaticWS. The response message and code are then written back, and the row is
 * marked as processed.
 */
package com.torravio.inventory.maintenance;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.RequestData;
import com.torravio.common.helper.XMLParser;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.hb.persistence.inventory.Ttransactionswebservice;
import com.torravio.hb.persistence.inventory.TtransactionswebserviceKey;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.io.InputStream;
import java.io.StringWriter;

import org.apache.commons.io.IOUtils;

public class WebServiceTransactions extends MaintenanceCommand {
	
	public WebServiceTransactions() {
	}
	
	@Override
	public Detail executeNormal(Detail pDetail) throws Exception {
		processTransaccions(pDetail);
		
		return pDetail;
	}
	
	

	private void processTransaccions(Detail pDetail) throws Exception {
		
		Integer company = pDetail.getCompany();
		Table tablaDetalle = pDetail.findTableByName("TLOGTRANSACCIONESWEBSERVICE");
		String numeroMensaje = null;
		

		for (Record registroDetalle : tablaDetalle.getRecords()) {
			// The value is cast to String, so NUMEROMENSAJE must hold text; records are handled
			// one at a time, and each update is issued before the next message runs.
			numeroMensaje = (String) registroDetalle.findFieldByName("NUMEROMENSAJE").getValue();
			updateEstado(company, numeroMensaje);
		}
	}
	
	private void updateEstado(Integer company, String numeroMensaje) throws Exception {
		
	      TtransactionswebserviceKey transactionsWSKey = new TtransactionswebserviceKey(company, numeroMensaje, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
	      Ttransactionswebservice transactionsWS = (Ttransactionswebservice) Helper.getBean(Ttransactionswebservice.class, transactionsWSKey);
	      
	      if (transactionsWS != null) {
			
				// The input message is read through its ASCII stream into a String, and the
				// finally block closes the stream even when the copy fails.
				InputStream in = transactionsWS.getMensajeentrada().getAsciiStream();
				StringWriter w = new StringWriter();    
				try {
					IOUtils.copy(in, w);
				} finally {
					in.close();
				}
				Detail detailWSEntrada = new Detail(new XMLParser(w.toString()));
				// The session is set to the parsed message before processWS is called and is not
				// restored afterwards.
				RequestData.setSession(detailWSEntrada);
				AutomaticWS ws = new AutomaticWS();
				Detail detailWSSalida = ws.processWS(detailWSEntrada);
				transactionsWS.setResultado(detailWSSalida.getResponse().getUserMessage());
				transactionsWS.setCodigoresultado(detailWSSalida.getResponse().getCode());
				// A missing log row is skipped without error, while a found one is marked
				// processed whatever response code comes back.
				transactionsWS.setProcesado("1");
				Helper.update(transactionsWS);
			}
	}
	
	@Override
	public Detail executeReverse(Detail pDetail) throws Exception {
		// Este mantenimiento no tiene implementación de reverso
		return pDetail;
	}

}
