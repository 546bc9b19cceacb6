/* Stand-in for the maker's support library, which is not to be had: only the members this project calls. */
package com.valtarex.lib.database;

import java.util.ArrayList;
import java.util.List;

public class DefaultTableDefinition implements TableDefinition {
    private final String tableName;
    private final List<String> names = new ArrayList<>();
    private final List<String> declarations = new ArrayList<>();
    private final List<String> primaryKey = new ArrayList<>();

    public DefaultTableDefinition(String tableName) {
        this.tableName = tableName;
    }

    public void addColumn(String name, String type, Object defaultValue) {
        addColumn(name, type, defaultValue, false);
    }

    public void addColumn(String name, String type, Object defaultValue, boolean primaryKey) {
        String declaration = name + " " + type;
        if (defaultValue != null) declaration += " DEFAULT " + (defaultValue instanceof String ? SqlCmd.quote((String) defaultValue) : defaultValue);
        if (primaryKey) this.primaryKey.add(name);
        names.add(name);
        declarations.add(declaration);
    }

    /** The primary key's column names, separated by commas; empty if it has none. */
    public String getPrimaryKeyString() {
        return String.join(", ", primaryKey);
    }

    public String getTableName() {
        return tableName;
    }

    public int getColumnCount() {
        return names.size();
    }

    public String getColumnNameAt(int index) {
        return names.get(index);
    }

    /** The column names, separated by commas, for a select list. */
    public String getColumnsString() {
        return String.join(", ", names);
    }

    public String getColumnDeclarationAt(int index) {
        return declarations.get(index);
    }
}
