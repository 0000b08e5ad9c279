/*
 * Posts inventory Kardex movements for the rows of a maintenance document. The document type is
 * checked first, and only inventory-affecting types continue. The detail table name and its
 * account, quantity and cost column names are then read from the Detail itself. Each table row
 * with an account is sent to MovementsInventory.kardex together with the header values.
 */
package com.torravio.inventory.maintenance;

import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.inventory.MovementsInventory;
import com.torravio.inventory.common.InventoryHelper;
import com.torravio.inventory.helper.ItemsHelper;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.math.BigDecimal;

/**
 * Esta clase registra en el Kardex los movimientos de los registros de detalle
 * cuando el tipo de documento afecta al inventario.
 * 
 */
public class IngressKardex extends MaintenanceCommand
{
    /**
     * Header values are read once and shared by every row's movement; findFieldByNameCreate is
     * used so absent fields still yield a field object to read.
     */
    public Detail executeNormal(Detail pDetail) throws Exception
    {
        String typeDocument = pDetail.findFieldByNameCreate("CTIPODOCUMENTOINVENTARIO").getStringValue();
        String numberDocument = pDetail.findFieldByNameCreate("NUMERODOCUMENTO").getStringValue();
        String period = pDetail.findFieldByNameCreate("CPERIODO").getStringValue();
        String cbodega = pDetail.findFieldByNameCreate("CBODEGA").getStringValue();
        Integer company = pDetail.getCompany();
        String tipo = pDetail.findFieldByNameCreate("TIPO").getStringValue();
        String pointJob = pDetail.findFieldByNameCreate("CPUNTOTRABAJO").getStringValue();

        // When the type does not affect inventory, no table is read and the Detail returns
        // untouched.
        boolean afecta = ItemsHelper.getInstance().obtainTypeDocumentAffectsInventory(pDetail.getLanguage(),
                                                                                      typeDocument);

        if (afecta) {
            // These names are data, so one command serves any detail layout the document
            // describes.
            String nombreTablaDetalle = InventoryHelper.getDetailField(pDetail, "NOMBRETABLADETALLE");
            String nombreCampoCuenta = InventoryHelper.getDetailField(pDetail, "NOMBRECAMPOCUENTA");
            String nombreCampoCantidad = InventoryHelper.getDetailField(pDetail, "NOMBRECAMPOCANTIDAD");
            String nombreCampoCosto = InventoryHelper.getDetailField(pDetail, "NOMBRECAMPOCOSTO");

            Table tablaDetalle = pDetail.findTableByName(nombreTablaDetalle);
            for (Record registroDetalle : tablaDetalle.getRecords()) {

                String ccuenta = registroDetalle.findFieldByNameCreate(nombreCampoCuenta).getStringValue();
                //Si se encuentra un registro sin ccuenta, no lo tome en cuenta
                if (ccuenta != null) {
                    BigDecimal quantity = registroDetalle.findFieldByNameCreate(nombreCampoCantidad).getBigDecimalValue();
                    BigDecimal cost = registroDetalle.findFieldByNameCreate(nombreCampoCosto).getBigDecimalValue();
                    // A fresh MovementsInventory per row keeps no state between rows in this code.
                    MovementsInventory mKardex = new MovementsInventory();

                    // Only account, quantity and cost vary per row; the rest repeat the header.
                    mKardex.kardex(pDetail, numberDocument, ccuenta, period, cbodega, company, quantity, cost,
                                   pointJob, typeDocument, tipo);                    

                }
            }
        }
        return pDetail;

    }

    /**
     * Reversal records no Kardex movement here and hands back the same Detail.
     */
    public Detail executeReverse(Detail pDetail) throws Exception
    {
        return pDetail;

    }
}
