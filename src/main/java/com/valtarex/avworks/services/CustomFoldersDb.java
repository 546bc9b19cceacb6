package com.valtarex.avworks.services;

import com.valtarex.lib.database.DBaseRequestQueryResults;
import com.valtarex.lib.database.DatabaseUtilities;
import com.valtarex.lib.database.DefaultTableDefinition;
import com.valtarex.lib.database.SqlCmd;
import com.valtarex.lib.database.TableDefinition;
import com.valtarex.lib.debug.Trace;
import com.valtarex.lib.exceptions.ExceptionAlreadyExists;
import com.valtarex.lib.exceptions.ExceptionNoValue;
import com.valtarex.lib.exceptions.ExceptionRequestFailed;

public class CustomFoldersDb
{
    protected static DefaultTableDefinition customFolderTableDefinition = new DefaultTableDefinition(decode( ""));
    protected static DefaultTableDefinition applianceCustomFolderTableDefinition;
    protected static DefaultTableDefinition serverCustomFolderTableDefinition;
    static
    {
        customFolderTableDefinition.addColumn( decode( ""), decode( ""), null, true);
        customFolderTableDefinition.addColumn( decode( ""), decode( ""), null);
        customFolderTableDefinition.addColumn( decode( ""), decode( ""), null);
        applianceCustomFolderTableDefinition = new DefaultTableDefinition(decode( ""));
        applianceCustomFolderTableDefinition.addColumn( decode( ""), decode( ""), null);
        applianceCustomFolderTableDefinition.addColumn( decode( ""), decode( ""), null);
        applianceCustomFolderTableDefinition.addColumn( decode( ""), decode( ""), null);
        serverCustomFolderTableDefinition = new DefaultTableDefinition(decode( ""));
        serverCustomFolderTableDefinition.addColumn( decode( ""), decode( ""), null);
        serverCustomFolderTableDefinition.addColumn( decode( ""), decode( ""), null);
        serverCustomFolderTableDefinition.addColumn( decode( ""), decode( ""), null);
    }

    //////////////////////////////////////////////////////////////////////////
    // Functions for managing custom folders                                //
    //////////////////////////////////////////////////////////////////////////

    /**
     * Adds a new custom folder to the list of folders that a user can use to group Appliances
     * and servers
     * @param parentFolderID ID of the parent folder or 0 for top level folders
     * @param folderName The name of the Custom folder to add
     * @return ID of the newly created Custom Folder
     * @throws ExceptionRequestFailed if the name is null or the folder could not be added
     **/
    public static int add(
        int    parentFolderID,
        String folderName) throws ExceptionRequestFailed
    {
        if (folderName == null)
        {
            Trace.logError( decode( ""), decode( ""));
            throw new ExceptionRequestFailed();
        }
        Trace.logInfo( decode( ""), decode( "") + parentFolderID);
        Trace.logInfo( decode( ""), decode( "") + folderName);

        int customFolderID = 1;
        try {
            customFolderID = getMaxID() + 1;
            Trace.logInfo( decode( ""), decode( "") + customFolderID);
        }
        catch( ExceptionRequestFailed eObj )
        {
            Trace.logInfo( decode( ""), decode( ""));
        }
        // Try a few consecutive IDs in case the next one is already taken
        for (int folderID = customFolderID; folderID < (customFolderID + 5); folderID++)
        {
            StringBuffer addFolderQuery = new StringBuffer();
            addFolderQuery.append( decode( ""));
            addFolderQuery.append( decode( ""));
            addFolderQuery.append( decode( ""));
            addFolderQuery.append( decode( ""));
            addFolderQuery.append( decode( ""));
            addFolderQuery.append( decode( ""));
            addFolderQuery.append( decode( ""));
            addFolderQuery.append( decode( ""));
            addFolderQuery.append( Integer.toString( folderID) + decode( ""));
            addFolderQuery.append( SqlCmd.quote( folderName) + decode( ""));
            addFolderQuery.append( Integer.toString( parentFolderID) + " ");
            addFolderQuery.append( decode( ""));

            Trace.logInfo( decode( ""), decode( "") + addFolderQuery.toString());

            if (DatabaseSession.executeUpdate( addFolderQuery.toString()) == 1)
            {
                return folderID;
            }
        }

        Trace.logError( decode( ""), decode( ""));
        throw new ExceptionRequestFailed();
    }
    /**
     * Gets the number of defined folders
     *
     * @return    The count
     */
    public static int getCount() throws ExceptionRequestFailed
    {
        String cFolderCntQry = decode( "");

        DBaseRequestQueryResults cFolderCntQryResults;
        int queryContext = DatabaseSession.executeQuery(cFolderCntQry);
        cFolderCntQryResults = DatabaseSession.getQueryResults( queryContext, 1);
        DatabaseSession.closeQuery( queryContext);

        int cFolderCntQryResultSize = cFolderCntQryResults.getRowCount();
        if(cFolderCntQryResultSize != 1 )
        {
            Trace.logError( decode( ""), decode( ""));
            throw new ExceptionRequestFailed();
        }
        cFolderCntQryResults.nextRow();
        cFolderCntQryResultSize = cFolderCntQryResults.getInt( 1);
        return cFolderCntQryResultSize;
    }

