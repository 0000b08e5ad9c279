// Stand-in for the host platform: the billing module's document sequence, kept as the generic per work point counter.
package com.torravio.billing.sequence;

import com.torravio.dto.management.Detail;
import com.torravio.inventory.common.InventoryHelper;
import com.torravio.inventory.sequence.SequenceCommand;

public class BillingSequence implements SequenceCommand {

    public String execute(Detail pDetail) {
        return InventoryHelper.getGenericSequence(pDetail);
    }
}
