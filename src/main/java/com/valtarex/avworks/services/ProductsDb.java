/*
 * Declares the PRODUCTS table's columns in a static block, filled once when the class loads. The
 * definition is shared through getTableDefinition.
 */
package com.valtarex.avworks.services;

import com.valtarex.lib.database.DefaultTableDefinition;
import com.valtarex.lib.database.TableDefinition;

/**
 * The products table: one row for each ProductInfo.
 */
public class ProductsDb {
    protected static DefaultTableDefinition tableDefinition = new DefaultTableDefinition("PRODUCTS");

    static {
        tableDefinition.addColumn("ID", "INTEGER", null, true);
        tableDefinition.addColumn("VENDOR", "VARCHAR(255)", null);
        tableDefinition.addColumn("NAME", "VARCHAR(255)", null);
        tableDefinition.addColumn("INTERNALNAME", "VARCHAR(255)", null);
        tableDefinition.addColumn("NMMID", "INTEGER", null);
        // These two are BOOLEAN columns with TRUE as their declared default value, unlike the
        // INTEGER flags used in the appliances table.
        tableDefinition.addColumn("ADDALLOWED", "BOOLEAN", Boolean.TRUE);
        tableDefinition.addColumn("ENABLED", "BOOLEAN", Boolean.TRUE);
        tableDefinition.addColumn("HASH", "VARCHAR(255)", null);
    }

    public static TableDefinition getTableDefinition() {
        return tableDefinition;
    }
}
