// Stand-in for the host platform: the accounting settings (financial.properties).
package com.torravio.fin.helper;

import com.torravio.common.properties.PropertiesHandler;

public class FinancialParameters {

    public static PropertiesHandler getConfig() {
        return PropertiesHandler.getConfig("financial");
    }
}
