// Stand-in for the host platform: reads an accounting account.
package com.torravio.fin.helper;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.hb.persistence.acco.Taccount;
import com.torravio.hb.persistence.acco.TaccountKey;

public class AccountHelper {

    public Taccount getAccount(Integer company, String account) {
        return (Taccount) Helper.getBean(Taccount.class, new TaccountKey(account, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, company));
    }
}