    public static int getMaxID() throws ExceptionRequestFailed
    {
        String maxIDQry = decode( "");

        DBaseRequestQueryResults maxIDQryResults;
        int queryContext = DatabaseSession.executeQuery(maxIDQry);
        maxIDQryResults = DatabaseSession.getQueryResults( queryContext, 1);
        DatabaseSession.closeQuery( queryContext);

        int maxIDQryResultsSize = maxIDQryResults.getRowCount();
        if(maxIDQryResultsSize != 1 )
        {
            throw new ExceptionRequestFailed();
        }
        maxIDQryResults.nextRow();
        maxIDQryResultsSize = maxIDQryResults.getInt( 1);
        return maxIDQryResultsSize;
    }

    public static boolean delete(int folderID, boolean includeSubFolders)
    {
        Trace.logInfo( decode( ""), decode( "") + folderID);
        try
        {
            if (includeSubFolders)
            {
                String cFDelSubQry = decode( "") + folderID + "";

                Trace.logInfo( decode( ""), decode( ""));
                int subDelCount = DatabaseSession.executeUpdate( cFDelSubQry);
                Trace.logInfo( decode( ""), subDelCount + decode( ""));
            }
            else
            {
                Trace.logInfo( decode( ""), decode( ""));
                int updateCount = DatabaseSession.executeUpdate( decode( "") + folderID + "");
                Trace.logInfo( decode( ""), updateCount + decode( ""));
            }

            // The remaining statements only run if the folder row itself was removed
            int cFDelCount = DatabaseSession.executeUpdate( decode( "") + folderID + "");
            if (cFDelCount <= 0)
            {
                return false;
            }
            DatabaseSession.executeUpdate( decode( "") + folderID + "");
            DatabaseSession.executeUpdate( decode( "") + folderID + "");
            return true;
        }
        catch( Exception eObj )
        {
            return false;
        }
    }

    //////////////////////////////////////////////////////////////////////////
    // Functions for managing the association between folders and appliances//
    //////////////////////////////////////////////////////////////////////////
    public static boolean isApplianceMapDefined( 
        int    folderID, 
        int    applianceID ) throws ExceptionRequestFailed
    {
        StringBuffer applianceCountQuery = new StringBuffer();
        applianceCountQuery.append( decode( ""));
        applianceCountQuery.append( Integer.toString( folderID) + "");
        applianceCountQuery.append( decode( ""));
        applianceCountQuery.append( decode( ""));
        applianceCountQuery.append( Integer.toString( applianceID) + decode( ""));

        DBaseRequestQueryResults applianceCountResults;
        int queryContext = DatabaseSession.executeQuery(applianceCountQuery.toString());
        applianceCountResults = DatabaseSession.getQueryResults(queryContext, 1);
        DatabaseSession.closeQuery(queryContext);

        int applianceCntQryResultSize = applianceCountResults.getRowCount();
        return applianceCntQryResultSize > 0;
    }

    public static void mapAppliance(
        int    folderID, 
        int    applianceID) throws ExceptionRequestFailed, ExceptionAlreadyExists
    {
        Trace.logInfo( decode( ""), decode( "") + applianceID + decode( "") + folderID);

        if(!CustomFoldersDb.isApplianceMapDefined( folderID, applianceID))
        {
            Trace.logInfo( decode( ""), decode( ""));
            StringBuffer assocNCmds;
            assocNCmds = new StringBuffer();
            assocNCmds.append( decode( ""));
            assocNCmds.append( decode( "") + folderID + decode( "") + applianceID + decode( ""));

            if(DatabaseSession.executeUpdate( assocNCmds.toString()) >= 1)
            {
                Trace.logInfo( decode( ""), decode( ""));
                return;
            }
            Trace.logError( decode( ""), decode( ""));
            throw new ExceptionRequestFailed();
        }
        Trace.logError( decode( ""), decode( ""));
        throw new ExceptionAlreadyExists();
    }

