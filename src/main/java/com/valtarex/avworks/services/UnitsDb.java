package com.valtarex.avworks.services;

import com.valtarex.lib.database.DBaseRequestQueryResults;
import com.valtarex.lib.database.SqlCmd;
import com.valtarex.lib.debug.Trace;
import com.valtarex.lib.exceptions.ExceptionNoValue;
import com.valtarex.lib.exceptions.ExceptionRequestFailed;

import java.util.HashSet;
import java.util.Vector;

public class UnitsDb
{
    /**
     * Retrieve a list of unique appliance types from the list of managed appliances.
     */
    public static String[] getUniqueApplianceTypes() throws ExceptionRequestFailed
    {
        // Prepare query to get list of appliance types...
        int iQueryID = DatabaseSession.executeQuery(decodeString(""));

        // Process each row of the queried list
        // and add each product type to the vector...
        Vector sapriTypes = new Vector();
        DBaseRequestQueryResults dbrqSapriList = null;
        final int MAX_ROW_COUNT = 3;
        int iRowCount;
        do {
            // Get the list of appliance types...
            dbrqSapriList = DatabaseSession.getQueryResults(iQueryID, MAX_ROW_COUNT);

            // For each row in the list,
            // add each appliance type...
            iRowCount = dbrqSapriList.getRowCount();
            for (int iRow = 1; iRow <= iRowCount; ++iRow) {
                dbrqSapriList.nextRow();

                // Add the appliance type to the list...
                String sProductType = dbrqSapriList.getString(decodeString(""));
                sapriTypes.addElement(sProductType);
            }
        } while (dbrqSapriList.getRowCount() >= MAX_ROW_COUNT);

        // Done with database query
        // so close the query...
        DatabaseSession.closeQuery(iQueryID);

        // Convert the filled vector to an array of appliance Types and sort it
        String[] arrayApplianceTypes = new String[sapriTypes.size()];
        sapriTypes.copyInto(arrayApplianceTypes);
        Sorter.sortStringArray(arrayApplianceTypes, true);
        return arrayApplianceTypes;
    }


    /**
     * Retrieve a list of unique server types from the list of servers.
     */
    public static String[] getUniqueServerTypes() throws ExceptionRequestFailed
    {
        // Prepare query to get list of server types...
        int iQueryID = DatabaseSession.executeQuery(decodeString(""));

        // Process each row of the queried list
        // and add each product type to the vector...
        Vector servrTypes = new Vector();
        DBaseRequestQueryResults dbrqServrList = null;
        final int MAX_ROW_COUNT = 3;
        int iRowCount;
        do {
            // Get the list of server types...
            dbrqServrList = DatabaseSession.getQueryResults(iQueryID, MAX_ROW_COUNT);

            // For each row in the list,
            // add each server type...
            iRowCount = dbrqServrList.getRowCount();
            for (int iRow = 1; iRow <= iRowCount; ++iRow) {
                dbrqServrList.nextRow();

                // Add the server type to the list...
                String sProductType = dbrqServrList.getString(decodeString(""));
                servrTypes.addElement(sProductType);
            }
        } while (dbrqServrList.getRowCount() >= MAX_ROW_COUNT);

        // Done with database query
        // so close the query...
        DatabaseSession.closeQuery(iQueryID);

        // Convert the filled vector to an array of server types and sort it
        String[] arrayServerTypes = new String[servrTypes.size()];
        servrTypes.copyInto(arrayServerTypes);
        Sorter.sortStringArray(arrayServerTypes, true);
        return arrayServerTypes;
    }


    public static String[] getUniqueCustomField1Values() throws ExceptionRequestFailed
    {
        // Prepare query to get list of custom field 1 names from the list of Appliances...
        int iQueryID = DatabaseSession.executeQuery(decodeString(""));

        Vector values1 = new Vector();
        DBaseRequestQueryResults dbrqValuesList = null;
        final int MAX_ROW_COUNT = 3;
        int iRowCount;
        do {
            dbrqValuesList = DatabaseSession.getQueryResults(iQueryID, MAX_ROW_COUNT);

            iRowCount = dbrqValuesList.getRowCount();
            for (int iRow = 1; iRow <= iRowCount; ++iRow) {
                dbrqValuesList.nextRow();

                String sValue = dbrqValuesList.getString(decodeString(""));
                values1.addElement(sValue);
            }
        } while (dbrqValuesList.getRowCount() >= MAX_ROW_COUNT);

        // Done with database query
        // so close the query...
        DatabaseSession.closeQuery(iQueryID);

        // Prepare query to get list of custom field 1 names from the list of Servers...
        iQueryID = DatabaseSession.executeQuery(decodeString(""));

        Vector values2 = new Vector();
        do {
            dbrqValuesList = DatabaseSession.getQueryResults(iQueryID, MAX_ROW_COUNT);

            iRowCount = dbrqValuesList.getRowCount();
            for (int iRow = 1; iRow <= iRowCount; ++iRow) {
                dbrqValuesList.nextRow();

                String sValue = dbrqValuesList.getString(decodeString(""));
                values2.addElement(sValue);
            }
        } while (dbrqValuesList.getRowCount() >= MAX_ROW_COUNT);

        // Done with database query
        // so close the query...
        DatabaseSession.closeQuery(iQueryID);

        // Convert the filled vectors to arrays
        String[] sValues1 = new String[values1.size()];
        String[] sValues2 = new String[values2.size()];
        values1.copyInto(sValues1);
        values2.copyInto(sValues2);

        // Merge the two arrays to remove duplicates
        String[] sResultValues = mergeStringArrays(sValues1, sValues2);

        // Sort the resulting array and return it
        Sorter.sortStringArray(sResultValues, true);
        return sResultValues;
    }


