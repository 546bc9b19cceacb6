/* Stand-in for the maker's support library, which is not to be had: only the members this project calls. */
package com.valtarex.lib.database;

public class SqlCmd {
    /** Makes an SQL string literal of the text, doubling its quotes; null gives NULL. */
    public static String quote(String text) {
        if (text == null) return "NULL";
        return "'" + text.replace("'", "''") + "'";
    }
}
