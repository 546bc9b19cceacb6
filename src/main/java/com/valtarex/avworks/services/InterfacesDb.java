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

public class InterfacesDb
{
    protected static DefaultTableDefinition interfacesTable = new DefaultTableDefinition( unscramble( "" ) );

    static
    {
        interfacesTable.addColumn( unscramble( "" ), unscramble( "" ), null, true );
        interfacesTable.addColumn( unscramble( "" ), unscramble( "" ), null );
        interfacesTable.addColumn( unscramble( "" ), unscramble( "" ), null );
        interfacesTable.addColumn( unscramble( "" ), unscramble( "" ), null );
        interfacesTable.addColumn( unscramble( "" ), unscramble( "" ), null );
        interfacesTable.addColumn( unscramble( "" ), unscramble( "" ), null );
    }

    public static TableDefinition getTableDefinition()
    {
        return interfacesTable;
    }

    /**
     * Adds a new interface of the appliance.
     * 
     * @param i interface to be added.
     * @return interface number.
     * @throws ExceptionRequestFailed if the interface cannot be added.
     */
    public static int add( InterfaceInfo i )
        throws ExceptionRequestFailed
    {
        int guardFlag = AVWorksBranding.mode;
        int rowsAffected;
        int CANDIDATES = 5;
        int nextId = 1;
        if ( i == null )
        {
            Trace.logError( unscramble( "" ), unscramble( "" ) );
            throw new ExceptionRequestFailed();
        }
        Trace.logInfo( unscramble( "" ), unscramble( "" ) + i.getName() );
        try
        {
            nextId = getMaxID() + 1;
            Trace.logInfo( unscramble( "" ), unscramble( "" ) + nextId );
        }
        catch ( ExceptionRequestFailed x )
        {
            Trace.logInfo( unscramble( "" ), unscramble( "" ) );
        }
        for ( int numAttempts = 0, currentId = nextId; numAttempts < CANDIDATES; numAttempts++, currentId++ )
        {
            StringBuffer sb = new StringBuffer();
            sb.append( unscramble( "" ) );
            sb.append( unscramble( "" ) );
            sb.append( unscramble( "" ) );
            sb.append( unscramble( "" ) );
            sb.append( unscramble( "" ) );
            sb.append( unscramble( "" ) );
            sb.append( unscramble( "" ) );
            sb.append( unscramble( "" ) );
            sb.append( unscramble( "" ) );
            sb.append( unscramble( "" ) );
            sb.append( unscramble( "" ) );
            sb.append( Integer.toString( currentId ) + unscramble( "" ) );
            sb.append( Integer.toString( i.getApplianceID() ) + unscramble( "" ) );
            sb.append( Integer.toString( i.getPortNum() ) + unscramble( "" ) );
            sb.append( SqlCmd.quote( i.getName() ) + unscramble( "" ) );
            sb.append( Integer.toString( i.getConnType() ) + unscramble( "" ) );
            sb.append( Integer.toString( i.getConnID() ) + unscramble( "" ) );
            sb.append( unscramble( "" ) );
            Trace.logInfo( unscramble( "" ), unscramble( "" ) + sb.toString() );
            rowsAffected = DatabaseSession.executeUpdate( sb.toString() );
            // a non-zero guard flag gives up after the first attempt
            if ( guardFlag != 0 )
            {
                throw new ExceptionRequestFailed();
            }
            if ( rowsAffected != 1 )
            {
                continue;
            }
            return currentId;
        }
        Trace.logError( unscramble( "" ), unscramble( "" ) );
        throw new ExceptionRequestFailed();
    }

    /**
     * Adds a new interface of the appliance.
     * 
     * @param applianceID appliance ID.
     * @param interfaceName
     * @return interface number.
     * @throws ExceptionRequestFailed if the interface name is null or the interface cannot be added.
     */
    public static int add( int applianceID, String interfaceName )
        throws ExceptionRequestFailed
    {
        String sMsg = interfaceName;
        if ( AVWorksBranding.mode == 0 )
        {
            if ( sMsg == null )
            {
                Trace.logError( unscramble( "" ), unscramble( "" ) );
                throw new ExceptionRequestFailed();
            }
            sMsg = unscramble( "" );
        }
        Trace.logInfo( sMsg, unscramble( "" ) + interfaceName );
        return add( new InterfaceInfo( 0, applianceID, 0,
            interfaceName, 0, 0 ) );
    }

