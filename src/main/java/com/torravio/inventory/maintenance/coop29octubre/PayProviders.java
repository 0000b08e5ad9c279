/*
 * Records supplier payments, one for each row of the TDPAGOS table, and posts each one to
 * accounting. executeNormal calls proccesPagos, which handles each row in turn: it draws a fresh
 * document sequence and number, saves a payment id row and header (proccesTCPagos), saves a
 * payment detail row (proccesTDPagos), then reduces the paid installment's balance
 * (updatePayQuota). It then hands a one-item FinancialRequest numbered with that document to
 * FinancialTransaction. After all rows, the authorization named by the header fields SOLICITUDPAGO
 * and PERIODOSOLICITUD is set to PAID and the FINANCIERO table is removed. executeReverse leaves
 * the Detail untouched.
 */
package com.torravio.inventory.maintenance.coop29octubre;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.exception.TorravioException;
import com.torravio.dto.financial.FinancialRequest;
import com.torravio.dto.financial.ItemRequest;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.fin.common.FinancialTransaction;
import com.torravio.fin.helper.FinancialParameters;
import com.torravio.hb.persistence.inventory.cAlPa.TcAllowPaym;
import com.torravio.hb.persistence.inventory.cAlPa.TcAllowPaymKey;
import com.torravio.hb.persistence.inventory.cPaym.TcPayments;
import com.torravio.hb.persistence.inventory.cPaym.TcPaymentsKey;
import com.torravio.hb.persistence.inventory.cPaym.TcPaymentsid;
import com.torravio.hb.persistence.inventory.cPaym.TcPaymentsidKey;
import com.torravio.hb.persistence.inventory.dPaRe.TdPaymentReq;
import com.torravio.hb.persistence.inventory.dPaRe.TdPaymentReqKey;
import com.torravio.hb.persistence.inventory.dPaym.TdPayments;
import com.torravio.hb.persistence.inventory.dPaym.TdPaymentsKey;
import com.torravio.inventory.InventoryStatusType;
import com.torravio.inventory.helper.ItemsHelper;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.math.BigDecimal;

@SuppressWarnings("unchecked")
public class PayProviders extends MaintenanceCommand
{

    private static final long serialVersionUID = 1L;

    @Override
    public Detail executeNormal(Detail pDetail) throws Exception
    {
        // Processing writes NUMERODOCUMENTO and CPERIODO into each TDPAGOS row first, so the
        // returned table carries the generated numbers before it is marked read-only.
        this.proccesPagos(pDetail);
        pDetail.findTableByName("TDPAGOS").setReadonly(true);
        return pDetail;
    }