    public static void unmapAppliance(int folderID, int applianceID) throws ExceptionRequestFailed, ExceptionNoValue
    {
        Trace.logInfo( decode( ""), decode( "") + applianceID + decode( "") + folderID);

        if(CustomFoldersDb.isApplianceMapDefined( folderID, applianceID))
        {
            Trace.logInfo( decode( ""), decode( ""));
            StringBuffer disAssocNCmds;
            disAssocNCmds = new StringBuffer();

            disAssocNCmds.append( decode( ""));
            disAssocNCmds.append( Integer.toString( folderID) + "");
            disAssocNCmds.append( decode( ""));
            disAssocNCmds.append( decode( ""));
            disAssocNCmds.append( Integer.toString( applianceID));
            disAssocNCmds.append( decode( ""));

            if(DatabaseSession.executeUpdate( disAssocNCmds.toString()) >= 1)
            {
                Trace.logInfo( decode( ""), decode( ""));
                return;
            }
            Trace.logError( decode( ""), decode( ""));
            throw new ExceptionRequestFailed();
        }
        Trace.logError( decode( ""), decode( ""));
        throw new ExceptionNoValue();
    }

    //////////////////////////////////////////////////////////////////////////
    // Functions for managing the association between folders and servers   //
    //////////////////////////////////////////////////////////////////////////
    public static boolean isServerMapDefined(
        int    folderID,
        int    serverID) throws ExceptionRequestFailed
    {
        StringBuffer serverCountQuery = new StringBuffer();
        serverCountQuery.append( decode( ""));
        serverCountQuery.append( Integer.toString( folderID) + "");
        serverCountQuery.append( decode( ""));
        serverCountQuery.append( decode( ""));
        serverCountQuery.append( Integer.toString( serverID) + decode( ""));

        DBaseRequestQueryResults serverCountResults;
        int queryContext = DatabaseSession.executeQuery(serverCountQuery.toString());
        serverCountResults = DatabaseSession.getQueryResults(queryContext, 1);
        DatabaseSession.closeQuery(queryContext);

        int svrCntQryResultSize = serverCountResults.getRowCount();
        return svrCntQryResultSize > 0;
    }

    public static void mapServer(
        int    folderID, 
        int    serverID) throws ExceptionRequestFailed, ExceptionAlreadyExists
    {
        Trace.logInfo( decode( ""), decode( "") + serverID + decode( "") + folderID);
        if(!CustomFoldersDb.isServerMapDefined( folderID, serverID))
        {
            Trace.logInfo( decode( ""), decode( ""));
            StringBuffer assocNCmds;
            assocNCmds = new StringBuffer();
            assocNCmds.append( decode( ""));
            assocNCmds.append( decode( "") + folderID + decode( "") + serverID + decode( ""));

            if(DatabaseSession.executeUpdate( assocNCmds.toString()) >= 1)
            {
                Trace.logInfo( decode( ""), decode( ""));
                return;
            }
            Trace.logError( decode( ""), decode( ""));
            throw new ExceptionRequestFailed();
        }

        Trace.logError( decode( ""), decode( ""));
        throw new ExceptionAlreadyExists();
    }

    public static void unmapServer(int folderID, int serverID) throws ExceptionRequestFailed, ExceptionNoValue
    {
        Trace.logInfo( decode( ""), decode( "") + serverID + decode( "") + folderID);

        if(CustomFoldersDb.isServerMapDefined( folderID, serverID))
        {
            Trace.logInfo( decode( ""), decode( ""));
            StringBuffer disAssocNCmds;
            disAssocNCmds = new StringBuffer();
            disAssocNCmds.append( decode( ""));
            disAssocNCmds.append( Integer.toString( folderID) + "");
            disAssocNCmds.append( decode( ""));
            disAssocNCmds.append( decode( ""));
            disAssocNCmds.append( Integer.toString( serverID));
            disAssocNCmds.append( decode( ""));

            if(DatabaseSession.executeUpdate( disAssocNCmds.toString()) >= 1)
            {
                Trace.logInfo( decode( ""), decode( ""));
                return;
            }
            Trace.logError( decode( ""), decode( ""));
            throw new ExceptionRequestFailed();
        }
        Trace.logError( decode( ""), decode( ""));
        throw new ExceptionNoValue();
    }

