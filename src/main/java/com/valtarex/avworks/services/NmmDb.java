package com.valtarex.avworks.services;

import com.valtarex.lib.database.DBaseRequestQueryResults;
import com.valtarex.lib.database.DatabaseUtilities;
import com.valtarex.lib.database.DefaultTableDefinition;
import com.valtarex.lib.database.TableDefinition;
import com.valtarex.lib.debug.Trace;
import com.valtarex.lib.exceptions.ExceptionNoValue;
import com.valtarex.lib.exceptions.ExceptionRequestFailed;

import java.awt.Frame;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

public class NmmDb {

    //The table definition that defines the NMM table
    protected static DefaultTableDefinition tableDefinition = new DefaultTableDefinition(
            decodeString(""));
    static {
        tableDefinition.addColumn(decodeString(""), decodeString(""),
                null);

        tableDefinition.addColumn(decodeString(""),
                decodeString(""),
                null);

        tableDefinition.addColumn(decodeString(""), decodeString(""),
                null);

        tableDefinition.addColumn(decodeString(""),
                decodeString(""), null);

        tableDefinition.addColumn(decodeString(""),
                decodeString(""), null);
    }

    /**
     * Holds the table of NMM instances. Key is the row ID, value is the NMM
     * instance.
     */
    private static Map nmmById = new Hashtable();

    /**
     * Parallel list of NMM instances, but instance stored here sorted by
     * priority rather than by ID. Key is the priority, value is the NMM
     * instance.
     */
    private static Map nmmByPriority = new TreeMap();

    // Cached class of the second NMM constructor parameter
    static Class frameClass;

    /**
     * Obtain the TableDefinition that defines the NMM table in the AVWorks
     * database.
     */
    public static TableDefinition getTableDefinition() {
        return tableDefinition;
    }

    /**
     * Obtain the number of NMMs in the table.
     */
    private static int getCount() throws ExceptionRequestFailed {

        int debugTraceCompileOption = AVWorksBranding.mode;
        int qi = -1;
        int count = 0;

        qi = DatabaseSession.executeQuery(decodeString(""));
        DBaseRequestQueryResults qr = DatabaseSession.getQueryResults(qi, 1);
        DatabaseSession.closeQuery(qi);
        count = qr.getRowCount();

        if (debugTraceCompileOption == 0) {
            if (count != 1) {
                Trace.logError(decodeString(""),
                        decodeString(""));
                throw new ExceptionRequestFailed();
            }
            qr.nextRow();
            count = qr.getInt(1);
        }

        return count;
    }

    /**
     * Convenience method to construct a NmmInfo instance from the information
     * in the current row of the query results.
     */
    private static NmmInfo makeNmmInfo(DBaseRequestQueryResults qr)
            throws ExceptionRequestFailed {

        int debugTraceCompileOption = AVWorksBranding.mode;

        int id = qr.getInt(decodeString(""));
        String name = qr.getString(decodeString(""));
        String mountPoint = qr.getString(decodeString(""));
        String nmmClass = qr.getString(decodeString(""));
        Integer pInteger = qr.getInteger(decodeString(""));
        int priority;
        if (debugTraceCompileOption == 0) {
            if (pInteger == null) {
                // No stored priority: derive one from the ID
                priority = id * 10;
            } else {
                priority = pInteger.intValue();
            }
        } else {
            priority = pInteger.intValue();
        }

        return new NmmInfo(id, name, mountPoint, nmmClass, priority);
    }

    /**
     * Obtain the information for the specified NMM.
     */
    private static NmmInfo getNmmInfo(int id) throws ExceptionRequestFailed,
            ExceptionNoValue {

        int debugTraceCompileOption = AVWorksBranding.mode;
        String queryString = decodeString("")
                + Integer.toString(id) + decodeString("");

        int qi = DatabaseSession.executeQuery(queryString);
        DBaseRequestQueryResults qr = DatabaseSession.getQueryResults(qi, 1);
        DatabaseSession.closeQuery(qi);
        int rowCount = qr.getRowCount();

        if (debugTraceCompileOption == 0) {
            if (rowCount != 1) {
                Trace.logInfo(decodeString(""),
                        decodeString(""));
                throw new ExceptionNoValue();
            }
            qr.nextRow();
        }

        return makeNmmInfo(qr);
    }

    /**
     * Return the complete list of rows in the table. May throw
     * ExceptionNoValue if the table is empty.
     */
    private static NmmInfo[] getNmmList() throws ExceptionRequestFailed,
            ExceptionNoValue {
        return getNmmList(null);
    }

    /**
     * Obtain the NMM rows selected by the mask, or all rows if the mask is null
     * or empty. May throw ExceptionNoValue if no matches, or an empty table.
     */
    public static NmmInfo[] getNmmList(String nameMask)
            throws ExceptionRequestFailed, ExceptionNoValue {

        int debugTraceCompileOption = AVWorksBranding.mode;
        int qi = -1;
        int count = getCount();
        if (debugTraceCompileOption == 0) {
            if (count == 0) {
                Trace.logInfo(decodeString(""),
                        decodeString(""));
                throw new ExceptionNoValue();
            }
        } else {
            throw new ExceptionNoValue();
        }

        Vector result = new Vector();

        String sql;
        Object[] parameters = new Object[0];
        if (nameMask == null || nameMask.length() == 0) {
            sql = decodeString("");
        } else {
            sql = decodeString("")
                    + "?" + "";
            parameters = new Object[] { nameMask };
        }

        qi = DatabaseSession.executeQuery(sql, parameters);
        // Results are fetched in batches of up to four rows
        for (; true;) {
            DBaseRequestQueryResults qr = DatabaseSession
                    .getQueryResults(qi, 4);
            while (qr.nextRow()) {
                NmmInfo info = makeNmmInfo(qr);
                result.add(info);
            }
            if (debugTraceCompileOption==0&&qr.getRowCount() < 4) {
                break;
            }
        }
        DatabaseSession.closeQuery(qi);

        if (debugTraceCompileOption == 0) {
            if (result.size() == 0) {
                Trace.logInfo(decodeString(""),
                        decodeString(""));
                throw new ExceptionNoValue();
            }
        }

        NmmInfo nmmArray[] = new NmmInfo[result.size()];
        result.copyInto(nmmArray);

        return nmmArray;
    }