    @SuppressWarnings("unchecked")
    public void proccesPagos(Detail pDetail) throws Exception
    {
        // The period is the first four characters of the accounting date's string form, and it is
        // used for the sequence, the document number and every key written below.
        String period = pDetail.getAccountingDate().toString().substring(0, 4);
        Integer company = pDetail.getCompany();
        String user = pDetail.getUser();
        String formaPago = pDetail.findFieldByNameCreate("CFORMAPAGO").getStringValue();
        String typeDocument = (String) pDetail.findFieldByName("CTIPODOCUMENTOINVENTARIO").getValue();
        Integer branch = pDetail.getOriginBranch();
        String pointJob = (String) pDetail.findFieldByName("CPUNTOTRABAJO").getValue();
        String observaciones = (String) pDetail.findFieldByNameCreate("OBSERVACIONES").getValue();
        String cbanco = (String) pDetail.findFieldByNameCreate("CCODIGOBANCO").getValue();
        String numerocuenta = (String) pDetail.findFieldByNameCreate("NUMEROCUENTA").getValue();
        String solicitudPago = (String) pDetail.findFieldByNameCreate("SOLICITUDPAGO").getValue();
        String periodoSolicitud = (String) pDetail.findFieldByNameCreate("PERIODOSOLICITUD").getValue();
        Table tablaDetalle = pDetail.findTableByName("TDPAGOS");
        // The request is built from the whole Detail, but its items are cleared so that only the
        // single item added per row is ever posted.
        FinancialRequest financial = pDetail.toFinancialRequest();
        financial.cleanItems();

        for (Record registroDetalle : tablaDetalle.getRecords())
        {
            // A new sequence is drawn on every pass, so each payment row gets its own document
            // number, all within the same company, work point, branch, document type, period and
            // user.
            Long sequence = ItemsHelper.getInstance().obtainSequenceDocument(company, pointJob, branch, typeDocument,
                    period, user);
            String numberDocument = ItemsHelper.getInstance().obtainNumberDocument(sequence, typeDocument, branch,
                    pointJob);
            String cproveedor = (String) registroDetalle.findFieldByNameCreate("CPROVEEDOR").getValue();
            registroDetalle.findFieldByNameCreate("NUMERODOCUMENTO").setValue(numberDocument);
            registroDetalle.findFieldByNameCreate("CPERIODO").setValue(period);
            BigDecimal valorPago = registroDetalle.findFieldByNameCreate("VALOR").getBigDecimalValue();
            String period_solicitud = (String) registroDetalle.findFieldByNameCreate("CPERIODO_SOLICITUD").getValue();
            String number_solicitud = (String) registroDetalle.findFieldByNameCreate("NUMERODOCUMENTO_SOLICITUD")
                    .getValue();
            Integer cuota = registroDetalle.findFieldByNameCreate("CUOTA").getIntegerValue();
            // Order per row: header, then detail, then installment update; the amount checks in
            // updatePayQuota run only after the two saveOrUpdate calls for that row.
            this.proccesTCPagos(pDetail, numberDocument, sequence, typeDocument, period, company, branch, pointJob, cproveedor, user,
                    formaPago, observaciones, valorPago, cbanco, numerocuenta);
            this.proccesTDPagos(company, numberDocument, period, period_solicitud, number_solicitud, valorPago, cuota);
            this.updatePayQuota(company, number_solicitud, period_solicitud, cuota, valorPago);
            // The same request object is reused for every row, so its items are cleared and its
            // accounting number is overwritten on each pass.
            financial.cleanItems();
            // Item code is 1 by default and 3 only when the LIQUIDACION field's string value is
            // exactly "0".
            Integer codigo = 1;
            if ("0".equals(pDetail.findFieldByNameCreate("LIQUIDACION").getStringValue()))
                codigo = 3;
            // One item for the supplier, carrying the row's payment value in the currency read
            // from the "localCurrency" setting.
            ItemRequest itemr = new ItemRequest(codigo, pDetail.getCompany(), cproveedor, 0, valorPago,
                    FinancialParameters.getConfig().getString("localCurrency"));
            financial.addItem(itemr);
            financial.setAccountinNumber(numberDocument);
            // Only the constructor is called here; the new FinancialTransaction is neither stored
            // nor used afterwards.
            new FinancialTransaction(financial);

        }
        // Runs once after the loop with the header-level request number, not each row's
        // NUMERODOCUMENTO_SOLICITUD, and it runs even when TDPAGOS has no rows.
        this.updateStatusPay(company, solicitudPago, periodoSolicitud);
        pDetail.removeTable("FINANCIERO");

    }

