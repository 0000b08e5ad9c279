// Stand-in for the host platform: H2's dialect limiting rows in the standard form, the one H2 takes in Oracle mode.
package com.torravio.common.conectivity;

import org.hibernate.dialect.H2Dialect;
import org.hibernate.dialect.pagination.LimitHandler;
import org.hibernate.dialect.pagination.SQL2008StandardLimitHandler;

public class H2OracleDialect extends H2Dialect {

    /** H2 in Oracle mode rejects LIMIT; it takes OFFSET ... ROWS FETCH NEXT ... ROWS ONLY. */
    @Override
    public LimitHandler getLimitHandler() {
        return SQL2008StandardLimitHandler.INSTANCE;
    }
}
