/* Stand-in for the maker's support library, which is not to be had: only the members this project calls. */
package com.valtarex.lib.database;

import java.sql.SQLException;

public class DBaseRequestCloseQuery extends DBaseRequest {
    private final int queryHandle;

    public DBaseRequestCloseQuery(int queryHandle) {
        this.queryHandle = queryHandle;
    }

    protected void execute(ThreadDBaseService service) throws SQLException {
        service.closeQuery(queryHandle);
    }
}