    public static String[] getUniqueCustomField2Values(String szCustomField1) throws ExceptionRequestFailed
    {
        // Check parameter...
        if (szCustomField1 == null || szCustomField1.length() == 0) {
            throw new ExceptionRequestFailed();
        }

        // Prepare query to get list of custom field 2 names for the given custom field 1 from the list of Appliances...
        int iQueryID = DatabaseSession.executeQuery(decodeString("")+SqlCmd.quote(szCustomField1)+" "+decodeString("")+decodeString(""));

        Vector values1 = new Vector();
        DBaseRequestQueryResults dbrqValuesList = null;
        final int MAX_ROW_COUNT = 3;
        int iRowCount;
        do {
            dbrqValuesList = DatabaseSession.getQueryResults(iQueryID, MAX_ROW_COUNT);

            iRowCount = dbrqValuesList.getRowCount();
            for (int iRow = 1; iRow <= iRowCount; ++iRow) {
                dbrqValuesList.nextRow();

                String sValue = dbrqValuesList.getString(decodeString(""));
                values1.addElement(sValue);
            }
        } while (dbrqValuesList.getRowCount() >= MAX_ROW_COUNT);

        // Done with database query
        // so close the query...
        DatabaseSession.closeQuery(iQueryID);

        // Prepare query to get list of custom field 2 names for the given custom field 1 from the list of Servers...
        iQueryID = DatabaseSession.executeQuery(decodeString("")+SqlCmd.quote(szCustomField1)+" "+decodeString(""));

        Vector values2 = new Vector();
        do {
            dbrqValuesList = DatabaseSession.getQueryResults(iQueryID, MAX_ROW_COUNT);

            iRowCount = dbrqValuesList.getRowCount();
            for (int iRow = 1; iRow <= iRowCount; ++iRow) {
                dbrqValuesList.nextRow();

                String sValue = dbrqValuesList.getString(decodeString(""));
                values2.addElement(sValue);
            }
        } while (dbrqValuesList.getRowCount() >= MAX_ROW_COUNT);

        // Done with database query
        // so close the query...
        DatabaseSession.closeQuery(iQueryID);

        // Convert the filled vectors to arrays
        String[] sValues1 = new String[values1.size()];
        String[] sValues2 = new String[values2.size()];
        values1.copyInto(sValues1);
        values2.copyInto(sValues2);

        // Merge the two arrays to remove duplicates
        String[] sResultValues = mergeStringArrays(sValues1, sValues2);

        // Sort the resulting array and return it
        Sorter.sortStringArray(sResultValues, true);
        return sResultValues;
    }


    public static String[] getUniqueCustomField2Values() throws ExceptionRequestFailed
    {
        // Prepare query to get list of custom field 2 names from the list of Appliances...
        int iQueryID = DatabaseSession.executeQuery(decodeString(""));

        Vector values1 = new Vector();
        DBaseRequestQueryResults dbrqValuesList = null;
        final int MAX_ROW_COUNT = 3;
        int iRowCount;
        do {
            dbrqValuesList = DatabaseSession.getQueryResults(iQueryID, MAX_ROW_COUNT);

            iRowCount = dbrqValuesList.getRowCount();
            for (int iRow = 1; iRow <= iRowCount; ++iRow) {
                dbrqValuesList.nextRow();

                String sValue = dbrqValuesList.getString(decodeString(""));
                values1.addElement(sValue);
            }
        } while (dbrqValuesList.getRowCount() >= MAX_ROW_COUNT);

        // Done with database query
        // so close the query...
        DatabaseSession.closeQuery(iQueryID);

        // Prepare query to get list of custom field 2 names from the list of Servers...
        iQueryID = DatabaseSession.executeQuery(decodeString(""));

        Vector values2 = new Vector();
        do {
            dbrqValuesList = DatabaseSession.getQueryResults(iQueryID, MAX_ROW_COUNT);

            iRowCount = dbrqValuesList.getRowCount();
            for (int iRow = 1; iRow <= iRowCount; ++iRow) {
                dbrqValuesList.nextRow();

                String sValue = dbrqValuesList.getString(decodeString(""));
                values2.addElement(sValue);
            }
        } while (dbrqValuesList.getRowCount() >= MAX_ROW_COUNT);

        // Done with database query
        // so close the query...
        DatabaseSession.closeQuery(iQueryID);

        // Convert the filled vectors to arrays
        String[] sValues1 = new String[values1.size()];
        String[] sValues2 = new String[values2.size()];
        values1.copyInto(sValues1);
        values2.copyInto(sValues2);

        // Merge the two arrays to remove duplicates
        String[] sResultValues = mergeStringArrays(sValues1, sValues2);

        // Sort the resulting array and return it
        Sorter.sortStringArray(sResultValues, true);
        return sResultValues;
    }


    public static String[] getUniqueCustomField3Values() throws ExceptionRequestFailed
    {
        // Prepare query to get list of custom field 3 names from the list of Appliances...
        int iQueryID = DatabaseSession.executeQuery(decodeString(""));

        Vector values1 = new Vector();
        DBaseRequestQueryResults dbrqValuesList = null;
        final int MAX_ROW_COUNT = 3;
        int iRowCount;
        do {
            dbrqValuesList = DatabaseSession.getQueryResults(iQueryID, MAX_ROW_COUNT);

            iRowCount = dbrqValuesList.getRowCount();
            for (int iRow = 1; iRow <= iRowCount; ++iRow) {
                dbrqValuesList.nextRow();

                String sValue = dbrqValuesList.getString(decodeString(""));
                values1.addElement(sValue);
            }
        } while (dbrqValuesList.getRowCount() >= MAX_ROW_COUNT);

        // Done with database query
        // so close the query...
        DatabaseSession.closeQuery(iQueryID);

        // Prepare query to get list of custom field 3 names from the list of Servers...
        iQueryID = DatabaseSession.executeQuery(decodeString(""));

        Vector values2 = new Vector();
        do {
            dbrqValuesList = DatabaseSession.getQueryResults(iQueryID, MAX_ROW_COUNT);

            iRowCount = dbrqValuesList.getRowCount();
            for (int iRow = 1; iRow <= iRowCount; ++iRow) {
                dbrqValuesList.nextRow();

                String sValue = dbrqValuesList.getString(decodeString(""));
                values2.addElement(sValue);
            }
        } while (dbrqValuesList.getRowCount() >= MAX_ROW_COUNT);

        // Done with database query
        // so close the query...
        DatabaseSession.closeQuery(iQueryID);

        // Convert the filled vectors to arrays
        String[] sValues1 = new String[values1.size()];
        String[] sValues2 = new String[values2.size()];
        values1.copyInto(sValues1);
        values2.copyInto(sValues2);

        // Merge the two arrays to remove duplicates
        String[] sResultValues = mergeStringArrays(sValues1, sValues2);

        // Sort the resulting array and return it
        Sorter.sortStringArray(sResultValues, true);
        return sResultValues;
    }


