package com.valtarex.avworks.services;

import com.valtarex.lib.database.DBaseRequestQueryResults;
import com.valtarex.lib.database.DatabaseUtilities;
import com.valtarex.lib.database.DefaultTableDefinition;
import com.valtarex.lib.database.SqlCmd;
import com.valtarex.lib.database.TableDefinition;
import com.valtarex.lib.debug.Trace;
import com.valtarex.lib.exceptions.ExceptionNoValue;
import com.valtarex.lib.exceptions.ExceptionRequestFailed;

import java.util.Vector;

public class AppliancePropertiesDb
{
    // ////
    // Static Attributes
    // ////
    protected static DefaultTableDefinition propertyTable;

   

    // ///
    // Public methods
    // ///

    public static TableDefinition getTableDefinition()
    {
        return (propertyTable);
    }

    /**
     * Adds a property for the unit. Fails if the key is already defined.
     * 
     * @param unitId id of the unit
     * @param key property key
     * @param value property value
     * @return id of the new property
     * @throws ExceptionRequestFailed
     */
    private static int add(int unitId, String key, String value) throws ExceptionRequestFailed
    {

        boolean alreadyExists = isPropertyDefined(unitId, key);
        int propertyId = -1;

        if (!alreadyExists)
        {
            propertyId = doAdd(unitId, key, value);
        }
        else
        {
            Trace.logError(decode( ""), decode("" ));
            throw (new ExceptionRequestFailed());
        }

        return (propertyId);

    }

    /**
     * Helper method for add. It does the actual work that adds the property to
     * the table, trying a few ids after the current maximum.
     * 
     * @param unitId id of the unit
     * @param key property key
     * @param value property value
     * @return id of the new property
     * @throws ExceptionRequestFailed
     */
    private static int doAdd(int unitId, String key, String value) throws ExceptionRequestFailed
    {
        int propertyId = -1;

        if ((key != null) && (key.length() != 0))
        {
            int nextId = 1;
            try
            {

                nextId = getMaxID() + 1;
            }
            catch (ExceptionRequestFailed e)
            {
                Trace.logInfo(decode( ""),
                                decode("" ));
            }
            int tries = 5;
            for (int i = nextId; i < nextId + tries; i++)
            {
                StringBuffer command = new StringBuffer();
                command.append(decode( ""));
                command.append(decode( ""));
                command.append(decode( ""));
                command.append(decode( ""));
                command.append(decode( ""));
                command.append(decode( ""));
                command.append(decode( ""));
                command.append(decode( ""));
                command.append(decode( ""));
                
                command.append(Integer.toString(i) + decode( ""));
                command.append(Integer.toString(unitId) + decode( ""));
                command.append(SqlCmd.quote(key) + decode( ""));
                command.append(SqlCmd.quote(value) + " ");
                command.append(decode( ""));		

                int result = DatabaseSession.executeUpdate(command.toString());

                if ((result == 1))
                {
                    propertyId = i;
                    break;
                }
                else
                {
                    if (i == (nextId + tries - 1))
                    {
                        Trace.logError(decode( ""),
                                        decode( ""));
                        throw (new ExceptionRequestFailed());
                    }
                }
            }
        }
        else
        {
            Trace.logError(decode( ""),
                            decode(""));
            throw (new ExceptionRequestFailed());
        }

        return (propertyId);
    }

    public static void removeValue(int unitId, String key) throws ExceptionRequestFailed
    {
        if ((key != null) && (key.length() != 0))
        {
            StringBuffer command = new StringBuffer();
            command.append(decode( ""));
            command.append(decode( ""));
            command.append(Integer.toString(unitId) + " ");
            command.append(decode( ""));
            command.append(SqlCmd.quote(key) + "");
            // we only want to see 1 row modified.
            int result = DatabaseSession.executeUpdate(command.toString());

            if (result <= 0)
            {
                throw (new ExceptionRequestFailed());
            }
            else if (result > 1)
            {
                Trace.logError(
                                decode( ""),
                                decode( "") + unitId
                                                + decode( "") + key + "");
            }

        }
        else
        {
            Trace.logError(decode( ""),
                            decode( ""));
            throw (new ExceptionRequestFailed());
        }
    }