    /**
     * Create the NMM table in the database. Return true if creation succeeds,
     * false otherwise.
     */
    public static boolean createNmmTable() {
        try {
            Trace.logInfo(decodeString(""), decodeString(""));
            DatabaseUtilities.createTable(tableDefinition, AVWorksService.getConnection());
            return true;
        } catch (ExceptionRequestFailed e) {
            Trace.logError(decodeString(""), decodeString(""));
            return false;
        }
    }

    /**
     * Load all NMMs from table, instantiate and place in internal lists. Give
     * the NMMs instantiated a parent window (owner) of parentFrame.
     */
    public static void loadNmms(Frame parentFrame)
            throws ExceptionRequestFailed, ExceptionNoValue {

        int debugTraceCompileOption = AVWorksBranding.mode;

        NmmInfo nmmList[] = getNmmList(null);
        Class nmmConstructorParms[] = { Integer.TYPE,
                debugTraceCompileOption == 0 ? (frameClass == null ? (frameClass = classForName(decodeString(""))) : frameClass)
                        : frameClass };
        Object nmmConstructorArgs[] = { new Integer(0), parentFrame };

        for (int i = 0, e = nmmList.length; i < e; i++) {
            try {

                Constructor c = Class.forName(nmmList[i].getNmmClass())
                        .getConstructor(nmmConstructorParms);

                nmmConstructorArgs[0] = new Integer(nmmList[i].getID());
                InterfaceAVWorksNMM nmm = (InterfaceAVWorksNMM) c
                        .newInstance(nmmConstructorArgs);
                Integer nmmID = new Integer(nmmList[i].getID());
                Integer priority = new Integer(nmmList[i].getPriority());
                nmmById.put(nmmID, nmm);
                nmmByPriority.put(priority, nmm);

            } catch (ClassNotFoundException cnfe1) {
                // NMMs whose class is not present are skipped
            } catch (NoSuchMethodException nsme) {
                String eMsg = nmmList[i].getName()
                        + decodeString("")
                        + decodeString("")
                        + decodeString("");
                throw new ExceptionRequestFailed(eMsg, nsme);
            } catch (IllegalAccessException iae) {
                String eMsg = nmmList[i].getName()
                        + decodeString("")
                        + decodeString("")
                        + decodeString("");
                throw new ExceptionRequestFailed(eMsg, iae);
            } catch (IllegalArgumentException iare) {
                throw new ExceptionRequestFailed(iare.getMessage(), iare);
            } catch (InstantiationException ie) {
                String eMsg = nmmList[i].getName()
                        + decodeString("")
                        + decodeString("");
                throw new ExceptionRequestFailed(eMsg, ie);
            } catch (InvocationTargetException ite) {
                throw new ExceptionRequestFailed(ite.getMessage(), ite);
            }
            if (debugTraceCompileOption != 0) {
                break;
            }
        }
    }

    /**
     * Obtain the NMM with the given ID.
     */
    public static InterfaceAVWorksNMM getNmm(int id) throws ExceptionNoValue {

        int debugTraceCompileOption = AVWorksBranding.mode;
        InterfaceAVWorksNMM rc = null;
        try {
            rc = (InterfaceAVWorksNMM) nmmById.get(new Integer(id));
        } catch (ClassCastException cce) {
            throw new ExceptionNoValue(decodeString("")
                    + id + decodeString(""), cce);
        }

        if (debugTraceCompileOption == 0) {
            if (rc == null) {
                throw new ExceptionNoValue(decodeString("")
                        + id);
            }
        }
        return rc;
    }

    /**
     * Allows iteration over the instantiated NMMs in priority order.
     */
    public static Iterator iterateNmms() {
        return nmmByPriority.values().iterator();
    }

    /**
     * Returns true if any loaded NMM supports the property.
     */
    public static boolean isPropertySupported(String property) {
        boolean supported = false;
        int debugTraceCompileOption = AVWorksBranding.mode;
        for (Iterator i = iterateNmms(); i.hasNext();) {
            InterfaceAVWorksNMM nmm = (InterfaceAVWorksNMM) i.next();
            supported = nmm.isPropertySupported(property);
            if (debugTraceCompileOption != 0) {
                return supported;
            }
            if (supported) {
                supported = true;
                return supported;
            }
        }
        return supported;
    }

    static Class classForName(String classname) {
        try {
            return Class.forName(classname);
        } catch (ClassNotFoundException ex) {
            throw (NoClassDefFoundError) (new NoClassDefFoundError()
                    .initCause(ex));
        }
    }

    // Removes the XOR mask from a stored string
    private static String decodeString(String masked) {
        char chars[] = masked.toCharArray();
        for (int i = 0; i < chars.length; i++)
            chars[i] ^= i % 5 == 0 ? (char)30 : i % 5 == 1 ? (char)68 : i % 5 == 2 ? (char)34 : i % 5 == 3 ? (char)2 : (char)38;

        return new String(chars);
    }

}
