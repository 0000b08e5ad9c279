/*
 * Records a warehouse transfer: header values are read from the Detail and saved as an id row and
 * a header row, then each valid record of TDTRANSFERENCIABODEGA is saved as a line. Lines of type
 * "ET" start with the whole quantity pending; lines of type "IT" receive goods against a reference
 * document named by NUMERODOCUMENTO_REFERENCIA and CPERIODO_REFERENCIA, moving each received
 * quantity from pending to registered on the matching reference line. After an "IT",
 * updateStatusDocument marks the reference header received once none of its lines has anything
 * pending. Reversal does nothing.
 */
package com.torravio.inventory.maintenance;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.hb.UtilHB;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.hb.persistence.inventory.ctrCe.TctranCel;
import com.torravio.hb.persistence.inventory.ctrCe.TctranCelKey;
import com.torravio.hb.persistence.inventory.ctrCe.TctranCelid;
import com.torravio.hb.persistence.inventory.ctrCe.TctranCelidKey;
import com.torravio.hb.persistence.inventory.dtrCe.TdtranCel;
import com.torravio.hb.persistence.inventory.dtrCe.TdtranCelKey;
import com.torravio.inventory.InventoryStatusType;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.math.BigDecimal;

/**
 * Proceso de transferencias de items
 * Inserta las transferencias con sus respectivos detalles
 */
public class TransfersItems extends MaintenanceCommand {

    private static final long serialVersionUID = 1L;

    @Override
    public Detail executeNormal(Detail pDetail) throws Exception {
        this.processTransferItems(pDetail);
        return pDetail;
    }

    /**
     * Procesa detalles de transferencia de items
     *
     * @param pDetail
     * @throws Exception
     */
    private void processTransferItems(Detail pDetail) throws Exception {
		/*Datos principales de todas las transferencias*/
        Integer company = pDetail.getCompany();
        // Header values are read by field name; company and branch come from the Detail itself.
        String numberDocument = pDetail.findFieldByNameCreate("NUMERODOCUMENTO").getStringValue();
        String period = pDetail.findFieldByNameCreate("CPERIODO").getStringValue();
        Integer branch = pDetail.getOriginBranch();
        String pointJob = pDetail.findFieldByNameCreate("CPUNTOTRABAJO").getStringValue();
        String typeDocument = pDetail.findFieldByNameCreate("CTIPODOCUMENTOINVENTARIO").getStringValue();
        String tipo = pDetail.findFieldByNameCreate("TIPO").getStringValue();
        String user = pDetail.findFieldByNameCreate("CUSUARIO").getStringValue();

		/*Campos de cabecera de transferencia */
        Integer cempresa_origen = pDetail.findFieldByNameCreate("COMPANY_ORIGIN").getIntegerValue();
        Integer cempresa_destino = pDetail.findFieldByNameCreate("COMPANY_DESTINATION").getIntegerValue();
        String ccellarOrigin = pDetail.findFieldByNameCreate("CBODEGA_ORIGEN").getStringValue();
        String ccellarDestination = pDetail.findFieldByNameCreate("CBODEGA_DESTINO").getStringValue();
        Long sequence = pDetail.findFieldByNameCreate("SECUENCIA").getLongValue();
        String observaciones = pDetail.findFieldByNameCreate("OBSERVACIONES").getStringValue();
        String cestatus_documento = pDetail.findFieldByNameCreate("CESTATUSDOCUMENTO").getStringValue();
        // The reference number and period identify the earlier document that an "IT" receives
        // against; they are stored on the header for every type.
        String numero_documento_referencia = pDetail.findFieldByNameCreate("NUMERODOCUMENTO_REFERENCIA").getStringValue();
        String cperiodo_referencia = pDetail.findFieldByNameCreate("CPERIODO_REFERENCIA").getStringValue();

        /*Campo de Transportista */
        String ccuenta_transportista = null;
        // Transporter, driver, model and plates are fixed to null here, so transfer headers always
        // store them as null.
        Integer cpersona_chofer = null;
        String modelo = null;
        String placas = null;

		/*Insert de la tabla de transferencias */
        this.tcTransferencia(company, numberDocument, period, branch, pointJob, typeDocument, user, ccellarOrigin, ccellarDestination, sequence, cempresa_destino, observaciones, cempresa_origen, ccuenta_transportista, cestatus_documento, cpersona_chofer, numero_documento_referencia, modelo, placas, cperiodo_referencia);

		/*La transferencia se registra independientemente si es caida
		 * ó entrada de inventario*/
        this.tdTransferencia(pDetail, company, numberDocument, period, ccellarOrigin, pointJob, typeDocument, tipo, numero_documento_referencia, cperiodo_referencia);

        // Runs after tdTransferencia, which lowers the pending amounts on the reference lines that
        // this check then sums.
        if ("IT".equals(typeDocument)) {
            this.updateStatusDocument(company, numero_documento_referencia, cperiodo_referencia, numberDocument, period);
        }

    }