    public static String[][]getChildFoldersOfParent(String szParentFolder)
        throws ExceptionRequestFailed
    {
        // Check parameter...
        if (szParentFolder == null || szParentFolder.length() == 0) {
            throw new ExceptionRequestFailed();
        }

        // Prepare query to get list of folders from the Folders list...
        int iQueryID = DatabaseSession.executeQuery(decodeString("")+parseFolderID(szParentFolder)+" "+decodeString(""));

        Vector vectFolderNames = new Vector();
        DBaseRequestQueryResults dbrqFolderList = null;
        final int MAX_ROW_COUNT = 3;
        int iRowCount;
        do {
            dbrqFolderList = DatabaseSession.getQueryResults(iQueryID, MAX_ROW_COUNT);

            iRowCount = dbrqFolderList.getRowCount();
            for (int iRow = 1; iRow <= iRowCount; ++iRow) {
                dbrqFolderList.nextRow();
                String szFolderName = dbrqFolderList.getString(decodeString(""));
                String szFolderID = dbrqFolderList.getInt(decodeString(""))+"";
                vectFolderNames.addElement(new String[]{szFolderName, szFolderID});
            }
        } while (dbrqFolderList.getRowCount() >= MAX_ROW_COUNT);

        // Done with database query
        // so close the query...
        DatabaseSession.closeQuery(iQueryID);

        // Construct and fill a String[][] array
        String[][] sReturnValue = new String[vectFolderNames.size()][2];
        for (int i=0; i <vectFolderNames.size(); ++i) {
            String[] sValue = (String[]) vectFolderNames.elementAt(i);
            sReturnValue[i][0] = sValue[0];
            sReturnValue[i][1] = sValue[1];
        }
        return sReturnValue;
    }


    public static UnitInfo[] getUnitsInFolder(String szFolder)
        throws ExceptionRequestFailed
    {
        // Check parameter...
        if (szFolder == null || szFolder.length() == 0) {
            throw new ExceptionRequestFailed();
        }

        // Prepare query to get list of Appliances with this folder...
        int iQueryID = DatabaseSession.executeQuery(decodeString("")+parseFolderID(szFolder)+"");

        // Add each Appliance in the queried result to a temporary vector...
        Vector vAppliances = new Vector();
        DBaseRequestQueryResults dbrqApplianceList = null;
        final int MAX_ROW_COUNT = 3;
        int iRowCount;
        do {
            dbrqApplianceList = DatabaseSession.getQueryResults(iQueryID, MAX_ROW_COUNT);

            iRowCount = dbrqApplianceList.getRowCount();
            for (int iRow = 1; iRow <= iRowCount; ++iRow) {
                dbrqApplianceList.nextRow();
                ApplianceInfo applInfo = AppliancesDb.createApplianceInfo(dbrqApplianceList);
                vAppliances.addElement(applInfo);
            }
        } while (dbrqApplianceList.getRowCount() >= MAX_ROW_COUNT);
        DatabaseSession.closeQuery(iQueryID);

        // Prepare query to get list of Servers with this folder...
        iQueryID = DatabaseSession.executeQuery(decodeString("")+parseFolderID(szFolder)+"");

        // Add each Server in the queried result to a temporary vector...
        Vector vServers = new Vector();
        DBaseRequestQueryResults dbrqServerList = null;
        do {
            dbrqServerList = DatabaseSession.getQueryResults(iQueryID, MAX_ROW_COUNT);

            iRowCount = dbrqServerList.getRowCount();
            for (int iRow = 1; iRow <= iRowCount; ++iRow) {
                dbrqServerList.nextRow();
                ServerInfo servrInfo = ServersDb.createServerInfo(dbrqServerList);
                vServers.addElement(servrInfo);
            }
        } while (dbrqServerList.getRowCount() >= MAX_ROW_COUNT);
        DatabaseSession.closeQuery(iQueryID);

        // Construct and fill the returning array from the vector contents...
        UnitInfo[] arrayUnits = new UnitInfo[vAppliances.size() + vServers.size()];
        int iCount = 0;
        while (vAppliances.size() != 0) {
            arrayUnits[iCount++] = (ApplianceInfo)vAppliances.remove(0);
        }
        while (vServers.size() != 0) {
            arrayUnits[iCount++] = (ServerInfo)vServers.remove(0);
        }
        return arrayUnits;
    }


    private static String[] mergeStringArrays(String[] sArrayToAddTo, String[] sArrayToAdd)
    {
        // First, add all the values in the 'to' array to the Vector...
        Vector sVector = new Vector();
        for (int i=0; i<sArrayToAddTo.length; ++i) {
            sVector.add(sArrayToAddTo[i]);
        }

        // Then, for each value in the array to add, 
        // check to see if it already appears in the array to add to,
        // if it doesn't, add it...
        for (int i=0; i<sArrayToAdd.length; ++i) {
            boolean bValueFoundInArray = false;

            // For each value in the array to be added to
            // check for case-insensitive equality with the current value from the array to add...
            for (int j=0; j<sVector.size() && !bValueFoundInArray; ++j) {
                String sCurrentValue = (String)sVector.elementAt(j);
                if (sArrayToAdd[i].equalsIgnoreCase(sCurrentValue)) {
                    bValueFoundInArray = true;
                }
            }

            // If value from the array to add is not found in the array to add to,
            // add it to the Vector...
            if (!bValueFoundInArray) {
                sVector.add(sArrayToAdd[i]);
            }
        }

        // Prepare the return value--a vector is not sufficient...
        String[] sResultingArray = new String[sVector.size()];
        sVector.copyInto(sResultingArray);
        return sResultingArray;
    }


    /**
     * Retrieve a list of managed appliances, optionally restricted by the given value.
     */
    public static UnitInfo[] getApplianceList(String strWhereClause) throws ExceptionRequestFailed
    {
        UnitInfo[] Appliances = null;
        try {
            if (strWhereClause == null || strWhereClause.length() == 0) {
                Appliances = AppliancesDb.getManagedAppliances();
            } else {
                String strClause = decodeString("")+ SqlCmd.quote(strWhereClause);
                Appliances = AppliancesDb.getManagedAppliances(strClause);
            }
        } catch (ExceptionNoValue exNoVal) {
            // Because there are instances where an "empty" result set is a legitimate, natural occurance,
            // do not generate an error dump, but just return an empty array...
            Trace.logInfo(decodeString(""), decodeString(""));
            Appliances = new UnitInfo[0];
        }

        UnitInfo[] arrayUnits = new UnitInfo[Appliances.length];
        for (int nIndex=0; nIndex<Appliances.length; ++nIndex) {
            arrayUnits[nIndex] = Appliances[nIndex];
        }
        return arrayUnits;
    }



