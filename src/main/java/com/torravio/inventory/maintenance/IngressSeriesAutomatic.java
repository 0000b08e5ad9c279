/*
 * Creates an automatic serial-number ingress document by copying the serial detail of an earlier
 * series transaction, and optionally moves warehouse stock and kardex. executeNormal runs
 * everything in a fixed order. It numbers the new document and writes its header rows. It then
 * hands generated serial numbers to the original detail rows while cloning them under the new
 * document, updates the statuses of the original and reference documents, and finally walks the
 * TKARDEX table. Every lookup and query uses keys or parameters carrying
 * ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, so only record versions with that expiry are read or
 * changed. The command parameter decides whether balances and kardex are touched at all.
 */
package com.torravio.inventory.maintenance;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.exception.TorravioException;
import com.torravio.common.hb.UtilHB;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.hb.persistence.inventory.cceIn.TccellarIn;
import com.torravio.hb.persistence.inventory.cceIn.TccellarInKey;
import com.torravio.hb.persistence.inventory.cegBo.TcegressBo;
import com.torravio.hb.persistence.inventory.cegBo.TcegressBoKey;
import com.torravio.hb.persistence.inventory.couIn.TcountInve;
import com.torravio.hb.persistence.inventory.couIn.TcountInveKey;
import com.torravio.hb.persistence.inventory.ctrBo.TctransactBo;
import com.torravio.hb.persistence.inventory.ctrBo.TctransactBoKey;
import com.torravio.hb.persistence.inventory.ctrCe.TctranCel;
import com.torravio.hb.persistence.inventory.ctrCe.TctranCelKey;
import com.torravio.hb.persistence.inventory.salIn.TsaldInve;
import com.torravio.hb.persistence.inventory.salIn.TsaldInveKey;
import com.torravio.hb.persistence.inventory.serie.Tctransactionseries;
import com.torravio.hb.persistence.inventory.serie.TctransactionseriesKey;
import com.torravio.hb.persistence.inventory.serie.Tctransactionseriesid;
import com.torravio.hb.persistence.inventory.serie.TctransactionseriesidKey;
import com.torravio.hb.persistence.inventory.serie.Tdtransactionseries;
import com.torravio.hb.persistence.inventory.serie.TdtransactionseriesKey;
import com.torravio.inventory.InventoryStatusType;
import com.torravio.inventory.common.InventoryHelper;
import com.torravio.inventory.helper.ItemsHelper;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.math.BigDecimal;
import java.util.List;

/**
 * Holds no instance state; every value travels through method arguments, so each helper depends
 * only on what it is passed and on the database.
 */
public class IngressSeriesAutomatic extends MaintenanceCommand {

    /**
     * Counts the detail rows of one series document whose estado is still '0'. Rows that
     * updateTdTransaccionSeries has set to "1" drop out of this count.
     */
    private static final String HQL_SERIES_DETAIL = "select count(s.estado) " +
            "from com.torravio.hb.persistence.inventory.serie.Tdtransactionseries s " +
            "where s.pk.cpersona_compania = :vcpersona_compania " +
            "and s.pk.numerodocumento = :vnumerodocumento " +
            "and s.pk.cperiodo = :vcperiodo " +
            "and s.estado = '0' " +
            "and s.pk.fhasta = :vfhasta";

    /**
     * Lists the detail rows of one series document as ccuenta, contador, cantidad and costo.
     * Ordering by ccuenta and then contador fixes the order in which tdTransaccionSeries hands out
     * serial numbers.
     */
    private static final String HQL_DETAIL_SERIES = "select s.pk.ccuenta,s.pk.contador,s.cantidad,s.costo " +
            "from com.torravio.hb.persistence.inventory.serie.Tdtransactionseries s " +
            "where s.pk.cpersona_compania = :vcpersona_compania " +
            "and s.pk.numerodocumento = :vnumerodocumento " +
            "and s.pk.cperiodo = :vcperiodo " +
            "and s.pk.fhasta = :vfhasta " +
            "order by s.pk.ccuenta,s.pk.contador";

