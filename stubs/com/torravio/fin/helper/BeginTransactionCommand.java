// Stand-in for the host platform: a hook run when a posting starts.
package com.torravio.fin.helper;

import com.torravio.fin.common.Voucher;

public interface BeginTransactionCommand {

    void executeNormal(Voucher voucher) throws Exception;

    void executeReverse(Voucher voucher) throws Exception;
}