    /**
     * Retrieve a list of servers, optionally restricted by the given value.
     */
    public static UnitInfo[] getServerList(String strWhereClause) throws ExceptionRequestFailed
    {
        ServerInfo[] servers = null;
        try {
            if (strWhereClause == null || strWhereClause.length() == 0) {
                servers = ServersDb.getServerList();
            } else {
                String strClause = decodeString("")+ SqlCmd.quote(strWhereClause);
                servers = ServersDb.getServerList(strClause);
            }
        } catch (ExceptionNoValue exNoVal) {
            // Because there are instances where an "empty" result set is a legitimate, natural occurance,
            // do not generate an error dump, but just return an empty array...
            Trace.logInfo(decodeString(""), decodeString(""));
            servers = new ServerInfo[0];
        }

        UnitInfo[] arrayUnits = new UnitInfo[servers.length];
        for (int nIndex=0; nIndex<servers.length; ++nIndex) {
            arrayUnits[nIndex] = servers[nIndex];
        }
        return arrayUnits;
    }



    /**
     * Retrieve a list of all the units
     */
    public static UnitInfo[] getAllUnits() throws ExceptionRequestFailed
    {
        ApplianceInfo[] Appliances = null;
        try {
            Appliances = AppliancesDb.getManagedAppliances();
        } catch (ExceptionNoValue exNoVal) {
            // Because there are instances where an "empty" result set is a legitimate, natural occurance,
            // do not generate an error dump, but just return an empty array...
            Appliances = new ApplianceInfo[0];
        }

        ServerInfo[] servers = null;
        try {
            servers = ServersDb.getServerList();
        } catch (ExceptionNoValue exNoVal) {
            // Because there are instances where an "empty" result set is a legitimate, natural occurance,
            // do not generate an error dump, but just return an empty array...
            servers = new ServerInfo[0];
        }

        // Servers are placed after the appliances
        int nOffset = Appliances.length;
        UnitInfo[] arrayUnits = new UnitInfo[Appliances.length+servers.length];
        for (int nIndex=0; nIndex<Appliances.length; ++nIndex) {
            arrayUnits[nIndex] = Appliances[nIndex];
        }
        for (int nIndex=0; nIndex<servers.length; ++nIndex) {
            arrayUnits[nOffset++] = servers[nIndex];
        }

        return arrayUnits;
    }


    /**
     * List all units with the same Custom Field 1 and 2 values
     */
    public static UnitInfo[] getCustomField2Units(String szCustomField1, String szCustomField2)
        throws ExceptionRequestFailed
    {
        // Check parameters
        if (szCustomField1==null || szCustomField1.length()==0 || szCustomField2==null || szCustomField2.length()==0) {
            throw new ExceptionRequestFailed();
        }

        String strClause = decodeString("")+ SqlCmd.quote(szCustomField1)+" "+decodeString("")+ SqlCmd.quote(szCustomField2);

        // Get all the managed Appliances that have both CF1 and CF2 values...
        ApplianceInfo[] Appliances = null;
        try {
            Appliances = AppliancesDb.getManagedAppliances(strClause);
        } catch (ExceptionNoValue exNoVal) {
            // Because there are instances where an "empty" result set is a legitimate, natural occurance,
            // do not generate an error dump, but just return an empty array...
            Appliances = new ApplianceInfo[0];
        }

        // Get all the Servers that have both CF1 and CF2 values...
        ServerInfo[] Servers = null;
        try {
            Servers = ServersDb.getServerList(strClause);
        } catch (ExceptionNoValue exNoVal) {
            // Because there are instances where an "empty" result set is a legitimate, natural occurance,
            // do not generate an error dump, but just return an empty array...
            Servers = new ServerInfo[0];
        }

        // Servers are placed after the appliances
        int nOffset = Appliances.length;
        UnitInfo[] arrayUnits = new UnitInfo[Appliances.length+Servers.length];
        for (int nIndex=0; nIndex<Appliances.length; ++nIndex) {
            arrayUnits[nIndex] = Appliances[nIndex];
        }
        for (int nIndex=0; nIndex<Servers.length; ++nIndex) {
            arrayUnits[nOffset++] = Servers[nIndex];
        }

        return arrayUnits;
    }


    /**
     * List all units with the same Custom Field 1
     */
    public static UnitInfo[] getCustomField1Units(String szCustomField1)
        throws ExceptionRequestFailed
    {
        // Check parameter
        if (szCustomField1==null || szCustomField1.length()==0) {
            throw new ExceptionRequestFailed();
        }

        String strClause = decodeString("")+ SqlCmd.quote(szCustomField1);

        // Get all the managed Appliances that have the given CF1 value...
        ApplianceInfo[] Appliances = null;
        try {
            Appliances = AppliancesDb.getManagedAppliances(strClause);
        } catch (ExceptionNoValue exNoVal) {
            // Because there are instances where an "empty" result set is a legitimate, natural occurance,
            // do not generate an error dump, but just return an empty array...
            Appliances = new ApplianceInfo[0];
        }

        // Get all the Servers that have the given CF1 value...
        ServerInfo[] Servers = null;
        try {
            Servers = ServersDb.getServerList(strClause);
        } catch (ExceptionNoValue exNoVal) {
            // Because there are instances where an "empty" result set is a legitimate, natural occurance,
            // do not generate an error dump, but just return an empty array...
            Servers = new ServerInfo[0];
        }

        // Servers are placed after the appliances
        int nOffset = Appliances.length;
        UnitInfo[] arrayUnits = new UnitInfo[Appliances.length+Servers.length];
        for (int nIndex=0; nIndex<Appliances.length; ++nIndex) {
            arrayUnits[nIndex] = Appliances[nIndex];
        }
        for (int nIndex=0; nIndex<Servers.length; ++nIndex) {
            arrayUnits[nOffset++] = Servers[nIndex];
        }

        return arrayUnits;
    }