    /**
     * Saves two rows for one payment document. The id row keyed by company, number and period
     * holds branch, work point and sequence. The header row, keyed additionally by
     * DEFAULT_EXPIRY_TIMESTAMP, holds the supplier, amount, bank, account and payment form.
     */
    public void proccesTCPagos(Detail pDetail, String numberDocument, Long sequence, String typeDocument, String period, Integer company,
            Integer branch, String pointJob, String cproveedor, String user, String formaPago, String observaciones, BigDecimal valorPago,
            String cbanco, String numerocuenta) throws Exception
    {
        TcPaymentsidKey tcpagosIdKey = new TcPaymentsidKey(company, numberDocument, period);
        TcPaymentsid tcpagosId = new TcPaymentsid(tcpagosIdKey, branch, pointJob, sequence);
        Helper.saveOrUpdate(tcpagosId);

        TcPaymentsKey tcpagosKey = new TcPaymentsKey(company, numberDocument, period, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        TcPayments tcpagos = new TcPayments(tcpagosKey, branch, pointJob, typeDocument, sequence, cproveedor, ApplicationDates
                .getDBDate(), ApplicationDates.getDBDate(), ApplicationDates.getDBTimestamp(), user);
        // Every header written here is of class "PAGO" with NORMAL status.
        tcpagos.setClase("PAGO");
        tcpagos.setCestatusdocumento(InventoryStatusType.NORMAL.getStatus());
        tcpagos.setObservaciones(observaciones);
        tcpagos.setValorpago(valorPago);
        tcpagos.setCcodigobanco(cbanco);
        tcpagos.setNumerocuenta(numerocuenta);
        tcpagos.setCformapagocompras(formaPago);
        Helper.saveOrUpdate(tcpagos);
    }

    /**
     * The detail key combines the new payment document with the installment number and the
     * request's period and number, tying this payment to the installment it settles.
     */
    public void proccesTDPagos(Integer company, String numberDocument, String period, String period_solicitud, String number_solicitud,
            BigDecimal valorPago, Integer cuota) throws Exception
    {
        TdPaymentsKey tdpagosKey = new TdPaymentsKey(company, numberDocument, period, cuota, period_solicitud, number_solicitud,
                ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        TdPayments tdpagos = new TdPayments(tdpagosKey, ApplicationDates.getDBTimestamp());
        tdpagos.setValor(valorPago);
        Helper.saveOrUpdate(tdpagos);

    }

    /**
     * Loads the payment authorization by request number and period and marks it PAID; the loaded
     * bean is used without a null check.
     */
    private void updateStatusPay(Integer company, String solicitudPago, String periodoSolicitud) throws Exception
    {
        TcAllowPaymKey tautorizaPagoKey = new TcAllowPaymKey(company, solicitudPago, periodoSolicitud,
                ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        TcAllowPaym tautorizaPago = (TcAllowPaym) Helper.getBean(TcAllowPaym.class, tautorizaPagoKey);
        tautorizaPago.setCestatusdocumento(InventoryStatusType.PAID.getStatus());
        Helper.update(tautorizaPago);
    }

    /**
     * Moves the payment from the installment's balance to its paid total. Example: saldo 100,
     * pagado 0, payment 40 gives pagado 40 and saldo 60. A payment of 120 is rejected as larger
     * than the balance, and a null, zero or negative payment is rejected before that.
     */
    private void updatePayQuota(Integer company, String solicitudPago, String periodoSolicitud, Integer cuota, BigDecimal valorPago)
            throws Exception
    {
        TdPaymentReqKey tpagoscuotaKey = new TdPaymentReqKey(company, solicitudPago, periodoSolicitud, cuota,
                ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        // The installment is fetched before the amount is validated, so the lookup happens even
        // for payments that are then rejected.
        TdPaymentReq tpagoscuota = (TdPaymentReq) Helper.getBean(TdPaymentReq.class, tpagoscuotaKey);
        if (valorPago == null || valorPago.compareTo(BigDecimal.ZERO) <= 0)
            throw new TorravioException("MENSAJ", "EL VALOR DEL PAGO DE LA CUOTA {0} DE LA SOLICITUD {1} NO ES VALIDO",
                    new Object[] { cuota, solicitudPago });
        // A payment equal to the balance passes and leaves saldo at zero.
        if (valorPago.compareTo(tpagoscuota.getSaldocuota()) > 0)
            throw new TorravioException("MENSAJ",
                    "EL VALOR DEL PAGO ES MAYOR AL SALDO DE LA CUOTA {0} DE LA SOLICITUD {1}",
                    new Object[] { cuota, solicitudPago });
        tpagoscuota.setPagadocuota(tpagoscuota.getPagadocuota().add(valorPago));
        tpagoscuota.setSaldocuota(tpagoscuota.getSaldocuota().subtract(valorPago));
        Helper.update(tpagoscuota);
    }

    @Override
    public Detail executeReverse(Detail pDetail) throws Exception
    {
        return pDetail;
    }
}