    /**
     * Remove all properties for the specified uniqueId
     */
    public static void removeAllValues(int unitId) throws ExceptionRequestFailed
    {
        StringBuffer command = new StringBuffer();
        command.append(decode( ""));
        command.append(decode( ""));
        command.append(Integer.toString(unitId) + "");
        DatabaseSession.executeUpdate(command.toString());
    }

    public static boolean isPropertyDefined(int unitId, String key) throws ExceptionRequestFailed
    {
        Trace.logInfo(decode( ""),
                        decode( "") + unitId);

        boolean result = false;

        if ((key != null) && (key.length() != 0))
        {
            Trace.logInfo(decode( ""),
                            decode( "") + key);
            // we only want to show properties related to unitId
            String selectCommand = decode( "")
                                            + SqlCmd.quote(key) + "" + decode( "")
                                            + decode( "") + Integer.toString(unitId)
                                            + decode( "");

            Trace.logInfo(decode( ""),
                            decode( "") + selectCommand);

            int request = DatabaseSession.executeQuery(selectCommand);
            DBaseRequestQueryResults results = DatabaseSession.getQueryResults(request, 1);
            DatabaseSession.closeQuery(request);

            int count = results.getRowCount();

            if (count > 0)
            {
                Trace.logInfo(decode( ""),
                                decode( ""));
                result = true;
            }
            else
            {
                Trace.logInfo(decode( ""),
                                decode( ""));
                result = false;
            }
        }
        else
        {
            Trace.logError(decode( ""),
                            decode( ""));
            throw (new ExceptionRequestFailed());
        }

        return (result);
    }

    private static int getMaxID() throws ExceptionRequestFailed
    {
        int result = 0;

        String selectCommand = decode( "");

        int request = DatabaseSession.executeQuery(selectCommand);
        DBaseRequestQueryResults results = DatabaseSession.getQueryResults(request, 1);
        DatabaseSession.closeQuery(request);

        int count = results.getRowCount();

        if (count == 1)
        {
            results.nextRow();
            result = results.getInt(1);
        }
        else
        {
            throw (new ExceptionRequestFailed(decode( "")));
        }

        return (result);
    }

    private static int getCount() throws ExceptionRequestFailed
    {
        int result = 0;

        String selectCommand = decode( "");

        int request = DatabaseSession.executeQuery(selectCommand);
        DBaseRequestQueryResults results = DatabaseSession.getQueryResults(request, 1);
        DatabaseSession.closeQuery(request);

        int count = results.getRowCount();

        if (count == 1)
        {
            results.nextRow();
            result = results.getInt(1);
        }
        else
        {
            Trace.logError(decode( ""),
                            decode( ""));
            throw (new ExceptionRequestFailed());
        }
        return (result);
    }

    public static void setValue(int unitId, String key, String value)
            throws ExceptionRequestFailed
    {

        if ((key != null) && (key.length() != 0))
        {
            boolean exists = isPropertyDefined(unitId, key);

            if (exists)
            {
                StringBuffer command = new StringBuffer();
                command.append(decode( ""));
                command.append(decode( "") + SqlCmd.quote(value) + " ");
                command.append(decode( "") + SqlCmd.quote(key) + "");
                command.append(decode( ""));
                command.append(decode( "") + Integer.toString(unitId)
                                + decode( ""));

                int result = DatabaseSession.executeUpdate(command.toString());

                if (result < 1)
                {
                    Trace.logError(decode( ""),
                                    decode( ""));
                    throw (new ExceptionRequestFailed());
                }
            }
            else
            {
                Trace.logInfo(decode( ""),
                                decode( ""));
                doAdd(unitId, key, value);
            }
        }
        else
        {
            Trace.logError(decode( ""),
                            decode( ""));
            throw (new ExceptionRequestFailed());
        }

    }

