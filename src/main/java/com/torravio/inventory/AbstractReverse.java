/*
 * Contract for producing a reversed Detail from a given Detail.
 */
package com.torravio.inventory;

import com.torravio.dto.management.Detail;

public interface AbstractReverse {
	public Detail reverse(Detail pDetail) throws Exception;
}
