/* Stand-in for the maker's support library, which is not to be had: only the members this project calls. */
package com.valtarex.lib.database;

import com.valtarex.lib.exceptions.ExceptionRequestFailed;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Set;

public class DatabaseUtilities {
    private static final int TABLE_OK = 0;
    private static final int TABLE_CREATED = 1;
    private static final int TABLE_ERROR = 99;

    public static void createTable(TableDefinition table, Connection connection) throws ExceptionRequestFailed {
        StringBuilder sql = new StringBuilder("CREATE TABLE " + table.getTableName() + " (");
        for (int i = 0; i < table.getColumnCount(); i++) {
            sql.append(i == 0 ? "" : ", ").append(table.getColumnDeclarationAt(i));
        }
        String primaryKey = table.getPrimaryKeyString();
        if (primaryKey != null && primaryKey.length() > 0) sql.append(", PRIMARY KEY (").append(primaryKey).append(")");
        update(connection, sql.append(")").toString());
    }

    /** Creates the table if it is missing (1) and adds missing columns (0); 99 on error. */
    public static int verifyTableDefinition(Connection connection, TableDefinition table) {
        try {
            Set<String> columns = new HashSet<>();
            boolean found = false;
            try (ResultSet tables = connection.getMetaData().getTables(null, null, "%", null)) {
                while (tables.next()) {
                    if (!tables.getString("TABLE_NAME").equalsIgnoreCase(table.getTableName())) continue;
                    found = true;
                    try (ResultSet cols = connection.getMetaData().getColumns(
                            tables.getString("TABLE_CAT"), tables.getString("TABLE_SCHEM"), tables.getString("TABLE_NAME"), "%")) {
                        while (cols.next()) columns.add(cols.getString("COLUMN_NAME").toUpperCase());
                    }
                }
            }
            if (!found) {
                createTable(table, connection);
                return TABLE_CREATED;
            }
            for (int i = 0; i < table.getColumnCount(); i++) {
                if (!columns.contains(table.getColumnNameAt(i).toUpperCase())) {
                    update(connection, "ALTER TABLE " + table.getTableName() + " ADD COLUMN " + table.getColumnDeclarationAt(i));
                }
            }
            return TABLE_OK;
        } catch (SQLException | ExceptionRequestFailed e) {
            return TABLE_ERROR;
        }
    }

    /** Inserts one row; the values are SQL literals, already quoted by the caller. */
    public static void insert(Connection connection, String table, String[] columnNames, String[] values)
            throws ExceptionRequestFailed {
        update(connection, "INSERT INTO " + table + " (" + String.join(", ", columnNames)
                + ") VALUES (" + String.join(", ", values) + ")");
    }

    private static void update(Connection connection, String sql) throws ExceptionRequestFailed {
        try (Statement statement = connection.createStatement()) {
            statement.executeUpdate(sql);
        } catch (SQLException e) {
            throw new ExceptionRequestFailed(e.getMessage(), e);
        }
    }
}
