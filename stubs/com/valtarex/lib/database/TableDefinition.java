/* Stand-in for the maker's support library, which is not to be had: only the members this project calls. */
package com.valtarex.lib.database;

public interface TableDefinition {
    String getTableName();

    int getColumnCount();

    String getColumnNameAt(int index);

    String getPrimaryKeyString();

    /** The column's SQL declaration: name, type, default and key. */
    String getColumnDeclarationAt(int index);
}
