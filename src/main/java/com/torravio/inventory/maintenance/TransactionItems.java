/*
 * Records an inventory transaction from a Detail: header values are read once and saved as two
 * header rows, then each record of the TDTRANSACCIONBODEGA table is saved as a line under the same
 * company, document number and period. executeNormal drives processTransactionItems, which calls
 * tcTransaction before tdTransaction, so the headers are written ahead of their lines.
 * executeReverse writes nothing.
 */
package com.torravio.inventory.maintenance;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.hb.persistence.inventory.ctrBo.TctransactBo;
import com.torravio.hb.persistence.inventory.ctrBo.TctransactBoKey;
import com.torravio.hb.persistence.inventory.ctrBo.TctransactBoid;
import com.torravio.hb.persistence.inventory.ctrBo.TctransactBoidKey;
import com.torravio.hb.persistence.inventory.dtrBo.TdtransactBo;
import com.torravio.hb.persistence.inventory.dtrBo.TdtransactBoKey;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.math.BigDecimal;

public class TransactionItems extends MaintenanceCommand {

    private static final long serialVersionUID = 1L;

    @Override
    public Detail executeNormal(Detail pDetail) throws Exception {
        this.processTransactionItems(pDetail);
        return pDetail;
    }

    /**
     * Reads every header value from the Detail's fields by name with findFieldByNameCreate and
     * passes them on unchanged; company and branch come from the Detail itself rather than from
     * named fields.
     */
    private void processTransactionItems(Detail pDetail) throws Exception {
		/*Datos principales de todas las trnasacciones*/
        Integer company = pDetail.getCompany();
        String numberDocument = pDetail.findFieldByNameCreate("NUMERODOCUMENTO").getStringValue();
        String period = pDetail.findFieldByNameCreate("CPERIODO").getStringValue();
        Integer branch = pDetail.getOriginBranch();
        String pointJob = pDetail.findFieldByNameCreate("CPUNTOTRABAJO").getStringValue();
        String typeDocument = pDetail.findFieldByNameCreate("CTIPODOCUMENTOINVENTARIO").getStringValue();
        String tipo = pDetail.findFieldByNameCreate("TIPO").getStringValue();
        String user = pDetail.findFieldByNameCreate("CUSUARIO").getStringValue();
        String cbodega = pDetail.findFieldByNameCreate("CBODEGA").getStringValue();
        // SECUENCIA is read as a Long and ends up on both header rows, the id row and the dated
        // header row.
        Long sequence = pDetail.findFieldByNameCreate("SECUENCIA").getLongValue();
        String observaciones = pDetail.findFieldByNameCreate("OBSERVACIONES").getStringValue();
        String ccuenta_transportista = pDetail.findFieldByNameCreate("CCUENTA_TRANSPORTISTA").getStringValue();
        String cestatus_documento = pDetail.findFieldByNameCreate("CESTATUSDOCUMENTO").getStringValue();
        String ccuenta_proveedor = pDetail.findFieldByNameCreate("CCUENTA_PROVEEDOR").getStringValue();
        Integer cpersona_chofer = pDetail.findFieldByNameCreate("CPERSONA_CHOFER").getIntegerValue();
        Integer cpersona = pDetail.findFieldByNameCreate("CPERSONA").getIntegerValue();
        Integer numero_direccion = pDetail.findFieldByNameCreate("NUMERODIRECCION").getIntegerValue();
        String referencia = pDetail.findFieldByNameCreate("REFERENCIA").getStringValue();
        String modelo = pDetail.findFieldByNameCreate("MODELO").getStringValue();
        String placas = pDetail.findFieldByNameCreate("PLACAS").getStringValue();

		/*Campos de inventario */
        this.tcTransaction(company, numberDocument, period, typeDocument, branch, pointJob, sequence, user, cbodega, ccuenta_transportista, cestatus_documento, observaciones, ccuenta_proveedor, cpersona_chofer, cpersona, numero_direccion, referencia, modelo, placas);

		/*La transaccion se registra independientemente si es caida
	     * ó entrada de inventario*/
        this.tdTransaction(pDetail, company, numberDocument, period, cbodega, pointJob, typeDocument, tipo);


    }