    public static int getApplianceTypeCount() throws ExceptionRequestFailed
	{
		// Prepare query to get list of appliance types...
		int iQueryID = DatabaseSession.executeQuery(decodeString(""));

		// Count the rows of the queried list...
		DBaseRequestQueryResults dbrqSapriList = null;
		final int MAX_ROW_COUNT = 3;
        int iApplianceTypeCount = 0;
        do {
			// Get the list of appliance types...
			dbrqSapriList = DatabaseSession.getQueryResults(iQueryID, MAX_ROW_COUNT);
            iApplianceTypeCount += dbrqSapriList.getRowCount();
		} while (dbrqSapriList.getRowCount() >= MAX_ROW_COUNT);

		// Done with database query
		// so close the query...
		DatabaseSession.closeQuery(iQueryID);

        return iApplianceTypeCount;
	}


    public static int getServerTypeCount() throws ExceptionRequestFailed
	{
        // Count the distinct types of all servers...
        HashSet serverTypes = new HashSet();
        UnitInfo[] servers = getServerList(null);
        for (int nIndex=0; nIndex<servers.length; ++nIndex) {
            serverTypes.add(servers[nIndex].getType());
        }
        return serverTypes.size();
	}


    public static int getServerCountForServerType(String szServerType) throws ExceptionRequestFailed
    {
        // Prepare query over all servers, or only over those of the given type...
        String szQuery;
        if (szServerType == null || szServerType.length() == 0) {
            szQuery = decodeString("");
        } else {
            szQuery = decodeString("")+SqlCmd.quote(szServerType)+"";
        }
        int iQueryID = DatabaseSession.executeQuery(szQuery);

        // Count the rows of the queried list...
        DBaseRequestQueryResults dbrqServrList = null;
        final int MAX_ROW_COUNT = 3;
        int iServerTypeCount = 0;
        do {
            // Get the next part of the list...
            dbrqServrList = DatabaseSession.getQueryResults(iQueryID, MAX_ROW_COUNT);
            iServerTypeCount += dbrqServrList.getRowCount();
        } while (dbrqServrList.getRowCount() >= MAX_ROW_COUNT);

        // Done with database query
        // so close the query...
        DatabaseSession.closeQuery(iQueryID);

        return iServerTypeCount;
    }


    public static int deleteServerType(String szServerType)
        throws ExceptionRequestFailed
    {
        // Check parameter...
        if (szServerType == null || szServerType.length() == 0) {
            throw new ExceptionRequestFailed();
        }

        // Delete all Servers with that type...
        return DatabaseSession.executeUpdate(decodeString("")+SqlCmd.quote(szServerType)+"");
    }


    public static int getUnitCountForCustomField1Value(String szValue)
        throws ExceptionRequestFailed
    {
        // Check parameter...
        if (szValue == null || szValue.length() == 0) {
            throw new ExceptionRequestFailed();
        }

        // Count managed Appliances with the given Custom Field 1 value...
        int iQueryID = DatabaseSession.executeQuery(decodeString("")+SqlCmd.quote(szValue)+" "+decodeString(""));

        DBaseRequestQueryResults dbrqCount = DatabaseSession.getQueryResults(iQueryID, 1);
        DatabaseSession.closeQuery(iQueryID);
        int iApplianceCount = 0;
        if (dbrqCount.getRowCount() == 1) {
            dbrqCount.nextRow();
            iApplianceCount = dbrqCount.getInt(1);
        } else {
            throw new ExceptionRequestFailed();
        }

        // Count Servers with the given Custom Field 1 value...
        int iServerCount = 0;
        iQueryID = DatabaseSession.executeQuery(decodeString("")+SqlCmd.quote(szValue)+"");

        dbrqCount = DatabaseSession.getQueryResults(iQueryID, 1);
        DatabaseSession.closeQuery(iQueryID);
        if (dbrqCount.getRowCount() == 1) {
            dbrqCount.nextRow();
            iServerCount = dbrqCount.getInt(1);
        } else {
            throw new ExceptionRequestFailed();
        }

        return (iApplianceCount + iServerCount);
    }


    public static int deleteCustomField1Value(String szValue)
        throws ExceptionRequestFailed
    {
        // Check parameter...
        if (szValue == null || szValue.length() == 0) {
            throw new ExceptionRequestFailed();
        }

        // Delete all Custom Field 1 contents with that value...
        int iRowsDeleted = DatabaseSession.executeUpdate(decodeString("")+SqlCmd.quote(szValue)+"");
        iRowsDeleted += DatabaseSession.executeUpdate(decodeString("")+SqlCmd.quote(szValue)+"");
        return iRowsDeleted;
    }


    public static int getUnitCountForCustomField2Value(String szValue1, String szValue2)
        throws ExceptionRequestFailed
    {
        // Check parameters...
        if (szValue1 == null || szValue1.length() == 0 || szValue2 == null || szValue2.length() == 0) {
            throw new ExceptionRequestFailed();
        }

        // Count Appliances that have both CF1 and CF2 values...
        int iQueryID = DatabaseSession.executeQuery(decodeString("")+SqlCmd.quote(szValue1)+" "+decodeString("")+SqlCmd.quote(szValue2)+" "+decodeString(""));

        DBaseRequestQueryResults dbrqCount = DatabaseSession.getQueryResults(iQueryID, 1);
        DatabaseSession.closeQuery(iQueryID);
        int iApplianceCount = 0;
        if (dbrqCount.getRowCount() == 1) {
            dbrqCount.nextRow();
            iApplianceCount = dbrqCount.getInt(1);
        } else {
            throw new ExceptionRequestFailed();
        }

        // Count Servers that have both CF1 and CF2 values...
        int iServerCount = 0;
        iQueryID = DatabaseSession.executeQuery(decodeString("")+SqlCmd.quote(szValue1)+" "+decodeString("")+SqlCmd.quote(szValue2)+"");

        dbrqCount = DatabaseSession.getQueryResults(iQueryID, 1);
        DatabaseSession.closeQuery(iQueryID);
        if (dbrqCount.getRowCount() == 1) {
            dbrqCount.nextRow();
            iServerCount = dbrqCount.getInt(1);
        } else {
            throw new ExceptionRequestFailed();
        }

        return (iApplianceCount + iServerCount);
    }


    public static int deleteCustomField2Value(String szValue1, String szValue2)
        throws ExceptionRequestFailed
    {
        // Check parameter...
        if (szValue1 == null || szValue1.length() == 0 || szValue2 == null || szValue2.length() == 0) {
            throw new ExceptionRequestFailed();
        }

        // Delete all Custom Field contents with those values...
        int iRowsDeleted = DatabaseSession.executeUpdate(decodeString("")+SqlCmd.quote(szValue1)+" "+decodeString("")+SqlCmd.quote(szValue2)+"");
        iRowsDeleted += DatabaseSession.executeUpdate(decodeString("")+SqlCmd.quote(szValue1)+" "+decodeString("")+SqlCmd.quote(szValue2)+"");
        return iRowsDeleted;
    }