    /**
     * Insert de la tabla de transferencias
     *
     * @throws Exception
     */
    private void tcTransferencia(Integer company, String numberDocument, String period, Integer branch,
                                 String pointJob, String typeDocument, String user, String ccellarOrigin, String ccellarDestination, Long sequence, Integer cempresa_destino,
                                 String observaciones, Integer cempresa_origen, String ccuenta_transportista, String cestatus_documento,
                                 Integer cpersona_chofer, String numero_documento_referencia, String modelo, String placas, String cperiodo_referencia) throws Exception {

        // Uses the same two-row layout as transactions: an id row keyed by company, number and
        // period with type, branch, work point and sequence, then a header row keyed additionally
        // by DEFAULT_EXPIRY_TIMESTAMP, the fhasta value the lookups below also match. The id row
        // is saved first.
        TctranCelidKey tcTransferenciaIdKey = new TctranCelidKey(company, numberDocument, period);
        TctranCelid tcTransferenciaId = new TctranCelid(tcTransferenciaIdKey, typeDocument, branch, pointJob, sequence);
        Helper.save(tcTransferenciaId);

        TctranCelKey tcTransferenciaKey = new TctranCelKey(company, numberDocument, period, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        TctranCel tcTransferencia = new TctranCel(
                tcTransferenciaKey,
                branch,
                pointJob,
                typeDocument,
                sequence,
                ApplicationDates.getDBDate(),
                user,
                ApplicationDates.getDBTimestamp(),
                cempresa_origen,
                ccellarOrigin,
                cempresa_destino,
                ccellarDestination
        );

		/*Campos de caidas de inventario*/
        tcTransferencia.setSecuencia(sequence);
        // Status and notes are copied from the request unchanged; no status is derived at this
        // point.
        tcTransferencia.setCestatusdocumento(cestatus_documento);
        tcTransferencia.setObservaciones(observaciones);
        tcTransferencia.setCcuenta_transportista(ccuenta_transportista);
        tcTransferencia.setCpersona_chofer(cpersona_chofer);
        tcTransferencia.setModelo(modelo);
        tcTransferencia.setPlacas(placas);
        // This reference number and period are the same pair the "IT" line updates and
        // updateStatusDocument use as their key.
        tcTransferencia.setNumerodocumento_referencia(numero_documento_referencia);
        tcTransferencia.setCperiodo_referencia(cperiodo_referencia);
        Helper.save(tcTransferencia);
    }

    /**
     * Inserta detalles de transferencia
     *
     * @param pDetail
     * @throws Exception
     */
    private void tdTransferencia(Detail pDetail, Integer company, String numberDocument,
                                 String period, String cbodega, String pointJob, String typeDocument, String tipo, String numero_documento_referencia, String cperiodo_referencia) throws Exception {
        Table tablaDetalleTransaccion = pDetail.findTableByName("TDTRANSFERENCIABODEGA");
        pDetail.findTableByName("TDTRANSFERENCIABODEGA").setReadonly(true);
        for (Record registroDetalleTransaccion : tablaDetalleTransaccion.getRecords()) {
            String ccuenta = registroDetalleTransaccion.findFieldByNameCreate("CCUENTA").getStringValue();
            // A record without an account is skipped entirely, and nothing is saved for it.
            if (ccuenta == null) {
                continue;
            }

            BigDecimal quantity = registroDetalleTransaccion.findFieldByNameCreate("CANTIDAD").getBigDecimalValue();
            // A null, zero or negative quantity also skips the record, so 0 or -2 leave no line
            // and only positive quantities are saved.
            if (quantity == null || quantity.compareTo(BigDecimal.ZERO) <= 0) {
                continue;
            }

            BigDecimal cost = registroDetalleTransaccion.findFieldByNameCreate("COSTO").getBigDecimalValue();
            String observaciones = registroDetalleTransaccion.findFieldByNameCreate("OBSERVACIONES").getStringValue();
            // A missing COSTO is stored as zero; per-line OBSERVACIONES are kept as read.
            if (cost == null) {
                cost = BigDecimal.ZERO;
            }

            TdtranCelKey tdTransferenciaKey = new TdtranCelKey(company, numberDocument, period, ccuenta, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
            TdtranCel tdTransferencia = new TdtranCel(tdTransferenciaKey, ApplicationDates.getDBTimestamp());
            tdTransferencia.setCantidad(quantity);
            tdTransferencia.setCosto(cost);
            tdTransferencia.setObservaciones(observaciones);
            // An outgoing line starts with nothing registered and the full quantity pending, e.g.
            // 10 sent gives registrada 0 and pendiente 10.
            if ("ET".equals(typeDocument)) {
                tdTransferencia.setCantidad_registrada(BigDecimal.ZERO);
                tdTransferencia.setCantidad_pendiente(quantity);
            }
            // For a receiving line, the reference line with the same account is read and its
            // registered amount raised and pending amount lowered by the received quantity; e.g.
            // reference 0 registered and 10 pending, receiving 4, gives 4 and 6. The new line
            // itself is stored fully registered with nothing pending.
            if ("IT".equals(typeDocument)) {
                // Descuenta la cantidad recibida del pendiente del documento de referencia
                TdtranCelKey tdtrancelKey = new TdtranCelKey(company, numero_documento_referencia, cperiodo_referencia, ccuenta, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
                TdtranCel tdtrancel = (TdtranCel) Helper.getBean(TdtranCel.class, tdtrancelKey);
                // With no reference line for this account, no reference amount changes and only
                // the new line is saved.
                if (tdtrancel != null) {
                    // Both amounts on the reference line must be non-null here, as an "ET" line
                    // sets them when it is saved.
                    BigDecimal cantidad_registrada = tdtrancel.getCantidad_registrada().add(quantity);
                    BigDecimal cantidad_pendiente = tdtrancel.getCantidad_pendiente().subtract(quantity);
                    tdtrancel.setCantidad_registrada(cantidad_registrada);
                    tdtrancel.setCantidad_pendiente(cantidad_pendiente);
                    Helper.update(tdtrancel);
                }
                tdTransferencia.setCantidad_registrada(quantity);
                tdTransferencia.setCantidad_pendiente(BigDecimal.ZERO);
            }
            // A type other than "ET" or "IT" saves the line without registered or pending amounts
            // being set.
            Helper.save(tdTransferencia);
        }
    }

    /**
     * Sums cantidad_pendiente over the reference document's lines whose fhasta is
     * DEFAULT_EXPIRY_TIMESTAMP, and when the sum is exactly zero sets the reference header status
     * to InventoryStatusType.RECEIVED. A null sum, as when no line matches, or any nonzero sum
     * leaves the header unchanged.
     */
    public void updateStatusDocument(Integer company, String numero_documento_referencia, String cperiodo_referencia, String numberDocument, String period) throws Exception {
        UtilHB utilhb = new UtilHB();
        utilhb.setSentence("select sum(d.cantidad_pendiente) from com.torravio.hb.persistence.inventory.dtrCe.TdtranCel d "
                + " where d.pk.cpersona_compania = :vcompany and d.pk.fhasta = :vfhasta and d.pk.numerodocumento = :vnumerodocumento and d.pk.cperiodo = :vcperiodo");
        utilhb.setInteger("vcompany", company);
        utilhb.setTimestamp("vfhasta", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        utilhb.setString("vnumerodocumento", numero_documento_referencia);
        utilhb.setString("vcperiodo", cperiodo_referencia);

        BigDecimal totalPendiente = (BigDecimal) utilhb.getObject();
        // compareTo treats 0 and 0.00 alike, which equals would not, so a scaled zero still counts
        // as fully received.
        if (totalPendiente != null && totalPendiente.compareTo(BigDecimal.ZERO) == 0) {
            TctranCelKey tctrancelKey = new TctranCelKey(company, numero_documento_referencia, cperiodo_referencia, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
            TctranCel tctrancel = (TctranCel) Helper.getBean(TctranCel.class, tctrancelKey);
            // A missing reference header is skipped without error.
            if (tctrancel != null) {
                tctrancel.setCestatusdocumento(InventoryStatusType.RECEIVED.getStatus());
                Helper.update(tctrancel);
            }
        }
    }

    /**
     * Reversal is a no-op: neither the saved rows nor the adjusted reference amounts and status
     * are restored.
     */
    @Override
    public Detail executeReverse(Detail pDetail) throws Exception {
        return pDetail;
    }

}
