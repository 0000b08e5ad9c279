/*
 * Applies an inventory document's detail lines to warehouse stock and writes a kardex movement for
 * each line that affects stock. executeNormal checks that TIPO is "I" or "E", reads through
 * InventoryHelper.getDetailField which table holds the lines and which fields hold item, quantity
 * and cost, then calls proccessItem. For each line whose item type has afectainventario "1",
 * proccessItem reads the TsaldInve quantity and value for company, item and warehouse, recomputes
 * both, writes them back and calls MovementsInventory.kardex. executeReverse instead picks a
 * reverse command class from the subsystem and transaction codes and delegates to it.
 */
package com.torravio.inventory.maintenance.coop29octubre;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.exception.TorravioException;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.hb.persistence.inventory.couIn.TcountInve;
import com.torravio.hb.persistence.inventory.couIn.TcountInveKey;
import com.torravio.hb.persistence.inventory.salIn.TsaldInve;
import com.torravio.hb.persistence.inventory.salIn.TsaldInveKey;
import com.torravio.hb.persistence.inventory.typeI.TtypesItem;
import com.torravio.hb.persistence.inventory.typeI.TtypesItemKey;
import com.torravio.inventory.AbstractReverse;
import com.torravio.inventory.MovementsInventory;
import com.torravio.inventory.ReverseFeniciosTypes;
import com.torravio.inventory.common.InventoryHelper;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.math.BigDecimal;

public class StockModification extends MaintenanceCommand
{
    @Override
    public Detail executeNormal(Detail pDetail) throws Exception
    {
        String typeDocument = pDetail.findFieldByNameCreate("CTIPODOCUMENTOINVENTARIO").getStringValue();
        String numberDocument = pDetail.findFieldByNameCreate("NUMERODOCUMENTO").getStringValue();
        String period = pDetail.findFieldByNameCreate("CPERIODO").getStringValue();
        String cbodega = pDetail.findFieldByNameCreate("CBODEGA").getStringValue();
        Integer company = pDetail.getCompany();
        String tipo = pDetail.findFieldByNameCreate("TIPO").getStringValue();
        String pointJob = pDetail.findFieldByNameCreate("CPUNTOTRABAJO").getStringValue();

        // VALIDAR IMPUTACION DEL DOCUMENTO "I: INGRESOS" "E: EGRESOS"
        if (!"I".equals(tipo) && !"E".equals(tipo))
            throw new TorravioException("CTA036",
                    "INDICADOR DE TIPO DE TRANSACCI\u00d3N EN TIPOS DOCUMENTOS DE INVENTARIO NO VALIDO", new Object[0]);

            // The detail table and its column names are read at run time rather than fixed, so
            // proccessItem looks up every line field by these names.
            String nombreTablaDetalle = InventoryHelper.getDetailField(pDetail, "NOMBRETABLADETALLE");
            String nombreCampoCuenta = InventoryHelper.getDetailField(pDetail, "NOMBRECAMPOCUENTA");
            String nombreCampoCantidad = InventoryHelper.getDetailField(pDetail, "NOMBRECAMPOCANTIDAD");
            String nombreCampoCosto = InventoryHelper.getDetailField(pDetail, "NOMBRECAMPOCOSTO");
            // Only the value "0" changes behaviour: quantity is still updated but the monetary
            // balance is kept as it was.
            String afectaSaldo = InventoryHelper.getDetailField(pDetail, "AFECTASALDO");
            Table tablaDetalle = pDetail.findTableByName(nombreTablaDetalle);
            this.proccessItem(pDetail, tablaDetalle, nombreCampoCuenta, nombreCampoCantidad, nombreCampoCosto, company,
                    cbodega, tipo, numberDocument, period, pointJob, typeDocument, afectaSaldo);
        
        return pDetail;
    }