    public static int getUnitCountForFolder(String szFolder)
        throws ExceptionRequestFailed
    {
        // Check parameter...
        if (szFolder == null || szFolder.length() == 0) {
            throw new ExceptionRequestFailed();
        }

        // Count managed Appliances with the given folder...
        int iQueryID = DatabaseSession.executeQuery(decodeString("")+parseFolderID(szFolder)+"");

        DBaseRequestQueryResults dbrqCount = DatabaseSession.getQueryResults(iQueryID, 1);
        DatabaseSession.closeQuery(iQueryID);
        int iApplianceCount = 0;
        if (dbrqCount.getRowCount() == 1) {
            dbrqCount.nextRow();
            iApplianceCount = dbrqCount.getInt(1);
        } else {
            throw new ExceptionRequestFailed();
        }

        // Count Servers with the given folder...
        int iServerCount = 0;
        iQueryID = DatabaseSession.executeQuery(decodeString("")+parseFolderID(szFolder)+"");

        dbrqCount = DatabaseSession.getQueryResults(iQueryID, 1);
        DatabaseSession.closeQuery(iQueryID);
        if (dbrqCount.getRowCount() == 1) {
            dbrqCount.nextRow();
            iServerCount = dbrqCount.getInt(1);
        } else {
            throw new ExceptionRequestFailed();
        }

        return (iApplianceCount + iServerCount);
    }


    public static void deleteFolder(String szFolder)
        throws ExceptionRequestFailed
    {
        // Check parameter...
        if (szFolder == null || szFolder.length() == 0) {
            throw new ExceptionRequestFailed();
        }

        int iFolderID = Integer.parseInt(szFolder);
        boolean bFolderDeleted = CustomFoldersDb.delete(iFolderID, true);
        if (!bFolderDeleted) {
			throw new ExceptionRequestFailed();
		}
    }


    public static void deleteAppliances(UnitInfo[] units, boolean bUnconfigure)
        throws ExceptionRequestFailed
    {
        try {
            // Delete each appliance through the NMM that manages it...
            for (int i = 0; i < units.length; i++) {
                UnitInfo unit = units[i];
                if (unit.isAppliance()) {
                    final ApplianceInfo appliance = (ApplianceInfo)unit;
                    int nmmID = appliance.getNmmID();
                    NmmDb.getNmm(nmmID).deleteAppliance(unit.getID(), bUnconfigure);
                }
            }
        } catch (Exception exc) {
            Trace.logError(decodeString(""), decodeString(""), exc);
            throw new ExceptionRequestFailed(exc);
        }
    }

    public static void deleteServers(UnitInfo[] units)
        throws ExceptionRequestFailed
    {
        // Check parameter...
        if (units == null || units.length == 0) {
            throw new ExceptionRequestFailed();
        }

        // Collect the servers only, skipping the appliances
        Vector vServers = new Vector();
        for (int i=0; i<units.length; ++i) {
            if (!units[i].isAppliance()) {
                vServers.add(units[i]);
            }
        }

        // Delete the given Servers...
        {
            int[] serverIDs = new int[vServers.size()];
            for (int i = 0; i < serverIDs.length; i++) {
                serverIDs[i] = ((UnitInfo)vServers.elementAt(i)).getID();
            }
            ServersDb.delete(serverIDs);
        }

        // Run the update for the deleted Servers, at most 25 IDs per statement...
        while (vServers.size() != 0) {
            StringBuffer sbufSQL = new StringBuffer();
            sbufSQL.append(decodeString(""));
            int iCount = 0;
            while (true) {
                sbufSQL.append(((UnitInfo)vServers.remove(0)).getID());
                if (++iCount >= 25 || vServers.size() == 0) {
                    break;
                }
                sbufSQL.append(decodeString(""));
            }
            sbufSQL.append(decodeString(""));
            DatabaseSession.executeUpdate(sbufSQL.toString());
        }
    }


    public static void deleteUnits(UnitInfo[] units, boolean bUnconfigure)
        throws ExceptionRequestFailed
    {
        // Construct lists of Appliances-only and Servers-only...
        Vector vAppliances = new Vector();
        Vector vServers = new Vector();
        for (int i=0; i<units.length; ++i) {
            if (units[i].isAppliance()) {
                vAppliances.add(units[i]);
            } else {
                vServers.add(units[i]);
            }
        }

        // Delete servers first, if necessary,
        // and send appropriate event about their removal...
        if (vServers.size() != 0) {
            UnitInfo[] serverInfo = new UnitInfo[vServers.size()];
            vServers.copyInto(serverInfo);
            deleteServers(serverInfo);
            AVWorksEventBroadcaster.appendDeletedServers(serverInfo);
        }

        // Delete appliances, if necessary
        // before sending appropriate event...
        if (vAppliances.size() != 0) {
            UnitInfo[] applInfo = new UnitInfo[vAppliances.size()];
            vAppliances.copyInto(applInfo);
            deleteAppliances(applInfo, bUnconfigure);
            AVWorksEventBroadcaster.appendDeletedAppliances(applInfo);
        }
    }


    public static void setCustomField1(UnitInfo[] units, String szCustomField1)
        throws ExceptionRequestFailed
    {
        // Check parameters...
        if (units == null || units.length == 0 || szCustomField1 == null) {
            throw new ExceptionRequestFailed();
        }

        // Separate the appliances from the servers
        Vector vApplianceIDs = new Vector();
        Vector vServerIDs = new Vector();
        for (int i=0; i<units.length; ++i) {
            units[i].setCustomField1(szCustomField1);
            if (units[i].isAppliance()) {
                vApplianceIDs.add(Integer.toString(units[i].getID()));
            } else {
                vServerIDs.add(Integer.toString(units[i].getID()));
            }
        }

        // Change all Servers in the list, at most 25 per statement...
        while (vServerIDs.size() != 0) {
            StringBuffer sbufSQL = new StringBuffer();
            sbufSQL.append(decodeString("")+SqlCmd.quote(szCustomField1)+" "+decodeString(""));
            int iCount = 0;
            while (true) {
                sbufSQL.append((String)vServerIDs.remove(0));
                if (++iCount >= 25 || vServerIDs.size() == 0) {
                    break;
                }
                sbufSQL.append(decodeString(""));
            }
            sbufSQL.append(decodeString(""));
            DatabaseSession.executeUpdate(sbufSQL.toString());
        }

        // Change all Appliances in the list, at most 25 per statement...
        while (vApplianceIDs.size() != 0) {
            StringBuffer sbufSQL = new StringBuffer();
            sbufSQL.append(decodeString("")+SqlCmd.quote(szCustomField1)+" "+decodeString(""));
            int iCount = 0;
            while (true) {
                sbufSQL.append((String)vApplianceIDs.remove(0));
                if (++iCount >= 25 || vApplianceIDs.size() == 0) {
                    break;
                }
                sbufSQL.append(decodeString(""));
            }
            sbufSQL.append(decodeString(""));
            DatabaseSession.executeUpdate(sbufSQL.toString());
        }
    }


