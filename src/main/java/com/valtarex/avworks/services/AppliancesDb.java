/*
 * Defines the APPLIANCES table and gives static calls that read and write its rows. Reads go
 * through select. It builds a SELECT from the table definition's column list, the caller's WHERE
 * text and ORDER BY ID, then runs it through DatabaseSession. It fetches the rows in pages of 10
 * and turns each row into an ApplianceInfo with createApplianceInfo. Writes go through update,
 * which runs a DBaseRequestExecuteUpdate via AVWorksService.requestDatabase and returns the
 * affected row count. The column list is filled once, in the static initializer, before any of
 * these calls can run.
 */
package com.valtarex.avworks.services;

import com.valtarex.lib.database.DBaseRequestExecuteUpdate;
import com.valtarex.lib.database.DBaseRequestQueryResults;
import com.valtarex.lib.database.DefaultTableDefinition;
import com.valtarex.lib.database.TableDefinition;
import com.valtarex.lib.exceptions.ExceptionInvalidArgument;
import com.valtarex.lib.exceptions.ExceptionNoValue;
import com.valtarex.lib.exceptions.ExceptionRequestFailed;

import java.util.Vector;

/**
 * The appliances table: one row for each appliance, with the NMM that manages
 * it and whether it is managed.
 */
public class AppliancesDb {
    /**
     * The static block below fills this definition before first use, and select takes its column
     * list from it.
     */
    protected static DefaultTableDefinition appliancesTable = new DefaultTableDefinition("APPLIANCES");

    static {
        appliancesTable.addColumn("ID", "INTEGER", null, true);
        appliancesTable.addColumn("NAME", "VARCHAR(255)", null);
        appliancesTable.addColumn("TYPE", "VARCHAR(255)", null);
        appliancesTable.addColumn("ADDRESS", "VARCHAR(255)", null);
        appliancesTable.addColumn("ICON", "VARCHAR(255)", null);
        appliancesTable.addColumn("CUSTOMFIELD1", "VARCHAR(255)", null);
        appliancesTable.addColumn("CUSTOMFIELD2", "VARCHAR(255)", null);
        appliancesTable.addColumn("CUSTOMFIELD3", "VARCHAR(255)", null);
        appliancesTable.addColumn("BROWSERURL", "VARCHAR(1024)", null);
        appliancesTable.addColumn("DESCRIPTION", "VARCHAR(1024)", null);
        appliancesTable.addColumn("CONTACT", "VARCHAR(255)", null);
        appliancesTable.addColumn("CONTACTPHONE", "VARCHAR(255)", null);
        appliancesTable.addColumn("REMARK", "VARCHAR(1024)", null);
        // add leaves MANAGED out of its INSERT, so a new row takes whatever the table declares for
        // it. getManagedAppliances returns only rows where MANAGED is 1.
        appliancesTable.addColumn("CACHEMODE", "INTEGER", Integer.valueOf(0));
        appliancesTable.addColumn("NMMID", "INTEGER", Integer.valueOf(0));
        appliancesTable.addColumn("MANAGED", "INTEGER", Integer.valueOf(1));
    }

    public static TableDefinition getTableDefinition() {
        return appliancesTable;
    }

    /** Builds the appliance in the current row of the query results. */
    public static ApplianceInfo createApplianceInfo(DBaseRequestQueryResults qr) throws ExceptionRequestFailed {
        // Reads the row that qr currently points at, so the caller must already have called
        // nextRow. Columns are looked up by name.
        ApplianceInfo info = new ApplianceInfo(qr.getInt("ID"), qr.getString("NAME"), qr.getString("TYPE"),
                qr.getString("ADDRESS"), qr.getString("ICON"), qr.getInt("NMMID"));
        // setCustomField throws only for an index outside 1 to 3, which this loop never passes.
        // The checked exception is still rewrapped so that callers only see
        // ExceptionRequestFailed.
        try {
            for (int i = 1; i <= 3; i++) {
                info.setCustomField(i, qr.getString("CUSTOMFIELD" + i));
            }
        } catch (ExceptionInvalidArgument e) {
            throw new ExceptionRequestFailed(e);
        }
        info.setBrowserURL(qr.getString("BROWSERURL"));
        info.setDescription(qr.getString("DESCRIPTION"));
        info.setContact(qr.getString("CONTACT"));
        info.setContactPhone(qr.getString("CONTACTPHONE"));
        info.setComment(qr.getString("REMARK"));
        info.setCredentialsCacheMode(qr.getInt("CACHEMODE"));
        return info;
    }

    /**
     * When no appliance is managed, this throws ExceptionNoValue rather than returning an empty
     * array.
     */
    public static ApplianceInfo[] getManagedAppliances() throws ExceptionRequestFailed, ExceptionNoValue {
        return select("WHERE MANAGED = 1", new Object[0]);
    }

    /** The managed appliances that also meet the given SQL condition. */
    public static ApplianceInfo[] getManagedAppliances(String condition) throws ExceptionRequestFailed, ExceptionNoValue {
        // The condition sits in parentheses, so an OR inside it stays under the MANAGED filter.
        // For example, "TYPE = 'kvm' OR TYPE = 'ups'" becomes "WHERE MANAGED = 1 AND (TYPE = 'kvm'
        // OR TYPE = 'ups')".
        return select("WHERE MANAGED = 1 AND (" + condition + ")", new Object[0]);
    }

    /** Every appliance, managed or not, that meets the given SQL condition. */
    public static ApplianceInfo[] getAllAppliances(String condition) throws ExceptionRequestFailed, ExceptionNoValue {
        // The condition becomes the whole WHERE clause, so it must be a complete SQL condition.
        return select("WHERE " + condition, new Object[0]);
    }

