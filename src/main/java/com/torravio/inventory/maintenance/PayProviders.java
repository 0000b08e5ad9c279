/*
 * Records provider payments from the detail's TPAGOS table, issues cheques for TCHEQUES rows from
 * the active checkbook, and posts ITEMSFINANCIERO rows as financial transactions. executeNormal
 * runs these steps in a fixed order. Payment numbers are produced first, and only cheque-form
 * payments keep theirs, in record order; cheque creation then reads these numbers by record
 * number. The numbers of the cheques issued are passed on to the financial step, which stamps them
 * as the document of code-11 items. Each payment also adds to the paid amount of quota 1 of its
 * payment request, lowers its balance and stamps the treasury receipt date on the request header.
 */
package com.torravio.inventory.maintenance;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.exception.TorravioException;
import com.torravio.common.hb.UtilHB;
import com.torravio.dto.financial.FinancialRequest;
import com.torravio.dto.financial.ItemRequest;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.fin.common.FinancialTransaction;
import com.torravio.general.common.DetailSenderFinantial;
import com.torravio.hb.persistence.inventory.bank.Tbankaccountcheckbook;
import com.torravio.hb.persistence.inventory.bank.TbankaccountcheckbookKey;
import com.torravio.hb.persistence.inventory.bank.Tchecks;
import com.torravio.hb.persistence.inventory.bank.TchecksKey;
import com.torravio.hb.persistence.inventory.bank.Tchecksid;
import com.torravio.hb.persistence.inventory.bank.TchecksidKey;
import com.torravio.hb.persistence.inventory.cPaym.TcPayments;
import com.torravio.hb.persistence.inventory.cPaym.TcPaymentsKey;
import com.torravio.hb.persistence.inventory.cPaym.TcPaymentsid;
import com.torravio.hb.persistence.inventory.cPaym.TcPaymentsidKey;
import com.torravio.hb.persistence.inventory.csPRe.TcsolPayReq;
import com.torravio.hb.persistence.inventory.csPRe.TcsolPayReqKey;
import com.torravio.hb.persistence.inventory.dPaRe.TdPaymentReq;
import com.torravio.hb.persistence.inventory.dPaRe.TdPaymentReqKey;
import com.torravio.hb.persistence.inventory.dPaym.TdPayments;
import com.torravio.hb.persistence.inventory.dPaym.TdPaymentsKey;
import com.torravio.inventory.InventoryStatusType;
import com.torravio.inventory.helper.ItemsHelper;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * Pago a proveedores
 */
public class PayProviders extends MaintenanceCommand {
	
	private static final long serialVersionUID = 1L;
	/**
	 * CFORMAPAGO value for cheque payments; it decides the payment status and whether the payment
	 * number is kept for the cheque step.
	 */
	private static final String FORMAPAGO_CHEQUE = "01";
	/**
	 * Finds the checkbook id of the active (estado '1') checkbook for a company, branch, work
	 * point, bank and account, restricted to the row with the open expiry timestamp;
	 * obtainNumCheck reads the result as one Integer.
	 */
	private static final String HQL_NUMERO_CHEQUE = 
    	"select bc.pk.schequera from com.torravio.hb.persistence.inventory.bank.Tbankaccountcheckbook bc "
        + "where bc.pk.cpersona_compania = :vcpersona_compania and bc.pk.csucursal = :vcsucursal "
        + "and bc.pk.cpuntotrabajo = :vcpuntotrabajo and bc.pk.ccodigobanco = :vccodigobanco "
        + "and bc.pk.numerocuenta = :vnumerocuenta and bc.pk.fhasta = :vfhasta and bc.estado = '1'";