    public static void setCustomField1AndCustomField2(UnitInfo[] units, String szCustomField1, String szCustomField2)
        throws ExceptionRequestFailed
    {
        // Check parameters...
        if (units == null || units.length == 0 || szCustomField1 == null || szCustomField2 == null) {
            throw new ExceptionRequestFailed();
        }

        // Separate the appliances from the servers
        Vector vApplianceIDs = new Vector();
        Vector vServerIDs = new Vector();
        for (int i=0; i<units.length; ++i) {
            units[i].setCustomField1(szCustomField1);
            units[i].setCustomField2(szCustomField2);
            if (units[i].isAppliance()) {
                vApplianceIDs.add(Integer.toString(units[i].getID()));
            } else {
                vServerIDs.add(Integer.toString(units[i].getID()));
            }
        }

        // Change all Servers in the list, at most 25 per statement...
        while (vServerIDs.size() != 0) {
            StringBuffer sbufSQL = new StringBuffer();
            sbufSQL.append(decodeString("")+SqlCmd.quote(szCustomField1)+""+decodeString("")+SqlCmd.quote(szCustomField2)+" "+decodeString(""));
            int iCount = 0;
            while (true) {
                sbufSQL.append((String)vServerIDs.remove(0));
                if (++iCount >= 25 || vServerIDs.size() == 0) {
                    break;
                }
                sbufSQL.append(decodeString(""));
            }
            sbufSQL.append(decodeString(""));
            DatabaseSession.executeUpdate(sbufSQL.toString());
        }

        // Change all Appliances in the list, at most 25 per statement...
        while (vApplianceIDs.size() != 0) {
            StringBuffer sbufSQL = new StringBuffer();
            sbufSQL.append(decodeString("")+SqlCmd.quote(szCustomField1)+""+decodeString("")+SqlCmd.quote(szCustomField2)+" "+decodeString(""));
            int iCount = 0;
            while (true) {
                sbufSQL.append((String)vApplianceIDs.remove(0));
                if (++iCount >= 25 || vApplianceIDs.size() == 0) {
                    break;
                }
                sbufSQL.append(decodeString(""));
            }
            sbufSQL.append(decodeString(""));
            DatabaseSession.executeUpdate(sbufSQL.toString());
        }
    }


    public static void setCustomField3(UnitInfo[] units, String szCustomField3)
        throws ExceptionRequestFailed
    {
        // Check parameters...
        if (units == null || units.length == 0 || szCustomField3 == null) {
            throw new ExceptionRequestFailed();
        }

        // Separate the appliances from the servers
        Vector vApplianceIDs = new Vector();
        Vector vServerIDs = new Vector();
        for (int i=0; i<units.length; ++i) {
            units[i].setCustomField3(szCustomField3);
            if (units[i].isAppliance()) {
                vApplianceIDs.add(Integer.toString(units[i].getID()));
            } else {
                vServerIDs.add(Integer.toString(units[i].getID()));
            }
        }

        // Change all Servers in the list, at most 25 per statement...
        while (vServerIDs.size() != 0) {
            StringBuffer sbufSQL = new StringBuffer();
            sbufSQL.append(decodeString("")+SqlCmd.quote(szCustomField3)+" "+decodeString(""));
            int iCount = 0;
            while (true) {
                sbufSQL.append((String)vServerIDs.remove(0));
                if (++iCount >= 25 || vServerIDs.size() == 0) {
                    break;
                }
                sbufSQL.append(decodeString(""));
            }
            sbufSQL.append(decodeString(""));
            DatabaseSession.executeUpdate(sbufSQL.toString());
        }

        // Change all Appliances in the list, at most 25 per statement...
        while (vApplianceIDs.size() != 0) {
            StringBuffer sbufSQL = new StringBuffer();
            sbufSQL.append(decodeString("")+SqlCmd.quote(szCustomField3)+" "+decodeString(""));
            int iCount = 0;
            while (true) {
                sbufSQL.append((String)vApplianceIDs.remove(0));
                if (++iCount >= 25 || vApplianceIDs.size() == 0) {
                    break;
                }
                sbufSQL.append(decodeString(""));
            }
            sbufSQL.append(decodeString(""));
            DatabaseSession.executeUpdate(sbufSQL.toString());
        }
    }


    public static void removeFromFolder(UnitInfo[] units, String szFolder)
        throws ExceptionRequestFailed
    {
        // Check parameters...
        if (units == null || units.length == 0 || szFolder == null || szFolder.length() == 0) {
            throw new ExceptionRequestFailed();
        }

        // Separate the Appliances from the Servers
        Vector vApplianceIDs = new Vector();
        Vector vServerIDs = new Vector();
        for (int i=0; i<units.length; ++i) {
            if (units[i].isAppliance()) {
                vApplianceIDs.add(Integer.toString(units[i].getID()));
            } else {
                vServerIDs.add(Integer.toString(units[i].getID()));
            }
        }

        // Remove the folder from all Servers in the list, at most 25 per statement...
        while (vServerIDs.size() != 0) {
            StringBuffer sbufSQL = new StringBuffer();
            sbufSQL.append(decodeString("")+parseFolderID(szFolder)+decodeString("")+decodeString(""));
            int iCount = 0;
            while (true) {
                sbufSQL.append((String)vServerIDs.remove(0));
                if (++iCount >= 25 || vServerIDs.size() == 0) {
                    break;
                }
                sbufSQL.append(decodeString(""));
            }
            sbufSQL.append(decodeString(""));
            DatabaseSession.executeUpdate(sbufSQL.toString());
        }

        // Remove the folder from all Appliances in the list, at most 25 per statement...
        while (vApplianceIDs.size() != 0) {
            StringBuffer sbufSQL = new StringBuffer();
            sbufSQL.append(decodeString("")+parseFolderID(szFolder)+decodeString("")+decodeString(""));
            int iCount = 0;
            while (true) {
                sbufSQL.append((String)vApplianceIDs.remove(0));
                if (++iCount >= 25 || vApplianceIDs.size() == 0) {
                    break;
                }
                sbufSQL.append(decodeString(""));
            }
            sbufSQL.append(decodeString(""));
            DatabaseSession.executeUpdate(sbufSQL.toString());
        }
    }


