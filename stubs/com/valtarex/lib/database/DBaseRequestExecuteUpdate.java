/* Stand-in for the maker's support library, which is not to be had: only the members this project calls. */
package com.valtarex.lib.database;

import java.sql.SQLException;
import java.sql.PreparedStatement;

public class DBaseRequestExecuteUpdate extends DBaseRequest {
    private final String sql;
    private final Object[] parameters;
    private int rowsUpdated;

    public DBaseRequestExecuteUpdate(String name, String sql) {
        this(name, sql, new Object[0]);
    }

    /** The values fill the statement's ? markers, in order. */
    public DBaseRequestExecuteUpdate(String name, String sql, Object[] parameters) {
        this.sql = sql;
        this.parameters = parameters;
    }

    public int getRowsUpdated() {
        return rowsUpdated;
    }

    protected void execute(ThreadDBaseService service) throws SQLException {
        try (PreparedStatement statement = service.prepare(sql, parameters)) {
            rowsUpdated = statement.executeUpdate();
        }
    }
}