    public static void setValue(int unitId, String key, int value) throws ExceptionRequestFailed
    {
        setValue(unitId, key, Integer.toString(value));
    }

    public static void setValue(int unitId, String key, boolean value) throws ExceptionRequestFailed
    {
        setValue(unitId, key, (new Boolean(value)).toString());
    }

    public static String getStringValue(int unitId, String key) throws ExceptionRequestFailed,
            ExceptionNoValue
    {
        String value = getStringValue(unitId, key, null);

        if (value == null)
        {
            Trace.logInfo(decode( ""),
                            decode( ""));
            throw (new ExceptionNoValue());
        }

        return (value);
    }

    public static String getStringValue(int unitId, String key, String defaultValue)
            throws ExceptionRequestFailed
    {
        String value = null;

        Trace.logInfo(decode( ""),
                        decode( "") + unitId);

        if ((key != null) && (key.length() != 0))
        {
            Trace.logInfo(decode( ""),
                           decode( "") + key);
            // we only want to show properties related to unitId
            String selectCommand = decode( "")
                                           + SqlCmd.quote(key) + "" + decode( "")
                                           + decode( "") + Integer.toString(unitId)
                                           + decode( "");

            Trace.logInfo(decode( ""),
                            decode( "") + selectCommand);

            int request = DatabaseSession.executeQuery(selectCommand);
            DBaseRequestQueryResults results = DatabaseSession.getQueryResults(request, 1);
            DatabaseSession.closeQuery(request);

            int count = results.getRowCount();

            if (count == 1)
            {
                results.nextRow();
                value = results.getString(decode( ""));

                Trace.logInfo(decode( ""),
                               decode( "") + value);

                if (value == null)
                {
                    value = defaultValue;
                }
            }
            else
            {
                Trace.logInfo(decode( ""),
                               decode( ""));
                value = defaultValue;
            }
        }
        else
        {
            Trace.logError(decode( ""),
                            decode( ""));
            throw (new ExceptionRequestFailed());
        }

        return (value);
    }

    public static int getIntegerValue(int unitId, String key) throws NumberFormatException,
            ExceptionRequestFailed, ExceptionNoValue
    {
        return (Integer.parseInt(getStringValue(unitId, key)));
    }

    public static int getIntegerValue(int unitId, String key, int defaultValue)
            throws NumberFormatException, ExceptionRequestFailed
    {

        String valueString = getStringValue(unitId, key, null);

        if (valueString == null)
        {
            return (defaultValue);
        }

        return (Integer.parseInt(valueString));
    }

    public static boolean getBooleanValue(int unitId, String key) throws ExceptionRequestFailed,
            ExceptionNoValue
    {
        String valueName = getStringValue(unitId, key);

        return ((new Boolean(valueName)).booleanValue());
    }

    public static boolean getBooleanValue(int unitId, String key, boolean defaultValue)
            throws ExceptionRequestFailed
    {
        String valueName = getStringValue(unitId, key, null);

        if (valueName == null)
        {
            return (defaultValue);
        }

        return ((new Boolean(valueName)).booleanValue());
    }

    public static String getPortStringValue(String portNameString, String key, String defaultValue)
            throws ExceptionRequestFailed
    {

        int unitId = Unit.parsePortUnitIdForAppId(portNameString);
        String portId = Unit.parsePortUnitIdForConnPath(portNameString);

        return (getStringValue(unitId, Unit.createPreferenceKeyForPort(portId, key), defaultValue));
    }

    public static void setPortValue(String portNameString, String key, String value)
            throws ExceptionRequestFailed
    {
        int unitId = Unit.parsePortUnitIdForAppId(portNameString);
        String portId = Unit.parsePortUnitIdForConnPath(portNameString);

        setValue(unitId, Unit.createPreferenceKeyForPort(portId, key), value);
    }

