/* Stand-in for the maker's support library, which is not to be had: only the members this project calls. */
package com.valtarex.lib.database;

import java.sql.SQLException;

public class DBaseRequestExecuteQuery extends DBaseRequest {
    private final String sql;
    private final Object[] parameters;
    private int queryHandle;

    public DBaseRequestExecuteQuery(String name, String sql) {
        this(name, sql, new Object[0]);
    }

    /** The values fill the statement's ? markers, in order. */
    public DBaseRequestExecuteQuery(String name, String sql, Object[] parameters) {
        this.sql = sql;
        this.parameters = parameters;
    }

    public int getQueryHandle() {
        return queryHandle;
    }

    protected void execute(ThreadDBaseService service) throws SQLException {
        queryHandle = service.openQuery(sql, parameters);
    }
}