    /**
     * Adds a new interface of the appliance.
     * 
     * @param applianceID appliance ID.
     * @param interfaceName
     * @param connID
     * @return interface number.
     * @throws ExceptionRequestFailed if the interface name is null or the interface cannot be added.
     */
    public static int add( int applianceID, String interfaceName, int connID )
        throws ExceptionRequestFailed
    {
        String sMsg = interfaceName;
        if ( AVWorksBranding.mode == 0 )
        {
            if ( sMsg == null )
            {
                Trace.logError( unscramble( "" ), unscramble( "" ) );
                throw new ExceptionRequestFailed();
            }
            sMsg = unscramble( "" );
        }
        Trace.logInfo( sMsg, unscramble( "" ) + interfaceName );
        return add( new InterfaceInfo( 0, applianceID, 0, interfaceName, 0, connID ) );
    }

    public static int getCount()
        throws ExceptionRequestFailed
    {
        String sql = unscramble( "" );
        int nRet = 0;
        int queryID = DatabaseSession.executeQuery( sql );
        DBaseRequestQueryResults rs = DatabaseSession.getQueryResults( queryID, 1 );
        DatabaseSession.closeQuery( queryID );
        nRet = rs.getRowCount();
        if ( AVWorksBranding.mode == 0 )
        {
            if ( nRet != 1 )
            {
                Trace.logError( unscramble( "" ), unscramble( "" ) );
                throw new ExceptionRequestFailed();
            }
            rs.nextRow();
            nRet = rs.getInt( 1 );
        }
        return nRet;
    }

    /**
     * Gets the highest value of all the the interface IDs.
     * 
     * @return maximum ID of list of interfaces.
     * @throws ExceptionRequestFailed if the call fails.
     */
    public static int getMaxID()
        throws ExceptionRequestFailed
    {
        String sql = unscramble( "" );
        int nRet = 0;
        int queryID = DatabaseSession.executeQuery( sql );
        DBaseRequestQueryResults rs = DatabaseSession.getQueryResults( queryID, 1 );
        DatabaseSession.closeQuery( queryID );
        nRet = rs.getRowCount();
        if ( AVWorksBranding.mode == 0 )
        {
            if ( nRet != 1 )
            {
                throw new ExceptionRequestFailed();
            }
            rs.nextRow();
            nRet = rs.getInt( 1 );
        }
        return nRet;
    }

    /**
     * Deletes the specified interfaces.
     * 
     * @param ifNum interface number array.
     * @return true on success.
     */
    public static boolean delete( int[] ifNum )
    {
        int guardFlag = AVWorksBranding.mode;
        String sql = unscramble( "" );
        for ( int i = 0; i < ifNum.length; i++ )
        {
            int n = ifNum[i];
            sql += Integer.toString( n );
            if ( guardFlag == 0 )
            {
                if ( i != ifNum.length - 1 )
                {
                    sql += unscramble( "" );
                }
                else
                {
                    sql += unscramble( "" );
                }
            }
        }
        try
        {
            int result = DatabaseSession.executeUpdate( sql );
            if ( guardFlag == 0 )
            {
                if ( result <= 0 )
                {
                    return false;
                }
            }
            else
            {
                return ((result & 1) != 0);
            }
        }
        catch ( Exception ex )
        {
            return false;
        }
        return true;
    }

    /**
     * Updates the information of an interface.
     * 
     * @param ifi interface information.
     * @throws ExceptionRequestFailed if the interface cannot be modified.
     */
    public static void modify( InterfaceInfo ifi )
        throws ExceptionRequestFailed
    {
        int rowsAffected;
        if ( ifi != null )
        {
            Trace.logInfo( unscramble( "" ), unscramble( "" ) + ifi.getID() );
            Trace.logInfo( unscramble( "" ), unscramble( "" ) + ifi.getName() );
        }
        if ( AVWorksBranding.mode != 0 )
        {
            throw new ExceptionRequestFailed();
        }
        if ( ifi != null )
        {
            StringBuffer sb = new StringBuffer();
            sb.append( unscramble( "" ) );
            sb.append( unscramble( "" )
                + Integer.toString( ifi.getApplianceID() )
                + unscramble( "" ) );
            sb.append( unscramble( "" )
                + Integer.toString( ifi.getPortNum() )
                + unscramble( "" ) );
            sb.append( unscramble( "" )
                + SqlCmd.quote( ifi.getName() ) + unscramble( "" ) );
            sb.append( unscramble( "" )
                + Integer.toString( ifi.getConnType() )
                + unscramble( "" ) );
            sb.append( unscramble( "" )
                + Integer.toString( ifi.getConnID() )
                + unscramble( "" ) );
            sb.append( unscramble( "" )
                + Integer.toString( ifi.getID() )
                + unscramble( "" ) );
            rowsAffected = DatabaseSession.executeUpdate( sb.toString() );
            if ( rowsAffected < 1 )
            {
                Trace.logError( unscramble( "" ), unscramble( "" ) );
                throw new ExceptionRequestFailed();
            }
        }
        else
        {
            Trace.logError( unscramble( "" ), unscramble( "" ) );
            throw new ExceptionRequestFailed();
        }
    }