    /**
     * Saves two rows for one document: an id row keyed by company, number and period that carries
     * type, branch, work point and sequence, and a header row whose key adds
     * DEFAULT_EXPIRY_TIMESTAMP, the fhasta value the lookups in this package match on. Both go
     * through Helper.save, the id row first.
     */
    private void tcTransaction(Integer company, String numberDocument, String period, String typeDocument, Integer branch,
                               String pointJob, Long sequence, String user, String cbodega, String ccuenta_transportista, String cestatus_documento,
                               String observaciones, String ccuenta_proveedor, Integer cpersona_chofer, Integer cpersona, Integer numero_direccion,
                               String referencia, String modelo, String placas) throws Exception {
        TctransactBoidKey tcTransaccionIdKey = new TctransactBoidKey(company, numberDocument, period);
        TctransactBoid tcTransaccionId = new TctransactBoid(tcTransaccionIdKey, typeDocument, branch, pointJob, sequence);
        Helper.save(tcTransaccionId);

        TctransactBoKey tcTransaccionKey = new TctransactBoKey(company, numberDocument, period, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        // Creation date and timestamp come from ApplicationDates.getDBDate and getDBTimestamp at
        // save time, not from any field of the Detail.
        TctransactBo tcTransaccion = new TctransactBo(
                tcTransaccionKey,
                branch, pointJob,
                typeDocument,
                ApplicationDates.getDBDate(),
                user,
                ApplicationDates.getDBTimestamp(),
                cbodega);
        /*Banderas de entrada de inventario*/
        tcTransaccion.setSecuencia(sequence);

		/*Campos de caidas de inventario*/
        tcTransaccion.setCcuenta_transportista(ccuenta_transportista);
        // The remaining header fields are copied exactly as read, with no defaulting, unlike COSTO
        // on the line rows.
        tcTransaccion.setCestatusdocumento(cestatus_documento);
        tcTransaccion.setObservaciones(observaciones);
        tcTransaccion.setCcuenta_proveedor(ccuenta_proveedor);
        tcTransaccion.setCpersona_chofer(cpersona_chofer);
        tcTransaccion.setCpersona(cpersona);
        tcTransaccion.setNumerodireccion(numero_direccion);
        tcTransaccion.setReferencia(referencia);
        tcTransaccion.setModelo(modelo);
        tcTransaccion.setPlacas(placas);

        // FREFERENCIA is set to the current database date, not to a value taken from the request.
        tcTransaccion.setFreferencia(ApplicationDates.getDBDate());
        Helper.save(tcTransaccion);
    }

    /**
     * Saves one line per record of TDTRANSACCIONBODEGA, keyed by company, document, period, the
     * record's CCUENTA and DEFAULT_EXPIRY_TIMESTAMP, so two records with the same CCUENTA map to
     * the same key. Every record is saved, with no filter on account or quantity.
     */
    private void tdTransaction(Detail pDetail, Integer company, String numberDocument,
                               String period, String cbodega, String pointJob, String typeDocument, String tipo) throws Exception {
        Table tablaDetalleTransaccion = pDetail.findTableByName("TDTRANSACCIONBODEGA");
        // Marks the detail table read-only on the Detail before its records are persisted below.
        pDetail.findTableByName("TDTRANSACCIONBODEGA").setReadonly(true);
        for (Record registroDetalleTransaccion : tablaDetalleTransaccion.getRecords()) {
            String ccuenta = registroDetalleTransaccion.findFieldByNameCreate("CCUENTA").getStringValue();
            BigDecimal quantity = registroDetalleTransaccion.findFieldByNameCreate("CANTIDAD").getBigDecimalValue();
            BigDecimal cost = registroDetalleTransaccion.findFieldByNameCreate("COSTO").getBigDecimalValue();
            // A missing COSTO is stored as zero, while CANTIDAD is stored exactly as read.
            if (cost == null) {
                cost = BigDecimal.ZERO;
            }

            TdtransactBoKey tdTransaccionKey = new TdtransactBoKey(company, numberDocument, period, ccuenta, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
            TdtransactBo tdTransaccion = new TdtransactBo(tdTransaccionKey, ApplicationDates.getDBTimestamp());
            tdTransaccion.setCantidad(quantity);
            tdTransaccion.setCosto(cost);
            Helper.save(tdTransaccion);
        }
    }


    /**
     * Reversal is a no-op: the Detail is returned untouched and none of the rows saved by
     * executeNormal are removed.
     */
    @Override
    public Detail executeReverse(Detail pDetail) throws Exception {
        return pDetail;
    }

}