    /**
     * Reads every input from fields of pDetail and returns the same object with the new document's
     * number, period and sequence filled in. The order of the steps matters. The reference status
     * must be read before the header is saved, the detail copy needs the new number, and stock
     * moves only after all series rows and statuses are written.
     */
    public Detail executeNormal(Detail pDetail) throws Exception {
        Object actualizaStock = this.getParameter();//actualiza kardex, 0 = NO, 1 = SI

        Integer company = pDetail.getCompany();
        // The period is the first four characters of the accounting date's string form. It serves
        // both as the new document's period and as the period the sequence is drawn for.
        String period = pDetail.getAccountingDate().toString().substring(0, 4);
        Integer branch = pDetail.getOriginBranch();
        String pointJob = pDetail.findFieldByNameCreate("CPUNTOTRABAJO").getStringValue();
        String user = pDetail.findFieldByNameCreate("CUSUARIO").getStringValue();
        String cbodega = pDetail.findFieldByNameCreate("CBODEGA").getStringValue();
        String numeroDocumentoReferencia = pDetail.findFieldByNameCreate("NUMERODOCUMENTO_REF").getStringValue();
        String periodoDocumentoReferencia = pDetail.findFieldByNameCreate("CPERIODO_REF").getStringValue();
        String tipoDocumentoReferencia = pDetail.findFieldByNameCreate("CTIPODOCUMENTOINVENTARIO_REF").getStringValue();
        String tipoReferencia = pDetail.findFieldByNameCreate("TIPO_REF").getStringValue();
        String numeroDocumentoTransaccion = pDetail.findFieldByNameCreate("NUMERODOCUMENTO_TRANSACCION").getStringValue();
        String cperiodoTransaccion = pDetail.findFieldByNameCreate("CPERIODO_TRANSACCION").getStringValue();

        String typeDocument = pDetail.findFieldByNameCreate("CTIPODOCUMENTOINVENTARIO").getStringValue();

        //GENERA SECUENCIA
        Long sequence = ItemsHelper.getInstance().obtainSequenceDocument(company, pointJob, branch, typeDocument,
                period, user);
        //GENERA NUMERO DE DOCUMENTO
        String numberDocument = ItemsHelper.getInstance().obtainNumberDocument(sequence, typeDocument,
                branch, pointJob);

        // Writing the number, period and sequence back into pDetail lets the caller, and the
        // kardex movement that receives pDetail later, see which document was created.
        pDetail.findFieldByNameCreate("NUMERODOCUMENTO").setValue(numberDocument);
        pDetail.findFieldByNameCreate("CPERIODO").setValue(period);
        pDetail.findFieldByNameCreate("SECUENCIA").setValue(sequence);

        // Reads the reference status stored on the original series header (cestatusdocumento_ref),
        // not that header's own status. That header must exist under the default expiry.
        String cestadoTransaccionReferencia = estadoTransaccionReferencia(company,numeroDocumentoTransaccion,cperiodoTransaccion);

        String afectaSaldo = InventoryHelper.getDetailField(pDetail,"AFECTASALDO");//afecta saldo define si el item lleva o no saldo
        BigDecimal series_desde = pDetail.findFieldByNameCreate("SERIEDESDE").getBigDecimalValue();
        BigDecimal incremento = pDetail.findFieldByNameCreate("INCREMENTO").getBigDecimalValue();

        //CABECERA DE LAS TRANSACCIONES
        tcTransactionSeries(company, numberDocument, period, typeDocument, branch, pointJob, sequence, tipoDocumentoReferencia,
                numeroDocumentoReferencia, periodoDocumentoReferencia, user, cbodega, tipoReferencia,cestadoTransaccionReferencia,afectaSaldo);

        //OBTENGO LOS DATOS PARA LA REPLICA DEL DETALLE DE SERIES DE LA TRANSACCION ORIGINAL(DOC. REF)
        List<Object[]> listaDetailSeries = obtainDetailSeries(company, numeroDocumentoTransaccion, cperiodoTransaccion);

        //DETALLE DE LA TRANSACCIONES
        tdTransaccionSeries(pDetail, company, numeroDocumentoTransaccion, cperiodoTransaccion, typeDocument, branch, pointJob,
                numberDocument, period, cbodega, tipoReferencia,afectaSaldo,actualizaStock.toString(),listaDetailSeries,series_desde,incremento);
        // Java evaluates the status argument before the call runs. The reference document
        // therefore receives the original header's stored reference status, read before
        // updateTransacctions switches that header to REGISTER.
        updateTransacctions(company, tipoDocumentoReferencia, getEstadoTransaccionreferencia(company, numeroDocumentoTransaccion, cperiodoTransaccion),
                numeroDocumentoTransaccion, cperiodoTransaccion, numeroDocumentoReferencia, periodoDocumentoReferencia);
        // Stock and kardex come last, after headers, series detail and statuses have been written.
        // An egress that fails validation throws from here.
        detailKardex(pDetail, company, cbodega, tipoReferencia, numberDocument, period, pointJob, typeDocument, afectaSaldo, actualizaStock.toString());

        return pDetail;
    }

