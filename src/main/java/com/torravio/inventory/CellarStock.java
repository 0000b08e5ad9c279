package com.torravio.inventory;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.exception.TorravioException;
import com.torravio.dto.management.Detail;
import com.torravio.hb.persistence.inventory.couIn.TcountInve;
import com.torravio.hb.persistence.inventory.couIn.TcountInveKey;
import com.torravio.hb.persistence.inventory.salIn.TsaldInve;
import com.torravio.hb.persistence.inventory.salIn.TsaldInveKey;
import com.torravio.hb.persistence.inventory.typDo.TtypeDocuments;
import com.torravio.hb.persistence.inventory.typDo.TtypeDocumentsKey;
import com.torravio.hb.persistence.inventory.typeI.TtypesItem;
import com.torravio.hb.persistence.inventory.typeI.TtypesItemKey;
import com.torravio.inventory.helper.ItemsHelper;

import java.math.BigDecimal;

/**
 * Applies income and outgoing inventory documents to the stock of an item in a warehouse, then
 * writes the kardex movement.
 */
public class CellarStock {

    /**
     * Synchronized locks only this CellarStock instance. The kardex write uses a new
     * MovementsInventory on every call.
     */
    public synchronized void updateStock(Detail pDetail,
            Integer company,
            String numberDocument,
            String typeDocument,
            String period,
            String pointJob,
            String ccuenta,
            String cbodega,
            BigDecimal cantidad,
            BigDecimal costo) throws Exception {
        // Verificar el tipo de documento y si es ingreso o egreso 
        // Obtenemos el tipo de transaccion del tipo de documenento

        // Llave tipo documento
        TtypeDocumentsKey ttypeDocumentsKey = new TtypeDocumentsKey(pDetail.getLanguage(), 
               ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP,typeDocument);

        // Obtenemos el documento con la llave
        TtypeDocuments ttypeDocuments = (TtypeDocuments) Helper.getBean(TtypeDocuments.class, ttypeDocumentsKey);

        // An unknown document type throws before any stock is read or written.
        if (ttypeDocuments != null) {
            // Obtenemos el indicador de tipo de transaccion
            String tipo = ttypeDocuments.getTipo();

            // Verificar si es un ingreso o un egreso
            if ("I".equals(tipo) || "E".equals(tipo)) {

                // Line value is quantity times unit cost, e.g. 4 x 2.50 = 10.00.
                BigDecimal total = cantidad.multiply(costo);

                // Consultamos si el item afecta a inventario
                String ctipoItem = getTipoItem(company, ccuenta);

                // Verificamos si el item afecta a inventario '1':S   '0':N
                if ("1".equals(ctipoItem)) {
                    // obtenemos la cantidad actual del item de la bodega
                    BigDecimal cantidadActual = getQuantityItemCellar(company, ccuenta, cbodega);
                    // Quantity and balance are read separately, both from the balance row with the
                    // same key.
                    BigDecimal saldo = getBalanceItemCellar(company, ccuenta, cbodega);

                    BigDecimal resultadoCantidadActual = BigDecimal.ZERO;
                    BigDecimal resultadoSaldo = BigDecimal.ZERO;

                    if ("I".equals(tipo)) {
                        resultadoCantidadActual = cantidadActual.add(cantidad);
                        resultadoSaldo = saldo.add(total);
                    } else {

                        // la cantidad solicitada no debe superar la cantidad actual
                        if (cantidadActual.compareTo(BigDecimal.ZERO) <= 0){
                            throw new TorravioException("MENSAJ", "NO EXISTE CANTIDAD SUFICIENTE DEL ITEM {0} EN LA BODEGA {1}", new Object[]{ccuenta, cbodega});
                        }
                        // An outgoing quantity equal to the stock is allowed and leaves it at
                        // zero, e.g. stock 5 minus 5 gives 0.
                        if (cantidad.compareTo(cantidadActual) > 0){
                            throw new TorravioException("MENSAJ", "LA CANTIDAD DEL EGRESO DEL ITEM {0} ES DE {1} Y EL STOCK ACTUAL DE LA BODEGA {2} ES DE {3}, NO SE PUEDE PROCESAR", new Object[]{ccuenta, cantidad, cbodega, cantidadActual});
                        }

                        resultadoCantidadActual = cantidadActual.subtract(cantidad);
                        // The balance is reduced by the given cost times quantity, not by a stored
                        // average cost.
                        resultadoSaldo = saldo.subtract(total);
                    }

                    // Actualizar el saldo del item en la bodega
                    updateSaldoInventario(company, ccuenta, cbodega, resultadoCantidadActual, resultadoSaldo);
                    
                    // Creamos el movimiento en el kardex
                    MovementsInventory mKardex = new MovementsInventory();
                    mKardex.kardex(pDetail,numberDocument,ccuenta,period,cbodega,company,cantidad,costo,pointJob,typeDocument,tipo);
                }
            } else {
                // The type indicator must be exactly "I" or "E"; any other value is rejected.
                throw new TorravioException("CTA036", "INDICADOR DE TIPO DE TRANSACCI\u00d3N EN TIPOS DOCUMENTOS DE INVENTARIO NO VALIDO", new Object[]{});
            }
        } else {
            throw new TorravioException("MENSAJ", "NO SE RECONOCE EL TIPO DE DOCUMENTO {0}", new Object[]{typeDocument});
        }
    }

