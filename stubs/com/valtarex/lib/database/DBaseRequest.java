/* Stand-in for the maker's support library, which is not to be had: only the members this project calls. */
package com.valtarex.lib.database;

import java.sql.SQLException;

/** A unit of work that the database service thread runs against its connection. */
public abstract class DBaseRequest {
    private int errorStatus;

    public void setErrorStatus(int errorStatus) {
        this.errorStatus = errorStatus;
    }

    protected abstract void execute(ThreadDBaseService service) throws SQLException;
}