    /**
     * Selects secuencia_desde, secuencia_hasta and secuencia_actual, in that order, for one active
     * checkbook; proccesCheks reads them by those positions.
     */
    private static final String HQL_SECUENCIA_CHEQUE =
    	"select bc.secuencia_desde,bc.secuencia_hasta,bc.secuencia_actual from com.torravio.hb.persistence.inventory.bank.Tbankaccountcheckbook bc "
        + "where bc.pk.cpersona_compania = :vcpersona_compania and bc.pk.csucursal = :vcsucursal "
        + "and bc.pk.cpuntotrabajo = :vcpuntotrabajo and bc.pk.ccodigobanco = :vccodigobanco "
        + "and bc.pk.numerocuenta = :vnumerocuenta and bc.pk.fhasta = :vfhasta and "
        + "bc.pk.schequera = :vschequera and bc.estado = '1'";
    
    /**
     * The next cheque key sequence for the company is the highest secuencia_cheque plus one; max
     * over no rows gives null, which obtainSTCHEQUES turns into 1.
     */
    private static final String HQL_SECUENCIA_TCHEQUES =
    	"select max(ch.pk.secuencia_cheque) + 1 from com.torravio.hb.persistence.inventory.bank.Tchecks ch "
    	+ "where ch.pk.cpersona_compania = :vcpersona_compania";
	
	@Override
	public Detail executeNormal(Detail pDetail) throws Exception {
		
		// Pending changes are flushed before the sequence queries and inserts below run.
		Helper.flushTransaction();
		// Payments must come first, because the cheque step looks up payment numbers from this
		// list.
		List<String> numbersPagos = proccesPagos(pDetail);
		// The cheque numbers returned here, in cheque-row order, feed the code-11 items of the
		// financial step.
		List<Long> numbersChecks = proccesCheks(pDetail, numbersPagos);
		proccesFinantial(pDetail, numbersChecks);
		
        return pDetail;
	}
	
	public List<String> proccesPagos(Detail pDetail) throws Exception {
		// Used as the year, on the assumption that the date's string form starts with a four-digit
		// year.
		String period = pDetail.getAccountingDate().toString().substring(0, 4);
		Integer company = pDetail.getCompany();
		String user = pDetail.getUser();
		Integer branch = pDetail.getOriginBranch();
		Table pagos = pDetail.findTableByName("TPAGOS");
		// One treasury date is shared by every payment row and written to each referenced request
		// header.
		Timestamp frecepcionTesoreria = pDetail.findFieldByNameCreate("FECHATESORERIA").getRealTimestampValue();
		List<String> numberDocumentsPago = new ArrayList<String>();
		
		for(Record rec : pagos.getRecords()){
			String formaPago = rec.findFieldByNameCreate("CFORMAPAGO").getStringValue();
			String typeDocument = (String)rec.findFieldByName("CTIPODOCUMENTOINVENTARIO").getValue();
			String pointJob = (String)rec.findFieldByName("CPUNTOTRABAJO").getValue();
			String observaciones = (String)rec.findFieldByNameCreate("OBSERVACIONES").getValue();
			String cbanco = (String)rec.findFieldByNameCreate("CCODIGOBANCO").getValue();
			String numerocuenta = (String)rec.findFieldByNameCreate("NUMEROCUENTA").getValue();
			String solicitudPago = (String)rec.findFieldByNameCreate("SOLICITUDPAGO").getValue();
			String periodoSolicitud = (String)rec.findFieldByNameCreate("PERIODOSOLICITUD").getValue();
			String cproveedor = rec.findFieldByNameCreate("CPROV").getStringValue();
			BigDecimal totalPago = rec.findFieldByNameCreate("TOTALAUT").getBigDecimalValue();
			// A fresh sequence and document number are drawn for each row, and the number is
			// written back to NUMERODOCUMENTOCP on the record.
			Long sequence = ItemsHelper.getInstance().obtainSequenceDocument(company, pointJob, branch, typeDocument, period, user);
			String numberDocument = ItemsHelper.getInstance().obtainNumberDocument(sequence, typeDocument, branch, pointJob);
			rec.findFieldByNameCreate("NUMERODOCUMENTOCP").setValue(numberDocument);
			//Solo los pagos con cheque se asocian luego a los cheques emitidos
			if ( formaPago.equals(PayProviders.FORMAPAGO_CHEQUE) ) {
				// Cheque row N later reads the N-th entry of this list, so cheque rows have to
				// line up with the cheque-form payments in the same order.
				numberDocumentsPago.add(numberDocument);
			}
			// For each payment: a header and id row, a detail row against quota 1, then the quota
			// and the request header are updated, all keyed by SOLICITUDPAGO and PERIODOSOLICITUD.
			proccesTCPagos(pDetail, numberDocument, sequence, typeDocument, period, company, branch, pointJob, cproveedor, user, formaPago, observaciones, totalPago, cbanco, numerocuenta);
			proccesTDPagos(company, numberDocument, period, periodoSolicitud, solicitudPago, totalPago, Integer.valueOf(1));
			updatePayQuota(company, solicitudPago, periodoSolicitud, Integer.valueOf(1), totalPago);
			updateFtreasury(company, solicitudPago, periodoSolicitud, frecepcionTesoreria);
		}
		
		return numberDocumentsPago;
	}
	
