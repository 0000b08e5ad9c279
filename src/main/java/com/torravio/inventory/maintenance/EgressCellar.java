/*
 * Records a warehouse egress against an earlier request. processEgressCellar saves the egress
 * header and then one detail row for each TDEGRESOBODEGA record with an account and a positive
 * quantity. It lowers the pending quantity of each matching request line and marks the request
 * DISPATCHED once nothing on it remains pending. While writing detail rows it also copies each
 * item's average cost into the kardex table named by the detail, and quantity times cost into the
 * FINANCIERO table, so later readers of the same detail see those values. Reversal returns the
 * detail unchanged.
 */
package com.torravio.inventory.maintenance;

import com.torravio.balance.helper.BalanceData;
import com.torravio.balance.helper.TransactionBalance;
import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.hb.UtilHB;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.hb.persistence.inventory.cegBo.TcegressBo;
import com.torravio.hb.persistence.inventory.cegBo.TcegressBoKey;
import com.torravio.hb.persistence.inventory.cegBo.TcegressBoid;
import com.torravio.hb.persistence.inventory.cegBo.TcegressBoidKey;
import com.torravio.hb.persistence.inventory.creBo.TcrequestBo;
import com.torravio.hb.persistence.inventory.creBo.TcrequestBoKey;
import com.torravio.hb.persistence.inventory.degBo.TdegressBo;
import com.torravio.hb.persistence.inventory.degBo.TdegressBoKey;
import com.torravio.hb.persistence.inventory.dreBo.TdrequestBo;
import com.torravio.hb.persistence.inventory.dreBo.TdrequestBoKey;
import com.torravio.inventory.InventoryStatusType;
import com.torravio.inventory.common.InventoryHelper;
import com.torravio.inventory.helper.ItemsHelper;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.math.BigDecimal;
import java.util.Iterator;

public class EgressCellar extends MaintenanceCommand {

    private static final long serialVersionUID = 1L;

    /**
     * Sums cantidad_pendiente over the request lines with the given company, document number and
     * period whose fhasta equals DEFAULT_EXPIRY_TIMESTAMP; updateRequestCellar binds the four
     * named parameters.
     */
    private static final String HQL_TOTALPENDIENTE = "select sum(d.cantidad_pendiente) from "
            + "com.torravio.hb.persistence.inventory.dreBo.TdrequestBo d "
            + " where d.pk.cpersona_compania = :vcompany" + " and d.pk.fhasta = :vfhasta"
            + " and d.pk.numerodocumento = :vnumerodocumento" + " and d.pk.cperiodo = :vcperiodo";

    @Override
    public Detail executeNormal(Detail pDetail) throws Exception {
        processEgressCellar(pDetail);
        return pDetail;

    }

    /**
     * Runs four steps in order: header, detail, pending quantities, then request status. The last
     * step is called after updateQuantity so the total it checks is taken once this egress's
     * quantities have been subtracted.
     */
    private void processEgressCellar(Detail pDetail) throws Exception {
        Integer company = pDetail.getCompany();
        String numberDocument = pDetail.findFieldByNameCreate("NUMERODOCUMENTO").getStringValue();
        String period = pDetail.findFieldByNameCreate("CPERIODO").getStringValue();
        String typeDocument = pDetail.findFieldByNameCreate("CTIPODOCUMENTOINVENTARIO").getStringValue();
        String tipo = pDetail.findFieldByNameCreate("TIPO").getStringValue();
        Integer branch = pDetail.getOriginBranch();
        String pointJob = pDetail.findFieldByNameCreate("CPUNTOTRABAJO").getStringValue();
        Long sequence = pDetail.findFieldByNameCreate("SECUENCIA").getLongValue();
        String cbodega = pDetail.findFieldByNameCreate("CBODEGA").getStringValue();
        String user = pDetail.getUser();
        // NUMERODOCUMENTO_SOLBOD and PERIODO_SOLBOD identify the request being served. They are
        // stored on the egress header and used to find the request lines and the request header to
        // update.
        String numerodocumento_solicitud = pDetail.findFieldByNameCreate("NUMERODOCUMENTO_SOLBOD").getStringValue();
        String cperiodo_solicitud = pDetail.findFieldByNameCreate("PERIODO_SOLBOD").getStringValue();
        String cestatus_documento = pDetail.findFieldByNameCreate("CESTATUSDOCUMENTO").getStringValue();
        String observaciones = pDetail.findFieldByNameCreate("OBSERVACIONES").getStringValue();
        tcEgressCellar(company, numberDocument, period, typeDocument, branch, pointJob, sequence, cbodega, user,
                numerodocumento_solicitud, cestatus_documento, observaciones, cperiodo_solicitud);
        tdEgressCellar(pDetail, company, numberDocument, period, cbodega, pointJob, typeDocument, tipo);
        updateQuantity(pDetail, company, period, numerodocumento_solicitud, cperiodo_solicitud);
        updateRequestCellar(company, period, numerodocumento_solicitud, cperiodo_solicitud);
    }

