/*
 * Contract for producing a sequence value, as a string, from a request detail.
 */
package com.torravio.inventory.sequence;

import com.torravio.dto.management.Detail;

public interface SequenceCommand {

    public String execute(Detail pDetail);
}