    public static ApplianceInfo getApplianceInfo(int id) throws ExceptionRequestFailed, ExceptionNoValue {
        // select throws ExceptionNoValue when nothing matches, so index 0 always exists by the
        // time it is read.
        return select("WHERE ID = ?", new Object[] { Integer.valueOf(id) })[0];
    }

    /**
     * Any number of matching rows gives true. The absence of the name is detected only through
     * select's ExceptionNoValue.
     */
    public static boolean isNameDefined(String name) throws ExceptionRequestFailed {
        try {
            select("WHERE NAME = ?", new Object[] { name });
            return true;
        } catch (ExceptionNoValue e) {
            return false;
        }
    }

    /**
     * A missing appliance gives null, the same result as a row whose BROWSERURL is null.
     */
    public static String getBrowserUrl(int id) throws ExceptionRequestFailed {
        try {
            return getApplianceInfo(id).getBrowserURL();
        } catch (ExceptionNoValue e) {
            return null;
        }
    }

    /**
     * Anything other than exactly one updated row counts as failure. This includes an ID that
     * matches no row.
     */
    public static void setBrowserUrl(int id, String browserURL) throws ExceptionRequestFailed {
        if (update("UPDATE APPLIANCES SET BROWSERURL = ? WHERE ID = ?",
                new Object[] { browserURL, Integer.valueOf(id) }) != 1) {
            throw new ExceptionRequestFailed("no appliance " + id);
        }
    }

    /** Stores a new appliance under the next free ID and returns that ID. */
    public static int add(ApplianceInfo info, int nmmID) throws ExceptionRequestFailed {
        // The new ID is the highest stored ID plus one, or 1 when the table is empty, through
        // COALESCE. For example, stored IDs 3 and 7 give 8. The one result row is fetched before
        // the query is closed and is then read from qr.
        int qid = DatabaseSession.executeQuery("SELECT COALESCE(MAX(ID), 0) + 1 FROM APPLIANCES", new Object[0]);
        DBaseRequestQueryResults qr = DatabaseSession.getQueryResults(qid, 1);
        DatabaseSession.closeQuery(qid);
        qr.nextRow();
        int id = qr.getInt(1);
        try {
            // The ID inside info is not used; the computed id is. NMMID comes from the nmmID
            // argument, not from info.getNmmID(). NAME is stored as returned by
            // Unit.getUniqueName.
            update("INSERT INTO APPLIANCES (ID, NAME, TYPE, ADDRESS, ICON, CUSTOMFIELD1, CUSTOMFIELD2, CUSTOMFIELD3,"
                    + " BROWSERURL, DESCRIPTION, CONTACT, CONTACTPHONE, REMARK, CACHEMODE, NMMID)"
                    + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[] { Integer.valueOf(id),
                    Unit.getUniqueName(info.getName()), info.getType(), info.getAddress(), info.getIcon(),
                    info.getCustomField(1), info.getCustomField(2), info.getCustomField(3), info.getBrowserURL(),
                    info.getDescription(), info.getContact(), info.getContactPhone(), info.getComment(),
                    Integer.valueOf(info.getCredentialsCacheMode()), Integer.valueOf(nmmID) });
        } catch (ExceptionInvalidArgument e) {
            // Only the getCustomField calls above can raise ExceptionInvalidArgument, and indexes
            // 1 to 3 are all valid.
            throw new ExceptionRequestFailed(e);
        }
        return id;
    }

    public static boolean delete(int id) throws ExceptionRequestFailed {
        // True only when exactly one row was removed. An unknown ID gives false, not an exception.
        return update("DELETE FROM APPLIANCES WHERE ID = ?", new Object[] { Integer.valueOf(id) }) == 1;
    }

    private static ApplianceInfo[] select(String where, Object[] parameters)
            throws ExceptionRequestFailed, ExceptionNoValue {
        // ORDER BY ID gives callers a fixed order. Each getQueryResults call fetches up to 10
        // further rows, and the loop ends on the first page that is not full. For example, 23 rows
        // give pages of 10, 10 and 3. With 20 rows, an extra empty page ends the loop.
        int qid = DatabaseSession.executeQuery("SELECT " + appliancesTable.getColumnsString() + " FROM APPLIANCES " + where
                + " ORDER BY ID", parameters);
        Vector appliances = new Vector();
        DBaseRequestQueryResults qr;
        do {
            qr = DatabaseSession.getQueryResults(qid, 10);
            for (int row = 0; row < qr.getRowCount(); row++) {
                qr.nextRow();
                appliances.add(createApplianceInfo(qr));
            }
        } while (qr.getRowCount() == 10);
        DatabaseSession.closeQuery(qid);
        // An empty result is reported as ExceptionNoValue carrying the WHERE text, which
        // getApplianceInfo and isNameDefined depend on.
        if (appliances.isEmpty()) {
            throw new ExceptionNoValue(where);
        }
        return (ApplianceInfo[]) appliances.toArray(new ApplianceInfo[appliances.size()]);
    }

    private static int update(String sql, Object[] parameters) throws ExceptionRequestFailed {
        // A false return from requestDatabase becomes ExceptionRequestFailed with the SQL text as
        // its message. Otherwise the request's count of affected rows is returned.
        DBaseRequestExecuteUpdate request = new DBaseRequestExecuteUpdate("", sql, parameters);
        if (AVWorksService.requestDatabase(request)) {
            return request.getRowsUpdated();
        }
        throw new ExceptionRequestFailed(sql);
    }
}
