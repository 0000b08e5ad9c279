// Stand-in for the host platform: the H2 dialect with the row limit H2 accepts in Oracle mode (OFFSET/FETCH, not LIMIT).
package com.torravio.common.conectivity;

import org.hibernate.dialect.H2Dialect;
import org.hibernate.dialect.pagination.LimitHandler;
import org.hibernate.dialect.pagination.SQL2008StandardLimitHandler;

public class H2OracleDialect extends H2Dialect {

    @Override
    public LimitHandler getLimitHandler() {
        return SQL2008StandardLimitHandler.INSTANCE;
    }
}