	public void proccesTCPagos(Detail pDetail, String numberDocument, Long sequence, String typeDocument, String period, Integer company, Integer branch, 
								String pointJob, String cproveedor, String user, String formaPago, String observaciones, BigDecimal valorPago,
								String cbanco, String  numerocuenta) throws Exception {
		
		// Two rows per payment: an id row keyed by company, number and period, and the header row
		// keyed as well by the open expiry timestamp.
		TcPaymentsidKey tcpagosIdKey = new TcPaymentsidKey(company ,numberDocument, period);
		TcPaymentsid tcpagosId = new TcPaymentsid(tcpagosIdKey, branch, pointJob, sequence);
		Helper.saveOrUpdate(tcpagosId);
		
		TcPaymentsKey tcpagosKey = new TcPaymentsKey(company, numberDocument, period, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		TcPayments tcpagos = new TcPayments(tcpagosKey,branch, pointJob, typeDocument, sequence ,cproveedor, ApplicationDates.getDBDate(),
												ApplicationDates.getDBDate(), ApplicationDates.getDBTimestamp(), user);
		tcpagos.setClase("PAGO");
		// Cheque payments start as CHECKSEND; every other payment form is recorded as
		// PAYMENTCONFIRMED at once.
		if ( formaPago.equals(PayProviders.FORMAPAGO_CHEQUE) ) {
			tcpagos.setCestatusdocumento(InventoryStatusType.CHECKSEND.getStatus());
		} else {
			tcpagos.setCestatusdocumento(InventoryStatusType.PAYMENTCONFIRMED.getStatus());
		}
		tcpagos.setObservaciones(observaciones);
		tcpagos.setValorpago(valorPago);
		tcpagos.setCcodigobanco(cbanco);
		tcpagos.setNumerocuenta(numerocuenta);
		tcpagos.setCformapagocompras(formaPago);
		Helper.saveOrUpdate(tcpagos);
	}
	
	public void proccesTDPagos(Integer company, String numberDocument, String period, String period_solicitud, String number_solicitud, BigDecimal valorPago, Integer cuota) throws Exception {
		
		// Links the payment to the request number, request period and quota; it is written with
		// save, whereas the header uses saveOrUpdate.
		TdPaymentsKey tdpagosKey = new TdPaymentsKey(company, numberDocument, period, cuota, period_solicitud, number_solicitud, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		TdPayments tdpagos = new TdPayments(tdpagosKey, ApplicationDates.getDBTimestamp());
		tdpagos.setValor(valorPago);
		Helper.save(tdpagos);
		
	}
	
	private void updatePayQuota(Integer company, String solicitudPago, String periodoSolicitud, Integer cuota, BigDecimal valorPago) throws Exception {
		TdPaymentReqKey tpagoscuotaKey = new TdPaymentReqKey(company, solicitudPago, periodoSolicitud, cuota ,ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		// The quota row for the request, period and quota 1 must exist, since the loaded bean is
		// used without a null check.
		TdPaymentReq tpagoscuota = (TdPaymentReq) Helper.getBean(TdPaymentReq.class, tpagoscuotaKey);
		// Moves the payment from balance to paid, e.g. paid 100, balance 250 and payment 40 give
		// paid 140 and balance 210.
		tpagoscuota.setPagadocuota(tpagoscuota.getPagadocuota().add(valorPago));
		tpagoscuota.setSaldocuota(tpagoscuota.getSaldocuota().subtract(valorPago));
		Helper.update(tpagoscuota);
	}
	
	private void updateFtreasury(Integer company, String solicitudPago, String periodoSolicitud, Timestamp ftesoreria) throws Exception {
		// The request header under the open expiry timestamp must exist; only its treasury receipt
		// date changes.
		TcsolPayReqKey tcsolicitudKey = new TcsolPayReqKey(company, solicitudPago, periodoSolicitud, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		TcsolPayReq tcsolicitud = (TcsolPayReq) Helper.getBean(TcsolPayReq.class, tcsolicitudKey);
		tcsolicitud.setFrecepciontesoreria(ftesoreria);
		Helper.update(tcsolicitud);
	}
	
	public List<Long> proccesCheks(Detail pDetail, List<String> npagos) throws Exception {
        Integer company = pDetail.getCompany();
        String user = pDetail.getUser();
        Integer branch = pDetail.getOriginBranch();
        String period = pDetail.getAccountingDate().toString().substring(0, 4);//Año actual
        List<Long> ncheques = new ArrayList<Long>();
        Table cheques = pDetail.findTableByName("TCHEQUES");
        
        // Without a TCHEQUES table no cheque is issued and an empty list is returned.
        if(null != cheques){
        
			for (Record rec : cheques.getRecords()) {
				String typeDocument = rec.findFieldByNameCreate("CTIPODOCUMENTOINVENTARIO").getStringValue();
				String pointJob = rec.findFieldByNameCreate("CPUNTOTRABAJO").getStringValue();
				Long sequence = ItemsHelper.getInstance().obtainSequenceDocument(company, pointJob, branch, typeDocument, period, user);
				String numberDocument = ItemsHelper.getInstance().obtainNumberDocument(sequence, typeDocument, branch, pointJob);
				String numcuenta = rec.findFieldByNameCreate("NUMEROCUENTA").getStringValue();
				rec.findFieldByNameCreate("NUMERODOCUMENTO").setValue(numberDocument);
				rec.findFieldByNameCreate("CPERIODO").setValue(period);
				rec.findFieldByNameCreate("SECUENCIA").setValue(sequence);
				
				String codbanco = rec.findFieldByNameCreate("CCODIGOBANCO").getStringValue();
				String cproveedor = rec.findFieldByNameCreate("CCUENTA_PROVEEDOR").getStringValue();
				String cperiodo_pago = period;//Año de cobro
				// The record's number is the index into the cheque-form payment numbers, which
				// pairs each cheque with one payment.
				String numero_pago = npagos.get(rec.getNumber());
				BigDecimal valor_cheque = rec.findFieldByNameCreate("VALORCHEQUE").getBigDecimalValue();
				
				// Obtenemos la chequera activa
				Integer schequera =  obtainNumCheck(company, branch, pointJob, codbanco, numcuenta);
				if (schequera != null) {
					// Obtiene la secuencia desde  y hasta
					List<Object[]> lista = obtainSecuenceChek(company, branch, pointJob, codbanco, numcuenta, schequera);
					
					Integer cont = 1;
					for(Object[] datosLista : lista) {
						if(cont == 1) {
							// Position 1 is secuencia_hasta and position 2 is secuencia_actual;
							// with current 120 and upper bound 150 the cheque gets 121, and the
							// checkbook's current value becomes 121.
							Long shasta = (Long) datosLista[1];
							Long sactual = (Long) datosLista[2];
							
							// The next cheque must not be past the checkbook's upper bound,
							// or the whole process stops.
							if (sactual < shasta ) {
								// Obtiene la secuencia desde TCHEQUES
								Long secuenceTCheques = obtainSTCHEQUES(company);
								// Envio de registros a la tabla TCHEQUES
								Long sumaSecuencia = sactual + 1;
								
								/******* INSERTAR TCHEQUE *******/
								tcheck(company, numberDocument, period, typeDocument, branch, pointJob, sequence, sumaSecuencia,
										codbanco, numcuenta, user, cproveedor, numero_pago, cperiodo_pago, valor_cheque,
										secuenceTCheques);
								
								/******* ACTUALIZAR SECUENCIA Tbankaccountcheckbook *******/
								updateSecuence(codbanco, numcuenta, branch, pointJob, company, schequera, sumaSecuencia);
								
								// The issued cheque number is echoed into OBSERVACIONES and
								// DOCUMENTO of the row and collected for the financial step.
								rec.findFieldByNameCreate("OBSERVACIONES").setValue(sumaSecuencia);
								rec.findFieldByNameCreate("DOCUMENTO").setValue(sumaSecuencia);
								ncheques.add(sumaSecuencia);
							} else {
								// Reached when the current sequence has reached the upper bound;
								// the exception stops the whole run.
								throw new TorravioException("MENSAJ", "LA CHEQUERA DE LA SUCURSAL {0} PUNTO DE TRABAJO {1} BANCO {2} CUENTA {3} YA NO TIENE CHEQUES",new Object[] { branch, pointJob, codbanco, numcuenta });
							}
						}
					}
				} else {
					// Thrown when obtainNumCheck found no active checkbook.
					throw new TorravioException("MENSAJ", "NO EXISTE SECUENCIA PARA LA SUCURSAL {0} PUNTO DE TRABAJO {1} BANCO {2} CUENTA {3}",new Object[] { branch, pointJob, codbanco, numcuenta });
				}
			}
        }
			
	    return ncheques;
	}
	
	/**
	 * The parameter named sactual receives the new cheque number; it is stored as the
	 * observaciones text, while secuenceTCheques is the key part of the cheque row.
	 */
	private void tcheck(Integer company, String numberDocument, String period, String typeDocument, Integer branch, 
			String pointJob, Long sequence, Long sactual, String codbanco, String numcuenta, String user, String cproveedor,
			String numero_pago, String cperiodo_pago, BigDecimal valor_cheque, Long secuenceTCheques) throws Exception {
		
		TchecksidKey tchequesidKey = new TchecksidKey(company, numberDocument, period);
		Tchecksid tchequesid = new Tchecksid(tchequesidKey, typeDocument, branch, pointJob, sequence);
		Helper.save(tchequesid);
		
		TchecksKey tchequesKey = new TchecksKey(company, numberDocument, period, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, secuenceTCheques);
		Tchecks tcheques = new Tchecks(tchequesKey, typeDocument, branch, pointJob, sequence, codbanco, numcuenta, 
				ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, ApplicationDates.getDBDate(), user, cproveedor, numero_pago, cperiodo_pago);
		tcheques.setObservaciones(sactual.toString());
		tcheques.setValorcheque(valor_cheque);
		tcheques.setCestatusdocumento(InventoryStatusType.NORMAL.getStatus());
		Helper.save(tcheques);
		
	}
	
	private void updateSecuence(String codbanco, String numcuenta, Integer branch, String pointJob, Integer company, Integer schequera, Long sactual) throws Exception {
		
		// The checkbook is looked up under the open expiry timestamp; if it is not found, the new
		// current sequence is not stored and no error is raised.
		TbankaccountcheckbookKey tbancoSecuenciaKey = new TbankaccountcheckbookKey(codbanco, branch, pointJob, company, numcuenta, schequera, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		Tbankaccountcheckbook tbancoSecuencia = (Tbankaccountcheckbook) Helper.getBean(Tbankaccountcheckbook.class, tbancoSecuenciaKey);
		if(tbancoSecuencia != null){
			tbancoSecuencia.setSecuencia_actual(sactual);
			Helper.update(tbancoSecuencia);
		}
	}
	
	public Integer obtainNumCheck(Integer company, Integer branch, String pointJob, String codbanco, String numcuenta) {
		UtilHB utilhb = new UtilHB();
		utilhb.setSentence(PayProviders.HQL_NUMERO_CHEQUE);
		utilhb.setInteger("vcpersona_compania", company);
		utilhb.setInteger("vcsucursal", branch);
		utilhb.setString("vcpuntotrabajo", pointJob);
		utilhb.setString("vccodigobanco", codbanco);
		utilhb.setString("vnumerocuenta", numcuenta);
		utilhb.setTimestamp("vfhasta", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		// A null result means there is no active checkbook, which proccesCheks turns into an
		// exception.
		return (Integer) utilhb.getObject();
	}
	
	public List<Object[]> obtainSecuenceChek(Integer company, Integer branch, String pointJob, String codbanco, String numcuenta, Integer schequera) {
		UtilHB utilhb = new UtilHB();
		utilhb.setSentence(PayProviders.HQL_SECUENCIA_CHEQUE);
		utilhb.setInteger("vcpersona_compania", company);
		utilhb.setInteger("vcsucursal", branch);
		utilhb.setString("vcpuntotrabajo", pointJob);
		utilhb.setString("vccodigobanco", codbanco);
		utilhb.setString("vnumerocuenta", numcuenta);
		utilhb.setTimestamp("vfhasta", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		utilhb.setInteger("vschequera", schequera);
		return utilhb.getList(false);
	}
	
	public Long obtainSTCHEQUES(Integer company) {
		UtilHB utilhb = new UtilHB();
		utilhb.setSentence(HQL_SECUENCIA_TCHEQUES);
		utilhb.setInteger("vcpersona_compania", company);
		Long secuenceTCheques = (Long) utilhb.getObject();
		// Null from max over no rows becomes 1, so a company's first cheque gets key sequence 1.
		return secuenceTCheques == null ? 1 : secuenceTCheques;
	}
	
	/**
	 * Each ITEMSFINANCIERO record is sent as its own financial request. An item with code 11 takes
	 * the next cheque number as its document, code 12 keeps the current document, and any other
	 * code clears it. For codes 11, 12, 11, 5 with cheques 121 and 122, the documents are 121,
	 * 121, 122 and null. There must be at least as many cheques as code-11 items.
	 */
	public void proccesFinantial(Detail pDetail, List<Long> ncheques) throws Exception {
		Table finantial = pDetail.findTableByName("ITEMSFINANCIERO");
		ItemRequest rubroCobro;
		int cont = 0;
		// One request object is reused across records; cleanItems at the end of each pass keeps
		// each transaction to the current item.
		FinancialRequest financialrq = pDetail.toFinancialRequest();
		for (Record rec : finantial.getRecords()) {
			Integer rubro = rec.findFieldByNameCreate("CODIGO").getIntegerValue();
            String ccuenta = rec.findFieldByNameCreate("CUENTA").getStringValue();
            Integer subcuenta = rec.findFieldByNameCreate("SUBCUENTA").getIntegerValue();
            BigDecimal valor = rec.findFieldByNameCreate("VALOR").getBigDecimalValue();
            String moneda = rec.findFieldByNameCreate("MONEDAORIGINAL").getStringValue();
            rubroCobro = new ItemRequest(rubro, pDetail.getCompany(), ccuenta, subcuenta, valor, moneda);
            if(rubro == 11) {
            	financialrq.setDocument(ncheques.get(cont).toString());
            	cont++;
            }
            if(rubro != 12 && rubro != 11 ) {
            	financialrq.setDocument(null);
            }
            financialrq.addItem(rubroCobro);
		 //Rubros de débito y crédito
        financialrq.setSubsystem(pDetail.getSubsystem());
        financialrq.setTransaction(pDetail.getTransaction());
        DetailSenderFinantial detailSenderFinantial = new DetailSenderFinantial();
        // DetailSenderFinantial runs with this item's account before the transaction is built from
        // the same request.
        detailSenderFinantial.process(pDetail, financialrq, ccuenta);
        new FinancialTransaction(financialrq);
        financialrq.cleanItems();
		}
		 // The financial rows are removed from the detail once every record has been posted.
		 finantial.clearRecords();		
	}

	@Override
	public Detail executeReverse(Detail pDetail) throws Exception {
		return pDetail;
	}

}