    public static void renameServerType(String szOldType, String szNewType)
        throws ExceptionRequestFailed
    {
        // Check parameter...
        if (szOldType == null || szOldType.length() == 0 || szNewType == null || szNewType.length() == 0) {
            throw new ExceptionRequestFailed();
        }

        // Change all the Servers with the given type...
        StringBuffer sbufSQL = new StringBuffer();
        sbufSQL.append(decodeString("")+SqlCmd.quote(szNewType)+" "+decodeString("")+SqlCmd.quote(szOldType)+"");
        DatabaseSession.executeUpdate(sbufSQL.toString());
    }


    public static void renameCustomField1(String szOldValue, String szNewValue)
        throws ExceptionRequestFailed
    {
        // Check parameter...
        if (szOldValue == null || szOldValue.length() == 0 || szNewValue == null || szNewValue.length() == 0) {
            throw new ExceptionRequestFailed();
        }

        // Change all the Custom Field 1 values with the given text...
        StringBuffer sbufSQL = new StringBuffer();
        sbufSQL.append(decodeString("")+SqlCmd.quote(szNewValue)+" "+decodeString("")+SqlCmd.quote(szOldValue)+"");
        DatabaseSession.executeUpdate(sbufSQL.toString());

        // Change all the Custom Field 1 values with the given text...
        sbufSQL = new StringBuffer();
        sbufSQL.append(decodeString("")+SqlCmd.quote(szNewValue)+" "+decodeString("")+SqlCmd.quote(szOldValue)+"");
        DatabaseSession.executeUpdate(sbufSQL.toString());
    }


    public static void renameCustomField2(String szCustomField1, String szOldValue, String szNewValue)
        throws ExceptionRequestFailed
    {
        // Check parameter...
        if (szOldValue == null || szOldValue.length() == 0 || szNewValue == null || szNewValue.length() == 0) {
            throw new ExceptionRequestFailed();
        }

        // Change all the Custom Field 2 values with the given text...
        StringBuffer sbufSQL = new StringBuffer();
        sbufSQL.append(decodeString("")+SqlCmd.quote(szNewValue)+" "+decodeString("")+SqlCmd.quote(szCustomField1)+" "+decodeString("")+SqlCmd.quote(szOldValue)+"");
        DatabaseSession.executeUpdate(sbufSQL.toString());

        // Change all the Custom Field 2 values with the given text...
        sbufSQL = new StringBuffer();
        sbufSQL.append(decodeString("")+SqlCmd.quote(szNewValue)+" "+decodeString("")+SqlCmd.quote(szCustomField1)+" "+decodeString("")+SqlCmd.quote(szOldValue)+"");
        DatabaseSession.executeUpdate(sbufSQL.toString());
    }


    public static void renameFolder(String szOldFolder, String szNewFolder)
        throws ExceptionRequestFailed
    {
        // Check parameter...
        if (szOldFolder == null || szOldFolder.length() == 0 || szNewFolder == null || szNewFolder.length() == 0) {
            throw new ExceptionRequestFailed();
        }

        // Rename the given folder...
        StringBuffer sbufSQL = new StringBuffer();
        sbufSQL.append(decodeString("")+SqlCmd.quote(szNewFolder)+" "+decodeString("")+parseFolderID(szOldFolder)+"");
        DatabaseSession.executeUpdate(sbufSQL.toString());
    }


    public static String getParentFolder(String szFolder)
        throws ExceptionRequestFailed
    {
        // Check parameter...
        if (szFolder == null || szFolder.length() == 0) {
            throw new ExceptionRequestFailed();
        }

        // Query the parent of the given folder...
        int iQueryID = DatabaseSession.executeQuery(decodeString("")+parseFolderID(szFolder)+"");

        // Get the result of executing the query...
        DBaseRequestQueryResults dbrqFolder = DatabaseSession.getQueryResults(iQueryID, 1);
        DatabaseSession.closeQuery(iQueryID);

        // Check the result...
        if (dbrqFolder.getRowCount() == 1) {
            dbrqFolder.nextRow();
        } else {
            throw new ExceptionRequestFailed();
        }

        return dbrqFolder.getString(1);
    }


    public static String getUnitName(int iUnitID, String szUnitType)
        throws ExceptionRequestFailed
    {
        // Retrieve the unit from the database...
        try {
            if (szUnitType.equals(decodeString(""))) {
                return AppliancesDb.getApplianceInfo(iUnitID).getName();
            } else if (szUnitType.equals(decodeString(""))) {
                return ServersDb.getServerInfo(iUnitID).getName();
            }
        } catch (ExceptionNoValue e) {
            Trace.logError(decodeString(""), decodeString(""), e);
            throw new ExceptionRequestFailed(e);
        }

        Trace.logError(decodeString(""), decodeString("")+szUnitType);
        throw new ExceptionRequestFailed(decodeString(""));
    }

    private static int parseFolderID(String szFolder)
        throws ExceptionRequestFailed
    {
        try {
            return Integer.parseInt(szFolder);
        } catch (NumberFormatException e) {
            throw new ExceptionRequestFailed(e);
        }
    }

    /**
     * Decodes an obfuscated string by XOR with a repeating five-value key.
     */
    private static String decodeString( String encodedString ) {

        char[] output = encodedString.toCharArray();
        char[] key = new char[5];
        int i=0;

        for( char c : output ) {
                switch (i%5) {
                        default:
                        case 0:
                                key[0] = 111; break;
                        case 1:
                                key[1] = 29; break;
                        case 2:
                                key[2] = 79; break;
                        case 3:
                                key[3] = 11; break;
                        case 4:
                                key[4] = 62; break;
                }
            output[i] = (char)( c ^ key[i%5] );
            i++;
        }
        return new String( output );
    }

}