    /**
     * Sets the original series header to REGISTER, then copies estadoTransacionReferencia onto the
     * reference document. The entity is chosen by tipoDocumentoReferencia: OI and OE use
     * TctransactBo, ET and IT use TctranCel, IB uses TccellarIn, and EB uses TcegressBo. Any other
     * code, including null, leaves the reference untouched. A record not found is skipped without
     * error.
     */
    private void updateTransacctions(Integer company, String tipoDocumentoReferencia, String estadoTransacionReferencia,
                                     String numeroDocumentoTransaccion,String cperiodoTransaccion,String numeroDocumentoReferencia,String periodoDocumentoReferencia) throws Exception{
        //este es el documento de AS
        TctransactionseriesKey tcseriesKey = new TctransactionseriesKey(company, numeroDocumentoTransaccion,
                cperiodoTransaccion, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        Tctransactionseries tcseries = (Tctransactionseries) Helper.getBean(Tctransactionseries.class,
                tcseriesKey);
        if(tcseries!=null){
            //transaccion asignacion de series= AS
            tcseries.setCestatusdocumento(InventoryStatusType.REGISTER.getStatus());
            Helper.update(tcseries);
        }
        //este es el documento de referencia
        //OI - ORDEN DE INVENTARIO
        if ("OI".equals(tipoDocumentoReferencia)) {
            TctransactBoKey tctransaccionesKey = new TctransactBoKey(company, numeroDocumentoReferencia,
                    periodoDocumentoReferencia, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
            //transaccion = OI
            TctransactBo tctransacciones = (TctransactBo) Helper.getBean(TctransactBo.class,
                    tctransaccionesKey);
            if(tctransacciones!=null){
                tctransacciones.setCestatusdocumento(estadoTransacionReferencia);
                Helper.update(tctransacciones);
            }
        }
        //OE - ORDEN DE EGRESO
        if ("OE".equals(tipoDocumentoReferencia)) {
            // Same entity and key layout as the OI branch; the two codes lead to identical
            // updates.
            TctransactBoKey tctransaccionesKey = new TctransactBoKey(company, numeroDocumentoReferencia,
                    periodoDocumentoReferencia, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
            TctransactBo tctransacciones = (TctransactBo) Helper.getBean(TctransactBo.class,
                    tctransaccionesKey);
            if(tctransacciones!=null){
                tctransacciones.setCestatusdocumento(estadoTransacionReferencia);
                Helper.update(tctransacciones);
            }
        }
        //ET - TRANSFERENCIA DE EGRESO ENTRE BODEGAS/AGENCIAS
        if ("ET".equals(tipoDocumentoReferencia)) {
            TctranCelKey tctransferenciasKey = new TctranCelKey(company, numeroDocumentoReferencia,
                    periodoDocumentoReferencia, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
            TctranCel tctransferencias = (TctranCel) Helper.getBean(TctranCel.class,
                    tctransferenciasKey);
            if(tctransferencias!=null){
                tctransferencias.setCestatusdocumento(estadoTransacionReferencia);
                Helper.update(tctransferencias);
            }
        }
        //IT - TRANSFERENCIA DE INGRESO ENTRE BODEGAS/AGENCIAS
        if ("IT".equals(tipoDocumentoReferencia)) {
            // Same entity and key as the ET branch; transfer ingress and egress references are
            // both kept in TctranCel.
            TctranCelKey tctransferenciasKey = new TctranCelKey(company, numeroDocumentoReferencia,
                    periodoDocumentoReferencia, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
            TctranCel tctransferencias = (TctranCel) Helper.getBean(TctranCel.class,
                    tctransferenciasKey);
            if(tctransferencias!=null){
                tctransferencias.setCestatusdocumento(estadoTransacionReferencia);
                Helper.update(tctransferencias);
            }
        }
        //IB - INGRESO BODEGA
        if ("IB".equals(tipoDocumentoReferencia)) {
            TccellarInKey tcingresoBodegaKey = new TccellarInKey(company, numeroDocumentoReferencia,
                    periodoDocumentoReferencia, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
            TccellarIn tcingresoBodega = (TccellarIn) Helper.getBean(TccellarIn.class,
                    tcingresoBodegaKey);
            if(tcingresoBodega!=null){
                tcingresoBodega.setCestatusdocumento(estadoTransacionReferencia);
                Helper.update(tcingresoBodega);
            }
        }
        //EB - EGRESO BODEGA
        if ("EB".equals(tipoDocumentoReferencia)) {
            TcegressBoKey tcegresoBodegaKey = new TcegressBoKey(company, numeroDocumentoReferencia,
                    periodoDocumentoReferencia, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
            TcegressBo tcegresoBodega = (TcegressBo) Helper.getBean(TcegressBo.class,
                    tcegresoBodegaKey);
            if(tcegresoBodega!=null){
                tcegresoBodega.setCestatusdocumento(estadoTransacionReferencia);
                Helper.update(tcegresoBodega);
            }
        }
    }

    /**
     * Returns the reference status kept on the series header of the given document. Its result is
     * passed into updateTransacctions, so it reflects the header before that method changes it.
     */
    private String getEstadoTransaccionreferencia(Integer company,String numeroDocumento,String cperiodo){
        TctransactionseriesKey tcseriesKey = new TctransactionseriesKey(company, numeroDocumento,
                cperiodo, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        Tctransactionseries tcseries = (Tctransactionseries) Helper.getBean(Tctransactionseries.class,
                tcseriesKey);
        return tcseries.getCestatusdocumento_ref();
    }

    /**
     * Builds the header key from company, document, period and the default expiry, and returns
     * cestatusdocumento_ref. executeNormal stores this value in the new header.
     */
    private String estadoTransaccionReferencia(Integer company, String numberDocument, String period) {
        TctransactionseriesKey tcseriesKey = new TctransactionseriesKey(company, numberDocument,
                period, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        Tctransactionseries tcseries = (Tctransactionseries) Helper.getBean(Tctransactionseries.class,
                tcseriesKey);
        return tcseries.getCestatusdocumento_ref();

    }

    /**
     * Inserts two header rows for the new document. The id row is keyed by company, number and
     * period and holds the type, branch, work point and sequence. The full header adds the default
     * expiry to its key. It starts in NORMAL status with the database date and carries the
     * reference document, reference type, reference status and afectaSaldo.
     */
    private void tcTransactionSeries(Integer company, String numberDocument, String period, String typeDocument,
                                     Integer branch, String pointJob, Long sequence, String typeDocument_ref,
                                     String numberDocument_ref, String period_ref, String user, String cbodega,
                                     String tipo_ref, String cestadoTransaccionReferencia,String afectaSaldo) throws Exception {

        //-----TRANSACCION SERIES ID

        //-----INDICE
        TctransactionseriesidKey tctransaccionSeriesIdKey = new TctransactionseriesidKey(company, numberDocument,period);

        //------VALOR DEL INDICE
        Tctransactionseriesid tctransaccionSeriesId = new Tctransactionseriesid(tctransaccionSeriesIdKey, typeDocument,
                branch, pointJob, sequence);

        Helper.save(tctransaccionSeriesId);

        //-----TRANSACION SERIES

        //-----INDICE
        TctransactionseriesKey tctransaccionSeriesKey = new TctransactionseriesKey(company, numberDocument,period,
                ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);

        //------VALOR DEL INDICE
        Tctransactionseries tctransaccionSeries = new Tctransactionseries(tctransaccionSeriesKey, branch, pointJob,
                typeDocument, sequence, typeDocument_ref, tipo_ref, numberDocument_ref, period_ref, user, cbodega,
                InventoryStatusType.NORMAL.getStatus(), ApplicationDates.getDBDate(), ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP,
                cestadoTransaccionReferencia);

        // This afectaSaldo is the same flag updateStockKardex later checks to decide whether the
        // money balance moves.
        tctransaccionSeries.setAfectasaldo(afectaSaldo);
        Helper.save(tctransaccionSeries);

    }

    /**
     * Walks the original document's detail rows. Each row's serial is the current series_desde
     * value, which is written onto the original row and onto its copy under numberDocument, then
     * advanced by incremento. For example, series_desde 100, incremento 1 and three rows yield
     * "100", "101" and "102". An empty list writes nothing.
     */
    private void tdTransaccionSeries(Detail pDetail, Integer company, String numeroDocumentoTransaccion, String cperiodoTransaccion,
                                     String typeDocument, Integer branch, String pointJob, String numberDocument, String period,
                                     String cbodega, String tipo,String afectaSaldo,String actualizaStock,List<Object[]> listaDetailSeries,
                                     BigDecimal series_desde,BigDecimal incremento) throws Exception {


        for (Object[] datosLista : listaDetailSeries) {

            String ccuenta = (String) datosLista[0];
            Long contador = (Long) datosLista[1];
            // The serial comes from BigDecimal.toString, so the scale shows in the text: 100.00
            // becomes "100.00", not "100".
            String numeroSerie = series_desde.toString();
            BigDecimal cantidad = (BigDecimal) datosLista[2];
            BigDecimal costo = (BigDecimal) datosLista[3];

            //actualizo el tdtransactionseries

            updateTdTransaccionSeries(company, numeroDocumentoTransaccion, cperiodoTransaccion, ccuenta,
                    contador, numeroSerie);

            //inserto en el tdtransactionseries
            tdTransactionSeries(pDetail, company, numberDocument, period, typeDocument, branch, pointJob, ccuenta, contador,
                    numeroSerie, cantidad, costo);

            // BigDecimal is immutable, so this reassigns only the local parameter, and the
            // caller's value is not changed.
            series_desde = series_desde.add(incremento);
        }
    }

    /**
     * Binds the four named parameters of HQL_DETAIL_SERIES for the original transaction.
     * tdTransaccionSeries casts each row's elements by position as String, Long, BigDecimal and
     * BigDecimal, matching the select order.
     */
    public List<Object[]> obtainDetailSeries(Integer company, String numeroDocumentoTransaccion, String cperiodoTransaccion) {
        UtilHB utilhb = new UtilHB();
        utilhb.setSentence(HQL_DETAIL_SERIES);
        utilhb.setTimestamp("vfhasta", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        utilhb.setInteger("vcpersona_compania", company);
        utilhb.setString("vnumerodocumento", numeroDocumentoTransaccion);
        utilhb.setString("vcperiodo", cperiodoTransaccion);
        return utilhb.getList(false);
    }

    /**
     * Returns the manejaseries flag of the inventory account. updateStockKardex moves stock only
     * when this flag equals "1". The account must exist under the default expiry.
     */
    private String manejaSeriesItem(Integer company, String ccuenta) {
        //busca el item
        TcountInveKey tcuentaInventarioKey = new TcountInveKey(ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP,
                company, ccuenta);
        TcountInve tcuentaInventario = (TcountInve) Helper.getBean(TcountInve.class, tcuentaInventarioKey);
        return tcuentaInventario.getManejaseries();

    }

    /**
     * Calls updateStockKardex once per TKARDEX record, taking account, quantity and cost from the
     * record and warehouse and movement type from the document. Records are processed in table
     * order, so an exception on one item stops the remaining ones.
     */
    private void detailKardex(Detail pDetail,Integer company, String cbodega, String tipo, String numberDocument,
                              String period, String pointJob, String typeDocument,String afectaSaldo,String actualizaStock) throws Exception {
        //lee el detalle del kardex
        Table tdetalle = pDetail.findTableByName("TKARDEX");
        for (Record registro : tdetalle.getRecords()) {
            String ccuenta = registro.findFieldByName("CCUENTA").getStringValue();
            BigDecimal cantidad = registro.findFieldByName("CANTIDAD").getBigDecimalValue();
            BigDecimal costo = registro.findFieldByName("COSTO").getBigDecimalValue();
            updateStockKardex(pDetail,company, ccuenta, cbodega, tipo, cantidad, costo, numberDocument, period, pointJob,
                    typeDocument,afectaSaldo,actualizaStock);
        }
    }

    /**
     * Example: cantidad 2, costo 10, current quantity 5 and saldo 50. For type "I", total is 20,
     * giving quantity 7 and saldo 70. Any other type gives quantity 3 and saldo 30. The new values
     * are written to the balance row, then a kardex movement is recorded.
     */
    private void updateStockKardex(Detail pDetail, Integer company, String ccuenta, String cbodega, String tipo, BigDecimal cantidad, BigDecimal costo,
                                   String numberDocument, String period, String pointJob, String typeDocument,String afectaSaldo,String actualizaStock)
            throws Exception {

        // Both gates compare strings, so a parameter of "0", anything else, or a non-serialized
        // item skips balance and kardex entirely for that record.
        if("1".equals(actualizaStock)) {
            String manejaSeries = manejaSeriesItem(company, ccuenta);
            if ("1".equals(manejaSeries)) {
                BigDecimal total = cantidad.multiply(costo);
                BigDecimal cantidadActual = getQuantityItemCellar(company, ccuenta, cbodega);
                BigDecimal saldo = getBalanceItemCellar(company, ccuenta, cbodega);
                BigDecimal resultadoCantidadActual = BigDecimal.ZERO;
                BigDecimal resultadoSaldo = BigDecimal.ZERO;
                //suma y actualiza si el tipo de doc. es ingreso (I)
                if ("I".equals(tipo)) {
                    // An ingress adds the quantity and the extended cost (quantity times unit
                    // cost) with no upper limit check.
                    resultadoCantidadActual = cantidadActual.add(cantidad);
                    resultadoSaldo = saldo.add(total);
                } else {
                    //valida cantidad en bodega
                    if (cantidadActual.compareTo(BigDecimal.ZERO) <= 0) {
                        // An egress is refused when the warehouse quantity is zero or negative,
                        // before the amounts are compared.
                        throw new TorravioException("MENSAJ", "NO EXISTE CANTIDAD SUFICIENTE DEL ITEM {0} EN LA BODEGA "
                                + "{1}", new Object[]{ccuenta, cbodega});
                    }
                    // Equal amounts pass: taking 5 out of 5 leaves 0, while taking 6 throws.
                    if (cantidad.compareTo(cantidadActual) > 0) {
                        throw new TorravioException("MENSAJ", "LA CANTIDAD DEL EGRESO DEL ITEM {0} ES MAYOR A LA "
                                + "CANTIDAD ACTUAL DE LA BODEGA {1}", new Object[]{ccuenta, cbodega});
                    }
                    //resta y actualiza si el tipo de doc es egreso (diferente a I)
                    resultadoCantidadActual = cantidadActual.subtract(cantidad);
                    resultadoSaldo = saldo.subtract(total);
                }
                //actualiza la tabla de saldos
                if ("0".equals(afectaSaldo)) {
                    // With afectaSaldo "0" the money balance stays as it was but the quantity
                    // still changes. Any other value, including null, keeps the computed saldo.
                    resultadoSaldo = saldo;
                }
                updateSaldoInventario(company, ccuenta, cbodega, resultadoCantidadActual, resultadoSaldo);

                //actualiza el kardex
                com.torravio.inventory.MovementsInventory mKardex = new com.torravio.inventory.MovementsInventory();
                // The kardex entry gets the raw quantity, the unit cost and the movement type, and
                // is written after the balance row has been updated.
                mKardex.kardex(pDetail, numberDocument, ccuenta, period, cbodega, company, cantidad, costo,
                        pointJob, typeDocument, tipo);

            }
        }
    }

    /**
     * Reads the current quantity of the item in the warehouse. The balance row must already exist,
     * because an ingress here updates rows and never creates them.
     */
    private BigDecimal getQuantityItemCellar(Integer company, String ccuenta, String cbodega) {
        TsaldInveKey tsaldosInventarioKey = new TsaldInveKey(company, ccuenta, cbodega,
                ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        TsaldInve tsaldosInventario = (TsaldInve) Helper.getBean(TsaldInve.class, tsaldosInventarioKey);
        return tsaldosInventario.getCantidadactual();
    }

    /**
     * Reads the money value of the same balance row that getQuantityItemCellar reads.
     */
    private BigDecimal getBalanceItemCellar(Integer company, String ccuenta, String cbodega) {
        //busca el saldo en la tabla de saldos
        TsaldInveKey tsaldosInventarioKey = new TsaldInveKey(company, ccuenta, cbodega,
                ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        TsaldInve tsaldosInventario = (TsaldInve) Helper.getBean(TsaldInve.class, tsaldosInventarioKey);
        return tsaldosInventario.getSaldo();
    }

    /**
     * Overwrites quantity and saldo on the existing balance row. No arithmetic happens here; the
     * caller passes final values.
     */
    private void updateSaldoInventario(Integer company, String ccuenta, String cbodega,
                                       BigDecimal resultadoCantidadActual, BigDecimal resultadoSaldo)
            throws Exception {
        //actualiza la tabla de saldos
        TsaldInveKey tsaldosInventarioKey = new TsaldInveKey(company, ccuenta, cbodega,
                ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        TsaldInve tsaldosInventario = (TsaldInve) Helper.getBean(TsaldInve.class, tsaldosInventarioKey);
        tsaldosInventario.setCantidadactual(resultadoCantidadActual);
        tsaldosInventario.setSaldo(resultadoSaldo);
        Helper.update(tsaldosInventario);
    }

    /**
     * Inserts one detail row for the new document, reusing ccuenta and contador from the original
     * row so both documents line up row for row. The row also gets the assigned serial, the
     * original quantity and cost, and disponible "0".
     */
    private void tdTransactionSeries(Detail pDetail, Integer company, String numberDocument, String period,
                                     String typeDocument, Integer branch, String pointJob, String ccuenta,
                                     Long contador, String numeroSerie, BigDecimal cantidad, BigDecimal costo)
            throws Exception {

        TdtransactionseriesKey tdtransaccionSeriesKey = new TdtransactionseriesKey(company, numberDocument,
                period, ccuenta, contador, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);

        Tdtransactionseries tdtransaccionSeries = new Tdtransactionseries(tdtransaccionSeriesKey, "1",
                ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        tdtransaccionSeries.setNumeroserie(numeroSerie);
        tdtransaccionSeries.setCantidad(cantidad);
        tdtransaccionSeries.setCosto(costo);
        tdtransaccionSeries.setDisponible("0");
        Helper.save(tdtransaccionSeries);

    }

    /**
     * Updates one original detail row in place, setting its serial and estado "1". This takes the
     * row out of the count made by HQL_SERIES_DETAIL. A row that cannot be found is skipped.
     */
    private void updateTdTransaccionSeries(Integer company, String numberDocument, String period,
                                           String ccuenta, Long contador, String numeroSerie) throws Exception {
        //actualiza el tdtransactionseries de la transaccion original (series)
        TdtransactionseriesKey tdTransaccionSeriesKey = new TdtransactionseriesKey(company, numberDocument,
                period, ccuenta, contador, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        Tdtransactionseries tdTransaccionSeries = (Tdtransactionseries) Helper.getBean(
                Tdtransactionseries.class, tdTransaccionSeriesKey);
        if (tdTransaccionSeries != null) {
            tdTransaccionSeries.setNumeroserie(numeroSerie);
            tdTransaccionSeries.setEstado("1");
            Helper.update(tdTransaccionSeries);
        }
    }
    /**
     * Counts the detail rows of a series document that are still in estado '0', using the same key
     * parameters as obtainDetailSeries.
     */
    public Long getSumEstados(Integer company, String numerodocumento, String cperiodo) throws Exception {
        //cuenta los items con estado 0
        UtilHB utilhb = new UtilHB();
        utilhb.setSentence(HQL_SERIES_DETAIL);
        utilhb.setInteger("vcpersona_compania", company);
        utilhb.setString("vnumerodocumento", numerodocumento);
        utilhb.setString("vcperiodo", cperiodo);
        utilhb.setTimestamp("vfhasta", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);

        Long suma = (Long) utilhb.getObject();
        // A null query result is reported as zero.
        return (suma == null) ? 0L : suma.longValue();
    }

    /**
     * Reversal returns pDetail as given, so nothing done by executeNormal is undone by this
     * command.
     */
    @Override
    public Detail executeReverse(Detail pDetail) throws Exception {
        return pDetail;
    }
}