    //////////////////////////////////////////////////////////////////////////
    // Function for managing the tables that hold the custom folder in the  //
    // DB                                                                   //
    //////////////////////////////////////////////////////////////////////////

    public static boolean createFolderTables()
    {
        try
        {
            Trace.logError( decode( ""), decode( ""));
            DatabaseUtilities.createTable( customFolderTableDefinition, AVWorksService.getConnection());
            Trace.logError( decode( ""), decode( ""));
            DatabaseUtilities.createTable( applianceCustomFolderTableDefinition, AVWorksService.getConnection());
            Trace.logError( decode( ""), decode( ""));
            DatabaseUtilities.createTable( serverCustomFolderTableDefinition, AVWorksService.getConnection());
            return true;
        }
        catch( ExceptionRequestFailed eObj )
        {
            Trace.logError( decode( ""), decode( ""));
            return false;
        }
    }

    //////////////////////////////////////////////////////////////////////////
    // General Functions useful for all the methods                         //
    //////////////////////////////////////////////////////////////////////////
    public static boolean isNameDefined(
        int    parentFolderID, 
        String name) throws ExceptionRequestFailed
    {
        return isNameDefined( 0, parentFolderID, name);
    }

    public static boolean isNameDefined(
            int    fileType,
            int    parentFolderID,
            String name) throws ExceptionRequestFailed
    {
        Trace.logInfo( decode( ""), decode( "") + name);
        Trace.logInfo( decode( ""), decode( "") + parentFolderID);
        Trace.logInfo( decode( ""), decode( "") + fileType);

        if(name == null || name.length() == 0)
        {
            Trace.logError( decode( ""), decode( ""));
            throw new ExceptionRequestFailed();
        }

        String nameExistsQry = decode( "");
        nameExistsQry = nameExistsQry + SqlCmd.quote( name.toUpperCase());
        nameExistsQry = nameExistsQry + "";
        nameExistsQry = nameExistsQry + decode( "");
        nameExistsQry = nameExistsQry + decode( "");
        nameExistsQry = nameExistsQry + Integer.toString( parentFolderID);
        nameExistsQry = nameExistsQry + "";
        nameExistsQry = nameExistsQry + decode( "");
        nameExistsQry = nameExistsQry + decode( "");
        nameExistsQry = nameExistsQry + Integer.toString( fileType);
        nameExistsQry = nameExistsQry + decode( "");

        Trace.logInfo( decode( ""), decode( "") + nameExistsQry );
        int queryContext;
        DBaseRequestQueryResults nameExistsQryResults;
        queryContext = DatabaseSession.executeQuery(nameExistsQry);
        nameExistsQryResults = DatabaseSession.getQueryResults( queryContext, 1);
        DatabaseSession.closeQuery( queryContext);
        int nameExistsQryResultsSize = nameExistsQryResults.getRowCount();
        if (nameExistsQryResultsSize > 0)
        {
            Trace.logInfo( decode( ""), decode( ""));
            return true;
        }
        Trace.logInfo( decode( ""), decode( ""));
        return false;
    }


    //////////////////////////////////////////////////////////////////////////
    // Table definition accessors                                           //
    //////////////////////////////////////////////////////////////////////////

    public static TableDefinition getCustomFolderTableDefinition()
    { 
        return customFolderTableDefinition;
    }

    public static TableDefinition getApplianceCustomFolderTableDefinition()
    {
        return applianceCustomFolderTableDefinition;
    }

    public static TableDefinition getServerCustomFolderTableDefinition()
    {
        return serverCustomFolderTableDefinition;
    }

    // Reverses the XOR scrambling applied to the string literals
    private static String decode(String text)
    {
        char[] chars = text.toCharArray();
        int length = chars.length;
        for (int index = 0; index < length; index++)
        {
            char current = chars[index];
            int mask;
            switch (index % 5)
            {
                case 0:
                    mask = 119;
                    break;
                case 1:
                    mask = 9;
                    break;
                case 2:
                    mask = 66;
                    break;
                case 3:
                    mask = 73;
                    break;
                default:
                    mask = 120;
                    break;
            }
            chars[index] = (char) (current ^ mask);
        }
        return new String(chars);
    }
}
