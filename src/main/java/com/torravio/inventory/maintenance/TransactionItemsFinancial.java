/*
 * Builds one accounting transaction from an inventory document: each TDTRANSACCIONBODEGA record
 * becomes one item carrying its TOTAL rounded to two decimals, in the configured local currency.
 * The transaction is created only when at least one item was added. Reversal does nothing.
 */
package com.torravio.inventory.maintenance;

import com.torravio.common.properties.PropertiesHandler;
import com.torravio.dto.financial.FinancialRequest;
import com.torravio.dto.financial.ItemRequest;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.fin.common.FinancialTransaction;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.math.BigDecimal;

public class TransactionItemsFinancial extends MaintenanceCommand {

    @Override
    public Detail executeNormal(Detail pDetail) throws Exception {

        String numberDocument = pDetail.findFieldByNameCreate("NUMERODOCUMENTO").getStringValue();
        String observaciones = pDetail.findFieldByNameCreate("OBSERVACIONES").getStringValue();
        String tipo = pDetail.findFieldByNameCreate("TIPO").getStringValue();

        // The item code defaults to 1 and becomes 3 only when TIPO is exactly "I"; any other
        // value, null included, keeps 1.
        Integer rubroA = 1;
        if ("I".equals(tipo)) {
            rubroA = 3;
        }

        Table tdetalle = pDetail.findTableByName("TDTRANSACCIONBODEGA");
        String moneda = PropertiesHandler.getConfig("financial").getString("localCurrency");

        FinancialRequest financial = pDetail.toFinancialRequest();
        financial.setAccountinNumber(numberDocument);
        financial.setDescription(observaciones);
        // Clears the items so the request holds only those added in the loop below.
        financial.cleanItems();

        for (Record registro : tdetalle.getRecords()) {

            String ccuenta_item = registro.findFieldByName("CCUENTA").getStringValue();
            BigDecimal total = registro.findFieldByName("TOTAL").getBigDecimalValue();
            // Rounds half up to cents, e.g. 12.345 becomes 12.35 and 12.344 becomes 12.34.
            total = total.setScale(2, BigDecimal.ROUND_HALF_UP);
            ItemRequest rubro1 = new ItemRequest(
                    rubroA,
                    pDetail.getCompany(),
                    ccuenta_item,
                    0,
                    total,
                    moneda);

            rubro1.setRepeating(true);
            rubro1.setNewaccountbranch(pDetail.getOriginBranch());
            rubro1.setNewaccountoffice(pDetail.getOriginOffice());
            financial.addItem(rubro1);
        }

        // An empty detail table yields no items, and then no FinancialTransaction is built; the
        // constructor is called only for its effect, and the object is discarded.
        if (!financial.getItems().isEmpty()) {
            new FinancialTransaction(financial);
        }

        return pDetail;
    }

    @Override
    public Detail executeReverse(Detail pDetail) throws Exception {
        return pDetail;
    }

}