    /**
     * Create a list of properties for a unit id whose keys contain the given key
     * 
     * @param unitId id of the unit
     * @param key text the property keys are matched against
     * @return Array of properties for the unit.
     * @throws ExceptionRequestFailed
     */
    public static PropertyInfo[] getPropertyList(int unitId, String key)
            throws ExceptionRequestFailed
    {

        Vector properties = new Vector();
        PropertyInfo[] result = null;

        if ((key != null) && (key.length() > 0))
        {
            String selectCommand = decode( "")
                                            + Integer.toString(unitId) + "";
            int request = DatabaseSession.executeQuery(selectCommand);

            // Results are fetched in blocks of 3 rows until a block comes back short
            DBaseRequestQueryResults results;
            boolean moreRecords = true;
            while (moreRecords)
            {
                results = DatabaseSession.getQueryResults(request, 3);
                int count = results.getRowCount();
                if (count > 0)
                {
                    for (int i = 1; i <= count; i++)
                    {
                        results.nextRow();
                        int propId = results.getInt(decode( ""));
                        String propKey = results.getString(decode( ""));
                        String propValue = results.getString(decode( ""));
                        boolean matches = propKey.startsWith(key);
                        if (matches || (propKey.indexOf(key) > 0))
                        {
                            properties.add(new PropertyInfo(propId, unitId, propKey, propValue));
                        }
                    }
                }
                moreRecords = (results.getRowCount() >= 3);
            }
            DatabaseSession.closeQuery(request);

            result = new PropertyInfo[properties.size()];
            properties.copyInto(result);
        }
        else
        {
            Trace.logInfo(decode( ""),
                            decode( ""));
            result = new PropertyInfo[0];
        }
        return (result);
    }

    /**
     * Create a list of properties for a unit id
     * 
     * @param unitId id of the unit
     * @return Array of properties for the unit.
     * @throws ExceptionRequestFailed
     */
    public static PropertyInfo[] getPropertyList(int unitId) throws ExceptionRequestFailed
    {
        Vector properties = new Vector();
        PropertyInfo[] result = null;

        String selectCommand = decode( "")
                                        + Integer.toString(unitId) + "";
        int request = DatabaseSession.executeQuery(selectCommand);

        // Results are fetched in blocks of 3 rows until a block comes back short
        DBaseRequestQueryResults results;
        boolean moreRecords = true;
        while (moreRecords)
        {
            results = DatabaseSession.getQueryResults(request, 3);
            int count = results.getRowCount();
            if (count > 0)
            {
                for (int i = 1; i <= count; i++)
                {
                    results.nextRow();
                    int propId = results.getInt(decode( ""));
                    String propKey = results.getString(decode( ""));
                    String propValue = results.getString(decode( ""));
                    properties.add(new PropertyInfo(propId, unitId, propKey, propValue));
                }
            }
            moreRecords = (results.getRowCount() >= 3);
        }
        DatabaseSession.closeQuery(request);

        result = new PropertyInfo[properties.size()];
        properties.copyInto(result);

        return (result);
    }

    public static boolean createAppliancePropertiesTable()
    {
        Trace.logInfo(decode( ""),
                        decode( ""));

        try
        {
            DatabaseUtilities.createTable(propertyTable, AVWorksService.getConnection());
        }
        catch (ExceptionRequestFailed e)
        {
            Trace.logError(decode( ""),
                            decode( ""));
            return (false);
        }

        return (true);
    }

    private static String decode(String cypherText)
    {
        int[] sequence =
        { 4, 14, 123, 41, 86 };

        char[] buffer = cypherText.toCharArray();
        int len = buffer.length;
        for (int i = 0; i < len; i++)
        {
            buffer[i] = (char) (((int) buffer[i]) ^ sequence[i % sequence.length]);
        }

        return (new String(buffer));
    }

    static
    {
        propertyTable = new DefaultTableDefinition(
                        decode(
                                        ""));

        propertyTable.addColumn(decode( ""),
                decode( ""), null, true);
        propertyTable.addColumn(decode( ""),
                        decode( ""), null);
        propertyTable.addColumn(decode( ""),
                        decode( ""), null);
        propertyTable.addColumn(decode( ""),
                        decode( ""), null);
    }
}