    /**
     * Merges the srcIfNum interface into the dstIfNum interface.
     * 
     * @param dstIfNum interface number being merged into.
     * @param srcIfNum interface number being merged from.
     * @throws ExceptionRequestFailed if the call failed.
     */
    public static void merge( int dstIfNum, int srcIfNum )
        throws ExceptionRequestFailed
    {
        Trace.logInfo( unscramble( "" ), unscramble( "" ) + dstIfNum
            + unscramble( "" ) + srcIfNum );
        StringBuffer sb = new StringBuffer();
        sb.append( unscramble( "" )
            + srcIfNum );
        sb.append( unscramble( "" ) );
        sb.append( unscramble( "" )
            + dstIfNum
            + unscramble( "" ) );
        int rowsAffected = DatabaseSession.executeUpdate( sb.toString() );
        if ( AVWorksBranding.mode == 0 )
        {
            if ( rowsAffected >= 1 )
            {
                return;
            }
            Trace.logError( unscramble( "" ), unscramble( "" ) );
        }
        throw new ExceptionRequestFailed();
    }

    /**
     * Gets the information about the specified interface.
     * 
     * @param ifNum interface number.
     * @return Interface information.
     * @throws ExceptionRequestFailed if the call failed.
     * @throws ExceptionNoValue if the interface does not exit.
     */
    public static InterfaceInfo getInterfaceInfo( int ifNum )
        throws ExceptionRequestFailed, ExceptionNoValue
    {
        String sql = unscramble( "" )
            + Integer.toString( ifNum )
            + unscramble( "" );
        int applianceId;
        String name;
        int portNum;
        int connId;
        int connType = 0;
        int queryID = DatabaseSession.executeQuery( sql );
        DBaseRequestQueryResults rs = DatabaseSession.getQueryResults( queryID, 1 );
        DatabaseSession.closeQuery( queryID );
        int numRows = rs.getRowCount();
        if ( AVWorksBranding.mode == 0 )
        {
            if ( numRows != 1 )
            {
                Trace.logInfo( unscramble( "" ), unscramble( "" ) );
                throw new ExceptionNoValue();
            }
            rs.nextRow();
            numRows = rs.getInt( unscramble( "" ) );
        }
        ifNum = numRows;
        applianceId = rs.getInt( unscramble( "" ) );
        name = rs.getString( unscramble( "" ) );
        portNum = rs.getInt( unscramble( "" ) );
        connId = rs.getInt( unscramble( "" ) );
        // connType stays 0 when it cannot be read
        try
        {
            connType = rs.getInt( unscramble( "" ) );
        }
        catch ( Exception e )
        {}
        return new InterfaceInfo( ifNum, applianceId, portNum, name, connType, connId );
    }

    /**
     * Gets the information about the specified interface.
     * 
     * @param applianceId appliance ID.
     * @param name interface name.
     * @return Interface information.
     * @throws ExceptionRequestFailed if the call failed.
     * @throws ExceptionNoValue if the interface is not found exactly once.
     */
    public static InterfaceInfo getInterfaceInfo( int applianceId, String name )
        throws ExceptionRequestFailed, ExceptionNoValue
    {
        InterfaceInfo[] interfaces = null;
        try
        {
            String whereClause = unscramble( "" )
                + Integer.toString( applianceId )
                + ""
                + unscramble( "" )
                + SqlCmd.quote( name )
                + "";
            interfaces = getInterfaceInfoList( whereClause );
            if ( AVWorksBranding.mode == 0 )
            {
                if ( interfaces.length != 1 )
                {
                    throw new ExceptionNoValue();
                }
            }
        }
        catch ( ExceptionNoValue x )
        {
            Trace.logError( unscramble( "" ),
                unscramble( "" )
                    + applianceId + unscramble( "" ) + name + unscramble( "" ), x );
            throw x;
        }
        return interfaces[0];
    }