    /**
     * Returns the afectainventario flag of the item type. Both the item account and its type must
     * exist for the current validity timestamp.
     */
    private String getTipoItem(Integer company, String ccuenta) {
        // Obtenemos la llave para consultar el item
        TcountInveKey tcuentaInventarioKey = new TcountInveKey(ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, company, ccuenta);

        // Consultamos el item por la llave anterior
        TcountInve tcuentaInventario = (TcountInve) Helper.getBean(TcountInve.class, tcuentaInventarioKey);

        // Generamos la llave para consultar el tipo del item
        TtypesItemKey ttiposItemKey = new TtypesItemKey(tcuentaInventario.getCtipoitem(), ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP,
                company);
        // Consultamos el tipo del item
        TtypesItem ttiposItem = (TtypesItem) Helper.getBean(TtypesItem.class, ttiposItemKey);

        // Retornamos el campo afectainventario: 1 si, 0 no
        return ttiposItem.getAfectainventario();
    }

    /**
     * The balance row for company, item and warehouse must exist.
     */
    private BigDecimal getQuantityItemCellar(Integer company, String ccuenta, String cbodega) {
        // Generar llave para consultar
        TsaldInveKey tsaldosInventarioKey = new TsaldInveKey(company, ccuenta, cbodega, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);

        // Consultar el saldo del item en la bodega actual
        TsaldInve tsaldosInventario = (TsaldInve) Helper.getBean(TsaldInve.class, tsaldosInventarioKey);

        // Retornamos la cantidad actual en bodega
        return tsaldosInventario.getCantidadactual();
    }

    private BigDecimal getBalanceItemCellar(Integer company, String ccuenta, String cbodega) {
        // Generar llave para consultar
        TsaldInveKey tsaldosInventarioKey = new TsaldInveKey(company, ccuenta, cbodega, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);

        // Consultar el saldo del item en la bodega actual
        TsaldInve tsaldosInventario = (TsaldInve) Helper.getBean(TsaldInve.class, tsaldosInventarioKey);

        // Retornamos el saldo del item en bodega
        return tsaldosInventario.getSaldo();
    }

    /**
     * Rewrites quantity and balance on the balance row, then recomputes and stores the item's last
     * average cost.
     */
    private void updateSaldoInventario(Integer company, String ccuenta, String cbodega, BigDecimal resultadoCantidadActual, BigDecimal resultadoSaldo) throws Exception {
        // Generar la llave para consultar el saldo de inventario
        TsaldInveKey tsaldosInventarioKey = new TsaldInveKey(company, ccuenta, cbodega, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        // Consultar el saldo del item en la bodega
        TsaldInve tsaldosInventario = (TsaldInve) Helper.getBean(TsaldInve.class, tsaldosInventarioKey);
        // Establecer la cantidad actual en bodega
        tsaldosInventario.setCantidadactual(resultadoCantidadActual);
        // Establecer saldo en inventario
        tsaldosInventario.setSaldo(resultadoSaldo);
        // Actualizamos el saldo del inventario
        Helper.update(tsaldosInventario);
        
        // Runs after the balance update, so any read of stored balances here sees the new values.
        BigDecimal costAverageTotal=ItemsHelper.getInstance().obtainCostAverageTotaProduction(company, ccuenta);
        TcountInveKey tcountInveKey =new TcountInveKey(ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, company, ccuenta);
		TcountInve tcountInve=(TcountInve)Helper.getBean(TcountInve.class, tcountInveKey);
		tcountInve.setUltimocostopromedio(costAverageTotal);
		Helper.update(tcountInve);
    }
}