    /**
     * Walks every line of the detail table and updates stock for those whose item affects
     * inventory. Lines are applied one at a time, each with its own read and write, so a later
     * line for the same item sees the balance left by an earlier one.
     */
    public void proccessItem(Detail pDetail, Table tablaDetalle, String nombreCampoCuenta, String nombreCampoCantidad,
            String nombreCampoCosto, Integer company, String cbodega, String tipo, String numberDocument, String period,
            String pointJob, String typeDocument, String afectaSaldo) throws Exception
    {
        for (Record registroDetalle : tablaDetalle.getRecords())
        {
            // Lines with no item code are skipped without error.
            String ccuenta = registroDetalle.findFieldByName(nombreCampoCuenta).getStringValue();
            if (ccuenta != null)
            {
                // Only items whose type reports afectainventario "1" change stock or get a kardex
                // entry; any other value is ignored.
                String ctipoItem = this.getTipoItem(company, ccuenta);
                if ("1".equals(ctipoItem))
                {
                    BigDecimal cantidad = registroDetalle.findFieldByName(nombreCampoCantidad).getBigDecimalValue();
                    BigDecimal costo = registroDetalle.findFieldByName(nombreCampoCosto).getBigDecimalValue();
                    // Line value is quantity times unit cost, e.g. 5 × 2.50 = 12.50.
                    BigDecimal total = cantidad.multiply(costo);
                    // Quantity and value come from two separate reads of the same TsaldInve row.
                    BigDecimal cantidadActual = this.getQuantityItemCellar(company, ccuenta, cbodega);
                    BigDecimal saldo = this.getBalanceItemCellar(company, ccuenta, cbodega);
                    BigDecimal resultadoCantidadActual = BigDecimal.ZERO;
                    BigDecimal resultadoSaldo = BigDecimal.ZERO;
                    if ("I".equals(tipo))
                    {
                        // Entry example: stock 10 with value 25.00, plus 5 at 2.50, gives 15 and
                        // 37.50.
                        resultadoCantidadActual = cantidadActual.add(cantidad);
                        resultadoSaldo = saldo.add(total);
                    }
                    else
                    {
                        // An exit is refused when stock is zero or negative, or when it asks for
                        // more than is on hand. Example: stock 10 and value 25.00, exit of 4 at
                        // 2.50 gives 6 and 15.00, while an exit of 12 is refused. The value
                        // removed uses the line's cost, not the stored value per unit.
                        if (cantidadActual.compareTo(BigDecimal.ZERO) <= 0)
                            throw new TorravioException("MENSAJ",
                                    "NO EXISTE CANTIDAD SUFICIENTE DEL ITEM {0} EN LA BODEGA {1}", new Object[] { ccuenta,
                                            cbodega });
                        if (cantidad.compareTo(cantidadActual) > 0)
                            throw new TorravioException("MENSAJ",
                                    "LA CANTIDAD DEL EGRESO DEL ITEM {0} ES MAYOR A LA CANTIDAD ACTUAL DE LA BODEGA {1}",
                                    new Object[] { ccuenta, cbodega });
                        resultadoCantidadActual = cantidadActual.subtract(cantidad);
                        resultadoSaldo = saldo.subtract(total);
                    }
                    if ("0".equals(afectaSaldo))
                        resultadoSaldo = saldo;
                    // The balance is written before the kardex call, which gets the line's own
                    // quantity, cost and direction rather than the new totals.
                    this.updateSaldoInventario(company, ccuenta, cbodega, resultadoCantidadActual, resultadoSaldo);
                    
                    MovementsInventory mKardex = new MovementsInventory();
                    mKardex.kardex(pDetail, numberDocument, ccuenta, period, cbodega, company, cantidad, costo, pointJob,
                            typeDocument, tipo);
                }
            }
        }
    }

    /**
     * Re-reads the balance row by the same key and overwrites both quantity and value with the
     * computed results.
     */
    private void updateSaldoInventario(Integer company, String ccuenta, String cbodega,
            BigDecimal resultadoCantidadActual, BigDecimal resultadoSaldo) throws Exception
    {
        TsaldInveKey tsaldosInventarioKey = new TsaldInveKey(company, ccuenta, cbodega,
                ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        TsaldInve tsaldosInventario = (TsaldInve) Helper.getBean(TsaldInve.class, tsaldosInventarioKey);
        tsaldosInventario.setCantidadactual(resultadoCantidadActual);
        tsaldosInventario.setSaldo(resultadoSaldo);
        Helper.update(tsaldosInventario);
    }


    /**
     * Two lookups: the inventory account for the item gives its item type code, and that type's
     * row gives the afectainventario flag returned here.
     */
    private String getTipoItem(Integer company, String ccuenta)
    {
        TcountInveKey tcuentaInventarioKey = new TcountInveKey(ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, company,
                ccuenta);
        TcountInve tcuentaInventario = (TcountInve) Helper.getBean(TcountInve.class, tcuentaInventarioKey);
        TtypesItemKey ttiposItemKey = new TtypesItemKey(tcuentaInventario.getCtipoitem(),
                ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, company);
        TtypesItem ttiposItem = (TtypesItem) Helper.getBean(TtypesItem.class, ttiposItemKey);
        return ttiposItem.getAfectainventario();
    }

    /**
     * Same key as getBalanceItemCellar; the two methods differ only in the field they return.
     */
    private BigDecimal getQuantityItemCellar(Integer company, String ccuenta, String cbodega)
    {
        TsaldInveKey tsaldosInventarioKey = new TsaldInveKey(company, ccuenta, cbodega,
                ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        TsaldInve tsaldosInventario = (TsaldInve) Helper.getBean(TsaldInve.class, tsaldosInventarioKey);
        return tsaldosInventario.getCantidadactual();
    }

    private BigDecimal getBalanceItemCellar(Integer company, String ccuenta, String cbodega)
    {
        TsaldInveKey tsaldosInventarioKey = new TsaldInveKey(company, ccuenta, cbodega,
                ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        TsaldInve tsaldosInventario = (TsaldInve) Helper.getBean(TsaldInve.class, tsaldosInventarioKey);
        return tsaldosInventario.getSaldo();
    }

    @Override
    public Detail executeReverse(Detail detail) throws Exception
    {

        // Each record overwrites the two codes, so only the last record of the tucit0 table
        // decides the reverse command.
        Table tabla = detail.findTableByAlias("tucit0");
        String csubsistema = "";
        String ctransaccion = "";
        for (Record record : tabla.getRecords())
        {
            csubsistema = (String) record.findFieldByNameCreate("CSUBSISTEMA").getValue();
            ctransaccion = (String) record.findFieldByNameCreate("CTRANSACCION").getValue();
        }
        // The class name comes from ReverseFeniciosTypes and is instantiated by reflection, so it
        // must name an AbstractReverse subclass with an accessible no-argument constructor; the
        // Detail it returns replaces the incoming one.
        AbstractReverse genericReverse = (AbstractReverse) Class.forName(
                ReverseFeniciosTypes.getReverseTypes(csubsistema, ctransaccion).getCommand()).newInstance();
        detail = genericReverse.reverse(detail);
        return detail;
    }
}