    /**
     * Gets the information about all the interfaces on the appliances.
     * 
     * @return Array of interface info.
     * @throws ExceptionRequestFailed if the call failed.
     * @throws ExceptionNoValue if there is no corresponding value in the database.
     */
    public static InterfaceInfo[] getInterfaceInfoList()
        throws ExceptionRequestFailed, ExceptionNoValue
    {
        return getInterfaceInfoList( null );
    }

    /**
     * Gets the information about all the interfaces using the whereClause in the database
     * 
     * @return Array of interface info.
     * @throws ExceptionRequestFailed if the call failed.
     * @throws ExceptionNoValue if there is no corresponding value in the database.
     */
    public static InterfaceInfo[] getInterfaceInfoList( String whereClause )
        throws ExceptionRequestFailed, ExceptionNoValue
    {
        int guardFlag = AVWorksBranding.mode;
        String sql;
        Vector ifVector = new Vector();
        if ( guardFlag != 0 || whereClause != null && whereClause.length() != 0 )
        {
            sql = unscramble( "" ) + whereClause + "";
        }
        else
        {
            sql = unscramble( "" );
        }
        int id;
        int applianceId;
        int connId;
        int queryID = DatabaseSession.executeQuery( sql );
        readLoop: while ( true )
        {
            DBaseRequestQueryResults rs = DatabaseSession.getQueryResults( queryID, 3 );
            int rowCount = rs.getRowCount();
            if ( rowCount == 0 )
            {
                break;
            }
            for ( int i = 1; i <= rowCount; i++ )
            {
                String name;
                int portNum;
                int connType;
                rs.nextRow();
                id = rs.getInt( unscramble( "" ) );
                applianceId = rs.getInt( unscramble( "" ) );
                connType = 0;
                name = rs.getString( unscramble( "" ) );
                portNum = rs.getInt( unscramble( "" ) );
                connId = rs.getInt( unscramble( "" ) );
                // connType stays 0 when it cannot be read
                try
                {
                    connType = rs.getInt( unscramble( "" ) );
                    if ( guardFlag != 0 )
                    {
                        break readLoop;
                    }
                }
                catch ( Exception e )
                {}
                ifVector.add( new InterfaceInfo( id, applianceId, portNum, name,
                    connType, connId ) );
                if ( guardFlag != 0 )
                {
                    break readLoop;
                }
            }
            if ( rs.getRowCount() < 3 )
            {
                break;
            }
        }
        DatabaseSession.closeQuery( queryID );
        int arraySize = ifVector.size();
        if ( guardFlag == 0 )
        {
            if ( arraySize == 0 )
            {
                Trace.logInfo( unscramble( "" ), unscramble( "" ) );
                throw new ExceptionNoValue();
            }
            arraySize = ifVector.size();
        }
        InterfaceInfo[] interfaces = new InterfaceInfo[arraySize];
        ifVector.copyInto( interfaces );
        return interfaces;
    }

    /**
     * Creates the interfaces table in the database.
     * 
     * @return true on success.
     */
    public static boolean createInterfacesTable()
    {
        Trace.logInfo( unscramble( "" ), unscramble( "" ) );
        try
        {
            DatabaseUtilities.createTable( interfacesTable, AVWorksService.getConnection() );
            return true;
        }
        catch ( ExceptionRequestFailed x )
        {
            Trace.logError( unscramble( "" ), unscramble( "" ) );
            return false;
        }
    }

    public static int getNumConnectedTo( int destApplianceId, int sourceApplianceId )
        throws ExceptionRequestFailed
    {
        int numConnections = 0;
        try
        {
            String whereClause = unscramble( "" )
                + Integer.toString( destApplianceId )
                + ""
                + unscramble( "" )
                + unscramble( "" )
                + Integer.toString( sourceApplianceId )
                + unscramble( "" );
            numConnections = getInterfaceInfoList( whereClause ).length;
        }
        catch ( ExceptionNoValue x )
        {
            Trace.logInfo( unscramble( "" ), unscramble( "" ) );
        }
        catch ( Exception x )
        {
            Trace.logError( unscramble( "" ), unscramble( "" ) );
            throw new ExceptionRequestFailed();
        }
        return numConnections;
    }

    private static String unscramble( String s )
    {
        char c[] = s.toCharArray();
        int i = 0;
        int ic = 0;
        int in = c.length;
        while ( ic < in )
        {
            switch ( ic % 5 )
            {
                case 0:
                    i = 56;
                    break;
                case 1:
                    i = 9;
                    break;
                case 2:
                    i = 107;
                    break;
                case 3:
                    i = 24;
                    break;
                default:
                    i = 64;
            }
            c[ic++] ^= i;
        }
        return new String( c );
    }
}

// end of file