    /**
     * Saves a TcegressBoid id record with type, branch, pointJob and sequence. It then saves the
     * TcegressBo header, keyed by the same company, number and period plus
     * DEFAULT_EXPIRY_TIMESTAMP. The header holds the database date and timestamp, the user, the
     * warehouse, the request number and period, the status and the observations.
     */
    private void tcEgressCellar(Integer company, String numberDocument, String period, String typeDocument,
            Integer branch, String pointJob, Long sequence, String cbodega, String user,
            String numerodocumento_solicitud, String cestatus_documento, String observaciones,
            String cperiodo_solicitud) throws Exception {
        TcegressBoidKey tcEgresoIdKey = new TcegressBoidKey(company, numberDocument, period);
        TcegressBoid tcEgresoId = new TcegressBoid(tcEgresoIdKey, typeDocument, branch, pointJob, sequence);
        Helper.save(tcEgresoId);
        TcegressBoKey tcEgresoKey = new TcegressBoKey(company, numberDocument, period,
                ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        TcegressBo tcEgreso = new TcegressBo(tcEgresoKey, branch, pointJob, typeDocument,
                ApplicationDates.getDBDate(), user, ApplicationDates.getDBTimestamp(), cbodega,
                numerodocumento_solicitud);
        tcEgreso.setSecuencia(sequence);
        tcEgreso.setCestatusdocumento(cestatus_documento);
        tcEgreso.setObservaciones(observaciones);
        tcEgreso.setCperiodo_solbod(cperiodo_solicitud);
        Helper.save(tcEgreso);
    }

    private void tdEgressCellar(Detail pDetail, Integer company, String numberDocument, String period, String cbodega,
            String pointJob, String typeDocument, String tipo) throws Exception {
        Table tablaDetalleTransaccion = pDetail.findTableByName("TDEGRESOBODEGA");
        // The table is marked read-only before its rows are read; tablaDetalleTransaccion refers
        // to the same table.
        pDetail.findTableByName("TDEGRESOBODEGA").setReadonly(true);
        Record registroDetalleTransaccion;
        for (Iterator<Record> i = tablaDetalleTransaccion.getRecords().iterator(); i.hasNext();) {
            registroDetalleTransaccion = i.next();
            String ccuenta = registroDetalleTransaccion.findFieldByNameCreate("CCUENTA").getStringValue();
            BigDecimal quantity = registroDetalleTransaccion.findFieldByNameCreate("CANTIDAD").getBigDecimalValue();
            BigDecimal balance = ItemsHelper.getInstance().obtainSumBalanceItem(ccuenta, company);
            // Cost is the item's average total cost for the company from ItemsHelper. Total is
            // quantity times cost rounded half up to two places, so 3 × 1.235 = 3.705 becomes
            // 3.71.
            BigDecimal cost = ItemsHelper.getInstance().obtainCostAverageTotal(company, ccuenta);
            BigDecimal total = quantity.multiply(cost);
            total = total.setScale(2, BigDecimal.ROUND_HALF_UP);

            // COSTO is set on every row, including rows skipped below, so each TDEGRESOBODEGA row
            // carries a cost afterwards whether or not it is saved.
            registroDetalleTransaccion.findFieldByNameCreate("COSTO").setValue(cost);
            // Rows with no account or with a quantity of zero or less are not saved and are not
            // pushed to the kardex or FINANCIERO tables; a quantity of 0 is skipped, 0.5 is kept.
            if (ccuenta != null && quantity.compareTo(BigDecimal.ZERO) > 0) {
                TdegressBoKey tdEgresoKey = new TdegressBoKey(company, numberDocument, period, ccuenta,
                        ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
                TdegressBo tdEgreso = new TdegressBo(tdEgresoKey, ApplicationDates.getDBTimestamp());
                tdEgreso.setCantidad(quantity);
                tdEgreso.setCosto(cost);
                Helper.save(tdEgreso);
                setCostKardex(pDetail, company, ccuenta, cost);
                totalFinancial(pDetail, ccuenta, total);

            }
        }
    }

    /**
     * The kardex table name and its account and cost field names are read from the detail through
     * InventoryHelper.getDetailField, so this works on whichever table the request names. Every
     * record whose account equals ccuenta gets the cost; records with a null account are left
     * alone.
     */
    private void setCostKardex(Detail pDetail, Integer company, String ccuenta, BigDecimal cost) throws Exception {
        String nombreTablaDetalle = InventoryHelper.getDetailField(pDetail, "NOMBRETABLADETALLE");
        String nombreCampoCuenta = InventoryHelper.getDetailField(pDetail, "NOMBRECAMPOCUENTA");
        String nombreCampoCosto = InventoryHelper.getDetailField(pDetail, "NOMBRECAMPOCOSTO");
        Table tablaDetalle = pDetail.findTableByName(nombreTablaDetalle);
        Record registroDetalle;
        for (Iterator<Record> i = tablaDetalle.getRecords().iterator(); i.hasNext();) {
            registroDetalle = i.next();
            String ccuenta_kardex = registroDetalle.findFieldByNameCreate(nombreCampoCuenta).getStringValue();
            if (ccuenta_kardex != null && ccuenta_kardex.equals(ccuenta)) {
                registroDetalle.findFieldByNameCreate(nombreCampoCosto).setValue(cost);
            }
        }
    }

    /**
     * If a FINANCIERO table exists, sets VALOR to total on each record whose CUENTA equals
     * ccuenta. Each call overwrites VALOR, so when one account appears on two egress rows, the
     * value left is the later row's total, not the sum.
     */
    public void totalFinancial(Detail pDetail, String ccuenta, BigDecimal total) {
        Table financial = pDetail.findTableByName("FINANCIERO");
        if (financial != null) {
            for (Record registroDetalleFinanciero : financial.getRecords()) {
                String ccuenta_financiero = registroDetalleFinanciero.findFieldByNameCreate("CUENTA").getStringValue();
                if (ccuenta_financiero.equals(ccuenta)) {
                    registroDetalleFinanciero.findFieldByNameCreate("VALOR").setValue(total);
                }
            }
        }
    }

    public void updateQuantity(Detail pDetail, Integer company, String periodo, String numerodocumento_solicitud,
            String cperiodo_solicitud) throws Exception {
        // ACTUALIZO LA CANTIDAD ENVIADA
        Table tdetalleEgreso = pDetail.findTableByName("TDEGRESOBODEGA");
        TransactionBalance.setBalanceData(new BalanceData());
        // Loops over every TDEGRESOBODEGA record, including rows tdEgressCellar did not save; a
        // zero quantity subtracts nothing.
        for (Record rDetalleEgreso : tdetalleEgreso.getRecords()) {
            String ccuenta = (String) rDetalleEgreso.findFieldByNameCreate("CCUENTA").getValue();
            BigDecimal cantidad = rDetalleEgreso.findFieldByNameCreate("CANTIDAD").getBigDecimalValue();
            TdrequestBoKey detalleSolicitudKey = new TdrequestBoKey(company, numerodocumento_solicitud,
                    cperiodo_solicitud, ccuenta, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
            TdrequestBo detalleSolicitud = (TdrequestBo) Helper.getBean(TdrequestBo.class, detalleSolicitudKey);
            // The request line is found by request number, request period, account and
            // DEFAULT_EXPIRY_TIMESTAMP, and its pending quantity is lowered by the shipped
            // quantity; 10 pending and 4 shipped leaves 6.
            detalleSolicitud.setCantidad_pendiente(detalleSolicitud.getCantidad_pendiente().subtract(cantidad));
            Helper.update(detalleSolicitud);
        }
    }

    public void updateRequestCellar(Integer company, String periodo, String numerodocumento_solicitud,
            String cperiodo_solicitud) throws Exception {
        // ACTUALIZO LA SOLICITUD
        UtilHB utilhb = new UtilHB();
        utilhb.setSentence(HQL_TOTALPENDIENTE);
        utilhb.setInteger("vcompany", company);
        utilhb.setTimestamp("vfhasta", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        utilhb.setString("vnumerodocumento", numerodocumento_solicitud);
        utilhb.setString("vcperiodo", cperiodo_solicitud);
        BigDecimal totalPendiente = (BigDecimal) utilhb.getObject();
        // compareTo treats 0 and 0.00 alike as nothing pending; with lines left at 0 and 2 the
        // total is 2, and the request keeps its status.
        if (totalPendiente.compareTo(BigDecimal.ZERO) == 0) {
            TcrequestBoKey csolicitudKey = new TcrequestBoKey(company, numerodocumento_solicitud, cperiodo_solicitud,
                    ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
            // Loads the request header by company, request number, request period and
            // DEFAULT_EXPIRY_TIMESTAMP, then stores it with the DISPATCHED status.
            TcrequestBo csolicitud = (TcrequestBo) Helper.getBean(TcrequestBo.class, csolicitudKey);
            csolicitud.setCestatusdocumento(InventoryStatusType.DISPATCHED.getStatus());
            Helper.update(csolicitud);
        }
    }

    /**
     * Reversal makes no changes and returns the detail as received.
     */
    @Override
    public Detail executeReverse(Detail pDetail) throws Exception {
        return pDetail;
    }
}
