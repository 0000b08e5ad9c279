/*
 * Blocks the caducar of a warehouse in the TCODIGOSBODEGA table when it still holds stock or is
 * marked principal. executeNormal first checks stock for each record being caducated, then checks
 * the principal flag. A warehouse failing both checks therefore reports the stock error, and each
 * check stops at the first offending record.
 */
package com.torravio.inventory.validate;

import com.torravio.common.exception.TorravioException;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.inventory.helper.ItemsHelper;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.math.BigDecimal;

/**
 * Validar el stock de los items por bodega
 */
public class ValidateStockItem extends MaintenanceCommand {

    private static final long serialVersionUID = 1L;

    @Override
    public Detail executeNormal(Detail pDetail) throws Exception {
        Integer company = pDetail.getCompany();
        Table tbodegas = pDetail.findTableByName("TCODIGOSBODEGA");
        validateItems(tbodegas, company);
        verifyPrincipal(tbodegas);
        return pDetail;
    }

    private void validateItems(Table tbodegas, Integer company) throws Exception {
        for (Record rbodega : tbodegas.getRecords()) {
            String cbodega = (String) rbodega.findFieldByName("CBODEGA").getValue();
            String descripcion = (String) rbodega.findFieldByName("DESCRIPCION").getValue();
            if (verifyCaducar(rbodega)) {
                validateStockItems(cbodega, descripcion, company);
            }
        }
    }

    private void validateStockItems(String cbodega, String descripcion, Integer company) throws Exception {
        // Any stock above zero for this warehouse in this company blocks it; a quantity of exactly
        // zero passes.
        BigDecimal cantidad = ItemsHelper.getInstance().obtainStockByCellar(company, cbodega);
        if (cantidad.compareTo(BigDecimal.ZERO) > 0) {
            throw new TorravioException("PAUL001", "La bodega: {0} ,tiene items con Stock, imposible caducar", descripcion);
        }
    }

    private void verifyPrincipal(Table tbodegas) {
        for (Record rbodega : tbodegas.getRecords()) {
            String principal = (String) rbodega.findFieldByName("PRINCIPAL").getValue();
            String descripcion = (String) rbodega.findFieldByName("DESCRIPCION").getValue();
            // A principal warehouse (PRINCIPAL "1") that is left untouched passes; it fails only
            // when it is also being caducated.
            if ("1".equals(principal) && verifyCaducar(rbodega)) {
                throw new TorravioException("PAUL002", "La bodega: {0} , es una bodega principal, imposible caducar", descripcion);
            }
        }
    }

    private boolean verifyCaducar(Record rbodega) {
        Field fversion = rbodega.findFieldByName("VERSIONCONTROL");
        // A record counts as being caducated only when VERSIONCONTROL exists, already had an old
        // value, and now holds "-1"; a new record with no old value never qualifies.
        return fversion != null && fversion.getOldValue() != null && fversion.getValue().equals("-1");
    }

    @Override
    public Detail executeReverse(Detail pDetail) throws Exception {
        return pDetail;
    }
}
