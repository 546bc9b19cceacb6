/* Stand-in for the maker's support library, which is not to be had: only the members this project calls. */
package com.valtarex.lib.database;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/** Fetches the next rows of an open query; they stay readable after the query is closed. */
public class DBaseRequestQueryResults extends DBaseRequest {
    private final int queryHandle;
    private final int maxRows;
    private final List<String> columnNames = new ArrayList<>();
    private final List<Object[]> rows = new ArrayList<>();
    private int current = -1;

    public DBaseRequestQueryResults(int queryHandle, int maxRows) {
        this.queryHandle = queryHandle;
        this.maxRows = maxRows;
    }

    protected void execute(ThreadDBaseService service) throws SQLException {
        ResultSet resultSet = service.getQuery(queryHandle);
        ResultSetMetaData meta = resultSet.getMetaData();
        for (int i = 1; i <= meta.getColumnCount(); i++) columnNames.add(meta.getColumnLabel(i).toUpperCase());
        while (rows.size() < maxRows && resultSet.next()) {
            Object[] row = new Object[columnNames.size()];
            for (int i = 0; i < row.length; i++) row[i] = resultSet.getObject(i + 1);
            rows.add(row);
        }
    }

    public int getRowCount() {
        return rows.size();
    }

    /** Moves to the next fetched row; false when there is none. */
    public boolean nextRow() {
        if (current + 1 >= rows.size()) return false;
        current++;
        return true;
    }

    /** Columns count from 1, as in JDBC. */
    public String getString(int column) {
        Object value = value(column);
        return value == null ? null : value.toString();
    }

    public String getString(String column) {
        return getString(columnNumber(column));
    }

    public int getInt(int column) {
        Object value = value(column);
        return value == null ? 0 : ((Number) value).intValue();
    }

    /** The column's value, or null when it holds none. */
    public Integer getInteger(String column) {
        Object value = value(columnNumber(column));
        return value == null ? null : ((Number) value).intValue();
    }

    public int getInt(String column) {
        return getInt(columnNumber(column));
    }

    private Object value(int column) {
        return rows.get(current)[column - 1];
    }

    private int columnNumber(String column) {
        return columnNames.indexOf(column.toUpperCase()) + 1;
    }
}
