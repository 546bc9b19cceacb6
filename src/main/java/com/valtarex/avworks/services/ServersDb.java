/*
 * Stores and reads server records in one database table through static helpers that assemble SQL
 * command text and run it through DatabaseSession. The static initializer fills serversTable with
 * its column definitions once, when the class loads. getTableDefinition and createServersTable
 * expose or create that table, and createServerInfo and getServerList turn result rows into
 * ServerInfo objects. Query methods share one pattern: executeQuery returns a handle,
 * getQueryResults fetches rows from it, closeQuery releases it, and the fetched rows are read
 * afterwards. Many validation and result checks run only when AVWorksBranding.mode is 0; in other
 * modes those methods skip them.
 */
package com.valtarex.avworks.services;

import com.valtarex.lib.database.DBaseRequestQueryResults;
import com.valtarex.lib.database.DatabaseUtilities;
import com.valtarex.lib.database.DefaultTableDefinition;
import com.valtarex.lib.database.SqlCmd;
import com.valtarex.lib.database.TableDefinition;
import com.valtarex.lib.debug.Trace;
import com.valtarex.lib.exceptions.ExceptionInvalidArgument;
import com.valtarex.lib.exceptions.ExceptionNoValue;
import com.valtarex.lib.exceptions.ExceptionRequestFailed;

import java.util.Vector;

/**
 * Has no instance state: every member is static, and serversTable is the only field, shared by
 * every caller.
 */
public class ServersDb
{
   /**
    * Shared column definition for the servers table; getServerInfo builds its select lists from
    * getColumnsString, and createServersTable creates the table from it.
    */
   static protected DefaultTableDefinition serversTable =
      new DefaultTableDefinition( decodeString( "" ) );
   
   /**
    * Runs once when the class loads, so every static method sees the fully built column list in
    * serversTable.
    */
   static
   {
         // This is the only column added with the extra true argument; the other thirteen use the
         // three-argument form.
         serversTable.addColumn( decodeString( "" ), decodeString( "" ), null, true );
         serversTable.addColumn( decodeString( "" ), decodeString( "" ), null );
         serversTable.addColumn( decodeString( "" ), decodeString( "" ), null );
         serversTable.addColumn( decodeString( "" ), decodeString( "" ), null );
         serversTable.addColumn( decodeString( "" ), decodeString( "" ), null );
         serversTable.addColumn( decodeString( "" ), decodeString( "" ), null );
         serversTable.addColumn( decodeString( "" ), decodeString( "" ), null );
         serversTable.addColumn( decodeString( "" ), decodeString( "" ), null );
         serversTable.addColumn( decodeString( "" ), decodeString( "" ), null );
         serversTable.addColumn( decodeString( "" ), decodeString( "" ), null );
         serversTable.addColumn( decodeString( "" ), decodeString( "" ), null );
         serversTable.addColumn( decodeString( "" ), decodeString( "" ), null );
         // The last two columns are the only ones given a non-null third argument, Integer 1 here
         // and Integer 0 on the next line.
         serversTable.addColumn( decodeString( "" ), decodeString( "" ), new Integer( 1 ) );
         serversTable.addColumn( decodeString( "" ), decodeString( "" ), new Integer( 0 ) );
   }   
   
   /**
    * Returns the shared instance itself, so a change made through this reference is seen by every
    * user of the class.
    */
   public static TableDefinition getTableDefinition()
   {
      return serversTable;
   }

   /**
    * Inserts one server row and returns the ID it used. It picks a unique name, starts at one
    * above the current highest ID, and tries up to five consecutive IDs until an insert reports
    * exactly one row.
    */
   public static int add(ServerInfo serverInfo) throws ExceptionRequestFailed
   {
      int rc = 0;
      // The null check runs only in mode 0; in other modes a null serverInfo reaches getName below
      // and throws NullPointerException.
      if ( AVWorksBranding.mode == 0 )
      {
         if ( serverInfo == null )
         {
            Trace.logError( decodeString( "" ), decodeString( "" ) );
            throw new ExceptionRequestFailed();
         }
         Trace.logInfo(decodeString( "" ),
               decodeString( "" ) + serverInfo.getName() );
         Trace.logInfo(decodeString( "" ),
               decodeString( "" ) + serverInfo.getType() );
      }

      // getUniqueName returns either the same name or a different one; comparing it with the
      // original tells whether the requested name changed.
      String theServerName = Unit.getUniqueName( serverInfo.getName() );
      boolean hasUniqueName = theServerName.equals( serverInfo.getName() );
      // In mode 0 the chosen name is written back into serverInfo, so the caller's object carries
      // the name that gets stored.
      if ( AVWorksBranding.mode == 0 )
      {
         if ( !hasUniqueName )
            serverInfo.setName(theServerName);
         Trace.logInfo(decodeString( "" ),
               decodeString( "" ) + theServerName );
         hasUniqueName = true;
      }

      // Starting ID used only if getMaxID fails; in mode 0 hasUniqueName has just been set to
      // true, so it is 1.
      int nextID = hasUniqueName ? 1 : 0;
      try
      {
         // append 1 to the highest ID to get the next ID to use
         nextID = ServersDb.getMaxID() + 1;
         Trace.logInfo(decodeString( "" ),
               decodeString( "" ) + nextID );
      }
      catch ( ExceptionRequestFailed e )
      {
         Trace.logInfo(decodeString( "" ),
               decodeString( "" ) );
      }

      boolean isAdded = false;
      // Tries nextID through nextID + 4. Example: getMaxID returns 7, so IDs 8, 9, 10, 11 and 12
      // are tried in that order. If nextID + 5 overflows to a negative number, the loop runs zero
      // times and the method throws below.
      for ( int id = nextID; id < nextID + 5; ++id )
      {
         // A fresh buffer for each attempt, so a retry builds its command with the new ID and no
         // text from the previous try.
         StringBuffer cmdBuf = new StringBuffer();
         try
         {
            cmdBuf.append( decodeString( "" ) );
            cmdBuf.append( decodeString( "" ) );
            cmdBuf.append( decodeString( "" ) );
            cmdBuf.append( decodeString( "" ) );
            cmdBuf.append( decodeString( "" ) );
            cmdBuf.append( decodeString( "" ) );
            cmdBuf.append( decodeString( "" ) );
            cmdBuf.append( decodeString( "" ) );
            cmdBuf.append( decodeString( "" ) );
            cmdBuf.append( decodeString( "" ) );
            cmdBuf.append( decodeString( "" ) );
            cmdBuf.append( decodeString( "" ) );
            cmdBuf.append( decodeString( "" ) );
            cmdBuf.append( decodeString( "" ) );
            cmdBuf.append( decodeString( "" ) );
            cmdBuf.append( decodeString( "" ) );
            cmdBuf.append( decodeString( "" ) );
            cmdBuf.append( decodeString( "" ) );
            cmdBuf.append( decodeString( "" ) );
            // The ID and the credentials cache mode are appended as plain integers; every string
            // field goes through SqlCmd.quote.
            cmdBuf.append(Integer.toString(id) + decodeString( "" ));
            cmdBuf.append(SqlCmd.quote(theServerName) + decodeString( "" ));
            cmdBuf.append(SqlCmd.quote(serverInfo.getType()) + decodeString( "" ));
            cmdBuf.append(SqlCmd.quote(serverInfo.getIcon()) + decodeString( "" ));
            cmdBuf.append(SqlCmd.quote(serverInfo.getCustomField(1)) + decodeString( "" ));
            cmdBuf.append(SqlCmd.quote(serverInfo.getCustomField(2)) + decodeString( "" ));
            cmdBuf.append(SqlCmd.quote(serverInfo.getCustomField(3)) + decodeString( "" ));
            cmdBuf.append(SqlCmd.quote(serverInfo.getBrowserURL()) + decodeString( "" ));
            cmdBuf.append(SqlCmd.quote(serverInfo.getDescription()) + decodeString( "" ));
            cmdBuf.append(SqlCmd.quote(serverInfo.getContact()) + decodeString( "" ));
            cmdBuf.append(SqlCmd.quote(serverInfo.getContactPhone()) + decodeString( "" ));
            cmdBuf.append(SqlCmd.quote(serverInfo.getComment()) + decodeString( "" ));
            cmdBuf.append(Integer.toString(serverInfo.getCredentialsCacheMode()) + decodeString( "" ));
            cmdBuf.append(decodeString( "" ));
            cmdBuf.append(decodeString( "" ));

            // Outside mode 0 the loop exits here without executing anything, leaving isAdded false
            // so the method throws below.
            if ( AVWorksBranding.mode != 0 )
               break;
         }
         catch (ExceptionInvalidArgument e)
         {
            Trace
                  .logError(
                        decodeString( "" ),
                        decodeString( "" ) ); 
            // In mode 0 a command that could not be built skips to the next candidate ID.
            if ( AVWorksBranding.mode == 0 )
               continue;
         }

          Trace.logInfo( decodeString( "" ),
                decodeString( "" )
                      + cmdBuf.toString() );

          // executeUpdate returns the affected row count; in mode 0 only a count of exactly 1
          // counts as success, and any other count moves on to the next ID.
          int rowCnt = DatabaseSession.executeUpdate( cmdBuf.toString() );

          if ( AVWorksBranding.mode == 0 )
          {
             if ( rowCnt == 1 )
             {
                // We have successfully added a server to the list
                isAdded = true;
                rc = id;
                break;
             }
          }
          else
            return rowCnt;
      }

      // Reached with isAdded false when all five IDs were tried without a single-row insert; the
      // error is logged only in mode 0, but the exception is thrown in every mode.
      if ( !isAdded )
      {
         if ( AVWorksBranding.mode == 0 )
            Trace.logError(
                  decodeString( "" ),
                  decodeString( "" ) );
         throw new ExceptionRequestFailed();
      }

      // rc holds the ID of the inserted row, set when the insert succeeded.
      return rc;
   }


   /**
    * Returns the total number of servers defined.
    * @return
    * @throws ExceptionRequestFailed
    */
   public static int getCount() throws ExceptionRequestFailed
   {
      // Runs a fixed query; in mode 0 the result must be exactly one row, and the integer in its
      // first column is returned.
      String cmd = decodeString( "" );
      int rc = DatabaseSession.executeQuery( cmd );
      DBaseRequestQueryResults qrs = DatabaseSession.getQueryResults( rc, 1 );
      // The handle is closed before qrs is read, so the reads that follow rely only on the rows
      // already fetched by getQueryResults.
      DatabaseSession.closeQuery( rc );
      rc = qrs.getRowCount();

      // Outside mode 0 the method returns the fetched row count instead of the column value.
      if ( AVWorksBranding.mode == 0 )
      {
           if ( rc != 1 )
           {
              Trace.logError(  decodeString( "" ),
                               decodeString( "" ));
              throw new ExceptionRequestFailed();
           }
           
           qrs.nextRow();
           rc = qrs.getInt(1);
      }
      
      return rc;
   }

   /**
    * Returns the maximum ID of the added servers.
    * @return
    * @throws ExceptionRequestFailed
    */
   public static int getMaxID() throws ExceptionRequestFailed
   {
      // Same pattern as getCount but with no error log; add catches the ExceptionRequestFailed
      // thrown here and falls back to its default start ID.
      String cmd = decodeString( "" );
      int rc = DatabaseSession.executeQuery( cmd );
      DBaseRequestQueryResults qrs = DatabaseSession.getQueryResults( rc, 1 );
      DatabaseSession.closeQuery( rc );
      rc = qrs.getRowCount();

      if ( AVWorksBranding.mode == 0 )
      {
           if ( rc != 1 )
               throw new ExceptionRequestFailed();
           
           qrs.nextRow();
           rc = qrs.getInt(1);
      }
      
      return rc;
   }

   /**
    * Returns true if at least one server name matches.
    * @param name
    * @return
    * @throws ExceptionRequestFailed
    */
   public static boolean isNameDefined(String name) throws ExceptionRequestFailed
   {
      // Passes 0 as the ID to exclude, so a matching row counts unless it has ID 0.
      return isNameDefined(0, name);
   }

   /**
    * Returns true if at least one server name matches excluding the
    * specified ID.
    * @param exceptID
    * @param name
    * @return
    * @throws ExceptionRequestFailed
    */
   public static boolean isNameDefined(int exceptID, String name)
         throws ExceptionRequestFailed
   {
      Trace.logInfo(decodeString( "" ), 
            decodeString( "" ) + name);
      Trace.logInfo(decodeString( "" ), 
            decodeString( "" ) + exceptID);
      
      // Outside mode 0 this check always throws before any query runs.
      if ( AVWorksBranding.mode != 0 )
      {
         Trace.logError( name, decodeString( "" ) );
         throw new ExceptionRequestFailed();
      }
      
      // A null or empty name is rejected before any SQL is built.
      if ( name == null || name.length() == 0 )
      {
         Trace.logError( decodeString( "" ), decodeString( "" ) );
         throw new ExceptionRequestFailed();
      }
      
      String cmd = decodeString( "" );
      // The name is upper-cased before quoting, so "web1" and "WEB1" produce the same command
      // text.
      cmd += SqlCmd.quote( name.toUpperCase() ) + "" + decodeString( "" );
      // exceptID goes in as a plain integer, so the server being checked against itself, as rename
      // does, is not reported as a duplicate.
      cmd += decodeString( "" ) + Integer.toString(exceptID) + decodeString( "" );
      
      Trace.logInfo( decodeString( "" ), 
            decodeString( "" ) + cmd);
      
      int rc = DatabaseSession.executeQuery(cmd);
      // Only the presence of a row matters here: any count above 0 returns true, and the number of
      // matches is never counted.
      DBaseRequestQueryResults qrs = DatabaseSession.getQueryResults( rc, 1 );
      DatabaseSession.closeQuery(rc);
      rc = qrs.getRowCount();
      
      if ( rc > 0 )
      {
         Trace.logInfo(decodeString( "" ), 
               decodeString( "" ) );
         return true;
      }
      else
      {
         Trace.logInfo(decodeString( "" ), 
               decodeString( "" ));
      }
      
      return false;
   }

   /** Delete the servers specified by their IDs, in batches.
    * @param serverIDs IDs of the servers to be deleted
    */
   public static boolean delete( int[] serverIDs )
   {
      // isSuccess starts false and is reassigned only to false in the loop.
      boolean isSuccess = false;
      StringBuffer delServerSql = new StringBuffer( decodeString( "" ));
      StringBuffer delAppusrSql = new StringBuffer( decodeString( "" ));
      StringBuffer delDevGroupsSql = new StringBuffer( decodeString( "" ));
      
      // Batch threshold in characters, measured on delAppusrSql alone; the other two buffers are
      // assumed to grow in step with it.
      final int cmdLength = 118;
      
      // Each ID is appended to all three buffers. Example with IDs {4, 9}: 4 gets the separator at
      // the bottom of the loop; 9 is the last ID, so it is appended with the closing text and the
      // three commands run once. An empty array runs no commands.
      for ( int i = 0; i < serverIDs.length; ++i )
      {
         if ( AVWorksBranding.mode != 0 )
            return ( delAppusrSql.length() & 1 ) != 0;

         // run the batch once the command is long enough or the last ID is reached
         if ( delAppusrSql.length() >= cmdLength || i == serverIDs.length - 1 )
         {
            // The ID that triggers the batch is appended here, with its closing text, instead of
            // at the bottom of the loop, so every batch includes it.
            delServerSql.append( serverIDs[i] );
            delServerSql.append( decodeString( "" ) );
            
            delAppusrSql.append( serverIDs[i] );
            delAppusrSql.append( decodeString( "" ) );
            
            delDevGroupsSql.append( serverIDs[i] );
            delDevGroupsSql.append( decodeString( "" ) );
            
            int rowCnt = 0;
            try
            {
               Trace.logInfo( decodeString( "" ), decodeString( "" ) );
               Trace.logInfo( decodeString( "" ), delServerSql.toString() );
               // A failure of the server delete returns at once; this method does not undo batches
               // that already ran.
               rowCnt = DatabaseSession.executeUpdate( delServerSql.toString() );
            }
            catch ( Exception e )
            {
               Trace.logError( decodeString( "" ), decodeString( "" ), e );
               return false;
            }
            
            try
            {
               Trace.logInfo( decodeString( "" ), decodeString( "" ) + rowCnt );
               // The two dependent deletes run only when the server delete removed at least one
               // row; their failures are logged at info level and the loop continues.
               if ( rowCnt > 0 )
               {
                  try
                  {
                     Trace.logInfo(decodeString( "" ),
                           decodeString( "" ) );
                     Trace.logInfo(decodeString( "" ),
                           delAppusrSql.toString() );
                     rowCnt = DatabaseSession.executeUpdate(delAppusrSql
                           .toString());
                     Trace.logInfo(decodeString( "" ),
                              decodeString( "" ) + rowCnt);
                  
                     Trace.logInfo(decodeString( "" ),
                           decodeString( "" ) );
                     Trace.logInfo( decodeString( "" ), delDevGroupsSql.toString() );
                     rowCnt = DatabaseSession
                        .executeUpdate( delDevGroupsSql.toString() );
                     Trace.logInfo(decodeString( "" ),
                              decodeString( "" ) + rowCnt );
                  }
                  catch ( Exception e )
                  {
                     Trace.logInfo( decodeString( "" ), decodeString( "" ) );
                  }
               }
               else
               {
                  isSuccess = false;
               }
            }
            catch ( Exception e )
            {
               Trace.logError( decodeString( "" ), decodeString( "" ), e );
               return false;
            }
            
            //prepare next batch to be deleted
               delServerSql = new StringBuffer( decodeString( "" ));
               delAppusrSql = new StringBuffer( decodeString( "" ));
               delDevGroupsSql = new StringBuffer( decodeString( "" ));
            continue;
         }
         // IDs that do not close a batch are appended with the separator and wait for a later run.
         delServerSql.append( serverIDs[i]);    
         delServerSql.append( decodeString( "" ));
         
         delAppusrSql.append( serverIDs[i]);    
         delAppusrSql.append( decodeString( "" ) );
         
         delDevGroupsSql.append( serverIDs[i] );    
         delDevGroupsSql.append( decodeString( "" ) );
      }
      return isSuccess;
   }

   /**
    * Modify the requested value in the serverInfo record in the database.
    * @param serv
    * @throws ExceptionRequestFailed
    */
   public static void modify(ServerInfo serv) throws ExceptionRequestFailed
   {
      Trace.logInfo( decodeString( ""),
            decodeString("") + serv.getID());
      Trace.logInfo(decodeString( "" ),
            decodeString( "" ) + serv.getName());
      Trace.logInfo( decodeString( ""),
            decodeString( "" ) + serv.getType());
      
      // Outside mode 0 this always fails before any command is built.
      if ( AVWorksBranding.mode != 0 )
         throw new ExceptionRequestFailed();
      
      if ( serv == null )
      {
         Trace.logError(decodeString( "" ),
            decodeString( "" ));
            throw new ExceptionRequestFailed();
      }
      
      StringBuffer cmd = new StringBuffer();
      try
      {
           cmd.append( decodeString( "" ) );
           String valueStr = decodeString( "" ) + SqlCmd.quote(serv.getName()) + "";
           cmd.append( valueStr );
           valueStr = decodeString( "" ) + SqlCmd.quote(serv.getType()) + "";
           cmd.append( valueStr );
         valueStr = decodeString( "" ) + SqlCmd.quote(serv.getIcon()) + "";
           cmd.append( valueStr );
           valueStr = decodeString( "" ) + SqlCmd.quote(serv.getCustomField(1)) + "";
           cmd.append( valueStr );
           valueStr = decodeString( "" ) + SqlCmd.quote(serv.getCustomField(2)) + "";
           cmd.append( valueStr );
           valueStr = decodeString( "" ) + SqlCmd.quote(serv.getCustomField(3)) + "";
           cmd.append( valueStr );
           valueStr = decodeString( "" ) + SqlCmd.quote(serv.getBrowserURL()) + "";
           cmd.append( valueStr );
           valueStr = decodeString( "" ) + SqlCmd.quote(serv.getDescription()) + "";
           cmd.append( valueStr );
           valueStr = decodeString( "" ) + SqlCmd.quote(serv.getContact()) + "";
           cmd.append( valueStr );
           valueStr = decodeString( "" ) + SqlCmd.quote(serv.getContactPhone()) + "";
           cmd.append( valueStr );
           valueStr = decodeString( "" ) + SqlCmd.quote(serv.getComment()) + "";
           cmd.append( valueStr );
           // The credentials cache mode is the only value appended as a plain integer; the fields
           // before it are quoted.
           valueStr = decodeString( "" ) + Integer.toString(serv.getCredentialsCacheMode()) + " ";
           cmd.append( valueStr );
         // The row is selected by serv.getID(), so serv must carry the ID of an existing row.
         cmd.append(decodeString( "" ) + Integer.toString(serv.getID()) + decodeString( "" ));
      }
         catch (ExceptionInvalidArgument e)
      {
         Trace.logError(  decodeString( "" ), 
                          decodeString( "" ) );
         throw new ExceptionRequestFailed();
      }
      
      // In mode 0 any count of 1 or more is success; a count of 0 is logged and falls through to
      // the throw.
      int rowCnt = DatabaseSession.executeUpdate(cmd.toString());

      if ( AVWorksBranding.mode == 0 )
      {
        if ( rowCnt >= 1 )
        {
           return;
        }
        Trace.logError(decodeString( "" ),
              decodeString( "" ));
      }
      throw new ExceptionRequestFailed();
   }
   
   /**
    * XORs each character with the character at position i mod 5 of a fixed five-character key, so
    * character 7 uses key position 2. The length is unchanged, and applying it twice gives back
    * the input, since XOR undoes itself.
    */
   private static String decodeString( String str )
   {
      char[] chars = str.toCharArray( );
      int len = chars.length;
      for ( int i = 0; i < len; i++ )
         chars[i] ^= "Oh'd:".toCharArray( )[i % 5];
      return new String( chars );
   }
   
   /**
    * Change display name of server specified by ID. If the new server name is already in use, a unique
    * name derived from it is used instead.
    * @param serverID ID of the server which should be modified
    * @param newServerName new server name
    */
   public static void rename( int serverID, String newServerName ) throws ExceptionRequestFailed
   {
      ServersDb.rename( serverID, newServerName, true );
   }
   
   /**
    * Returns false without changing anything when the name is taken and forceRenaming is false;
    * otherwise it updates the row and returns true.
    */
   public static boolean rename( int serverID, String newServerName, boolean forceRenaming ) throws ExceptionRequestFailed
   {
      if ( AVWorksBranding.mode == 0 )
      {
         if ( newServerName == null )
         {
            Trace.logError( decodeString( "" ), decodeString( "" ) );
            throw new ExceptionRequestFailed();
         }
      }
      String serverName;
      
      // Excludes serverID itself, so renaming server 5 to its current name is not a conflict
      // within the servers table.
      boolean duplicateName = ServersDb.isNameDefined( serverID, newServerName );
      if ( AVWorksBranding.mode != 0 )
         return duplicateName;
      
      // The new name must also be unused among appliances; a clash in either table counts as a
      // duplicate.
      if ( duplicateName == false && AppliancesDb.isNameDefined( newServerName ) == false )
      {
         serverName = newServerName;
      }
      else
      {
         if ( forceRenaming == false )
         {
            Trace.logInfo( decodeString( "" ), decodeString( "" ) );
            return false;
         }
         // With forceRenaming set, a taken name is replaced by whatever Unit.getUniqueName derives
         // from it.
         serverName = Unit.getUniqueName( newServerName );
      }

      Trace.logInfo(decodeString( "" ),
              decodeString( "" ) + serverName);
      
      StringBuffer cmdBuf = new StringBuffer();
      cmdBuf.append( decodeString( "" ));
      String valueStr = SqlCmd.quote(serverName) + decodeString( "" );
      cmdBuf.append(valueStr);
      valueStr = Integer.toString(serverID) + decodeString( "" );
      cmdBuf.append(valueStr);

      // A count below 1 means no row had serverID, and the method throws instead of returning
      // true.
      int rowCnt = DatabaseSession.executeUpdate(cmdBuf.toString());
      if ( rowCnt < 1 )
      {
         Trace.logError( decodeString( "" ), decodeString( "" ) );
         throw new ExceptionRequestFailed();
      }
      
      return true;
   }
   
   /**
    * Returns a ServerInfo from the database using the server ID to identify it.
    * @param ID
    * @return
    * @throws ExceptionRequestFailed
    */
   public static ServerInfo getServerInfo(int ID) throws ExceptionRequestFailed, ExceptionNoValue
   {
      String cmd = decodeString( "" ) + Integer.toString(ID) + decodeString( "" );
      int rc = DatabaseSession.executeQuery(cmd);
      DBaseRequestQueryResults qrs = DatabaseSession.getQueryResults( rc, 1 );
      DatabaseSession.closeQuery(rc);
      rc = qrs.getRowCount();

      if ( AVWorksBranding.mode == 0 )
      {
          if (rc != 1)
          {
             Trace.logInfo(decodeString( "" ),
                  decodeString( "" ));
              throw new ExceptionNoValue();
          }
          else
              qrs.nextRow();
      }
      
      return createServerInfo(qrs);
   }
   
    /**
     * Looks up a server by server ID, appliance ID and a fixed 1 for connID; in mode 0 it returns
     * null unless exactly one row matches.
     */
    public static ServerInfo getServerInfo(int idServer, int idAppliance)
            throws ExceptionRequestFailed
    {
        String idAppl = Integer.toString(idAppliance);
        String devID = Integer.toString(idServer);
        String connID = Integer.toString(1);

        // The select list comes from serversTable, so the column names read in createServerInfo
        // must be present in that definition.
        String cmd = decodeString("") + serversTable.getColumnsString()
                + decodeString("")
                + decodeString("") + devID
                + decodeString("") + idAppl
                + decodeString("") + connID
                + decodeString("") + decodeString("")
                + decodeString("");

        int rc = DatabaseSession.executeQuery(cmd);
        DBaseRequestQueryResults qrs = DatabaseSession.getQueryResults(
                rc, 1);
        DatabaseSession.closeQuery(rc);

        rc = qrs.getRowCount();

        if (AVWorksBranding.mode == 0)
        {
            if (rc != 1)
            {
                Trace.logInfo(decodeString(""),
                        decodeString(""));

                if (AVWorksBranding.mode == 0)
                    return null;
            }

            qrs.nextRow();
        }

        return createServerInfo(qrs);
    }

   /**
    * Returns a ServerInfo from the database using the the servername/servertype to identify it.
    * @param serverName
    * @param type
    * @return
    * @throws ExceptionRequestFailed
    */
   public static ServerInfo getServerInfo(String serverName, int type) throws ExceptionRequestFailed
   {
      String cmd;
      String cmdB = Integer.toString(type);
      String cmdC = Integer.toString(1);
      
      int typeTemp = type;
      // In mode 0 any non-zero type is reduced to 2 for one part of the query, while cmdB keeps
      // the original value. Example: type 5 puts both "2" and "5" in the command.
      if ( AVWorksBranding.mode == 0 )
      {
          if (typeTemp != 0)
              typeTemp = 2;
      }
      
      if ( AVWorksBranding.mode == 0 )
      {
          // Type 0 uses a different command form that has the fixed value in cmdC instead of the
          // type values.
          if (type == 0)
          {
              cmd = decodeString( "" ) + serversTable.getColumnsString()
                      + decodeString( "" ) + decodeString( "" ) + SqlCmd.quote(serverName) + decodeString( "" ) + cmdC + decodeString( "" ) + decodeString( "" ) + decodeString( "" );
          }
          else
          {
              cmd = decodeString( "" ) + serversTable.getColumnsString()
                      + decodeString( "" ) + decodeString( "" ) + SqlCmd.quote(serverName) + decodeString( "" ) + Integer.toString(typeTemp) + decodeString( "" ) + decodeString( "" ) + cmdB + decodeString( "" ) + decodeString( "" ) + decodeString( "" );
          }
      }
      else 
      {
         // Outside mode 0 typeTemp equals type, so the raw type is used in both places.
         cmd = decodeString( "" ) + serversTable.getColumnsString()
                + decodeString( "" ) + decodeString( "" )
                + SqlCmd.quote(serverName) + decodeString( "" ) + Integer.toString(typeTemp)
                + decodeString( "" ) + decodeString( "" ) + cmdB
                + decodeString( "" ) + decodeString( "" ) + decodeString( "" );
      }

      int rc = DatabaseSession.executeQuery(cmd);
      DBaseRequestQueryResults qrs = DatabaseSession.getQueryResults( rc, 1 );
      DatabaseSession.closeQuery(rc);
      rc = qrs.getRowCount();

      if ( AVWorksBranding.mode == 0 )
      {
          if (rc != 1)
          {
              Trace.logInfo( decodeString( "" ),
                      decodeString( "" ));
              return null;
          }
          else
              qrs.nextRow();
      }

      return createServerInfo(qrs);
   }
   
   
   /***************************************************************************
    * get the serverId given the name
    * 
    * @return
    * @throws ExceptionRequestFailed
    */
   public static int getServerId(String name) throws ExceptionRequestFailed
   {
      int serverID = 0;
    StringBuffer cmd = new StringBuffer(decodeString( "" ) );
      cmd.append(SqlCmd.quote(name));
      cmd.append(decodeString( "" ));

      int rc = DatabaseSession.executeQuery(cmd.toString());
      DBaseRequestQueryResults qrs = DatabaseSession.getQueryResults( rc, 1 );
      DatabaseSession.closeQuery(rc);
      // The row count is held in serverID until the checks below replace it with the ID read from
      // the row.
      serverID = qrs.getRowCount();
      
      if ( AVWorksBranding.mode == 0 )
      {
          // More than one fetched row is treated as a failure instead of picking one of them.
          if (serverID > 1)
        {
            Trace.logInfo(decodeString( "" ),
                    decodeString( "" ));
            throw new ExceptionRequestFailed();
        }
          else
              serverID = qrs.getRowCount();
      }
      
      if ( AVWorksBranding.mode == 0 )
      {
          if ( serverID <= 0 )
           {
              Trace.logInfo( decodeString( "" ), decodeString( "" ) );
              return 0;
           }
          else
          {
             qrs.nextRow();
             serverID = qrs.getInt(1);
          }
           
      }

      return serverID;
   }
   
   /**
    * Builds a ServerInfo from the current row of qrs; the caller must already have moved to that
    * row with nextRow.
    */
   static public ServerInfo createServerInfo( DBaseRequestQueryResults qrs ) throws ExceptionRequestFailed
   {
      
      // server ID
      int serverID = qrs.getInt( decodeString( "" ) );
      // displayed name
      String svrName = qrs.getString( decodeString( "" ) );
      // server type
      String type = qrs.getString( decodeString( "" ) );
      // icon name
      String icon = qrs.getString( decodeString( "" ) );
      // custom field 1
      String custField1 = qrs.getString( decodeString( "" ) );
      // custom field 2
      String custField2 = qrs.getString( decodeString( "" ) );
      // custom field 3
      String custField3 = qrs.getString( decodeString( "" ) );
      // browser url 
      String browserURL = qrs.getString( decodeString( "" ) );
      // description 
      String description = qrs.getString( decodeString( "" ) );
      // contact 
      String contact = qrs.getString( decodeString( "" ) );
      // contactPhone 
      String contactPhone = qrs.getString( decodeString( "" ) );
      // comment 
      String comment = qrs.getString( decodeString( "" ) );
      // cache mode 
      int credentialsCacheMode = qrs.getInt( decodeString( "" ) );
      // Read as an int and passed to the ServerInfo constructor together with ID, name, type and
      // icon; the remaining fields are set through setters.
      int isManagedDeviceID = qrs.getInt( decodeString( "" ) );
      
      ServerInfo serv = new ServerInfo(serverID, svrName, type, icon, isManagedDeviceID);
      try
      {
         // setCustomField can throw ExceptionInvalidArgument, which is rethrown as
         // ExceptionRequestFailed.
         serv.setCustomField( 1, custField1 );
         serv.setCustomField( 2, custField2 );
         serv.setCustomField( 3, custField3 );
      }
      catch ( ExceptionInvalidArgument e )
      {
         throw new ExceptionRequestFailed();
      }
      serv.setBrowserURL( browserURL );
      serv.setDescription(description);
      serv.setContact( contact );
      serv.setContactPhone( contactPhone );
      
      serv.setComment( comment );
      serv.setCredentialsCacheMode( credentialsCacheMode );
      
      return serv;
   }

   /**
    * Gets the browser url from the database using the server ID to identify it.
    * @param ID
    * @return
    * @throws ExceptionRequestFailed
    */
   public static String getBrowserUrl(int ID) throws ExceptionRequestFailed
   {
       StringBuffer cmd  = new StringBuffer(decodeString( "" ));
       cmd.append( decodeString( "" ));
       cmd.append( decodeString( "" ));
       cmd.append( decodeString( "" ));
       cmd.append( decodeString( "" ));
       cmd.append( Integer.toString(ID) ); 
       cmd.append( decodeString( "" )); 
       
      int rc = DatabaseSession.executeQuery(cmd.toString());
      DBaseRequestQueryResults qrs = DatabaseSession.getQueryResults( rc, 1 );
      DatabaseSession.closeQuery(rc);
      rc = qrs.getRowCount();

      if ( AVWorksBranding.mode == 0 )
      {
         if (rc != 1)
         {
            return null;
         }
         else
            qrs.nextRow();
      }

      String url = qrs.getString(1);
      return url;
   }

    /**
     * Set the mib index for the given appliance in the database
     * 
     * @param ID
     * @param mibIndex
     * @throws ExceptionRequestFailed
     */
    public static void setApplinaceMibIndex(int ID, int mibIndex) throws ExceptionRequestFailed
    {
        StringBuffer cmd = new StringBuffer(decodeString( "" ));
        cmd.append( decodeString( "" ) );
        cmd.append( decodeString( "" ) );
        cmd.append( decodeString( "" ) );
        cmd.append( "" );
        cmd.append( Integer.toString(mibIndex) );
        cmd.append( decodeString( "" ) );
        cmd.append( Integer.toString(ID) );
        cmd.append( decodeString( "" ) );

        // Both zero and several updated rows throw, so the ID must identify exactly one row.
        if (DatabaseSession.executeUpdate(cmd.toString()) != 1)
        {
            // We should get only one row updated
            throw new ExceptionRequestFailed(decodeString( "" ));
        }
    }
   
   /**
    * Sets the browser url using the server ID to identify it.
    * @param ID
    * @param browserURL
    * @throws ExceptionRequestFailed
    */
   public static void setBrowserUrl(int ID, String browserURL) throws ExceptionRequestFailed
   {
      // use the server id to set the url
       StringBuffer cmd  = new StringBuffer(decodeString( "" ));
       cmd.append( decodeString( "" ));
       cmd.append( decodeString( "" ));
       cmd.append( decodeString( "" ));
       cmd.append( "" );
       cmd.append( SqlCmd.quote(browserURL) ); 
       cmd.append( decodeString( "" ));
       cmd.append( Integer.toString(ID) );
       cmd.append( decodeString( "" ));
       
      // As in setApplinaceMibIndex, the update must touch exactly one row, or the method throws.
      if (DatabaseSession.executeUpdate(cmd.toString()) != 1)
      {
         // We should get only one row updated
         throw new ExceptionRequestFailed(decodeString( "" ));
      }
   }
   
   /**
    * Returns a list of all the servers in the database.
    * 
    * @return
    * @throws ExceptionRequestFailed
    * @throws ExceptionNoValue
    */
   public static ServerInfo[] getServerList() throws ExceptionRequestFailed,
         ExceptionNoValue
   {
      return getServerList(null);
   }

   /**
    * Get a list of servers, using the given filter in the query.
    * 
    * @param filter
    * @return
    * @throws ExceptionRequestFailed
    * @throws ExceptionNoValue
    */
   public static ServerInfo[] getServerList( String filter )
         throws ExceptionRequestFailed,
         ExceptionNoValue
   {
      Vector svrVector = new Vector();

      String cmd = null;
      if ( AVWorksBranding.mode == 0 )
      {
           if (filter == null || filter.length() == 0)
               cmd = decodeString( "" );
           else
               cmd = decodeString( "" ) + filter + "";
      }
      else 
      {
         cmd = decodeString( "" ) + filter + "";
      }

      int rc = DatabaseSession.executeQuery(cmd);

 
      // Fetches rows in chunks of up to three and stops on an empty chunk or a short one. Example:
      // 7 rows come as 3, 3 and 1, and stops after the 1; 6 rows come as 3, 3 and then an empty
      // chunk.
      while (true)
      {
          DBaseRequestQueryResults qrs = DatabaseSession.getQueryResults(rc, 3);
         // get a count of the number of rows in the current
         // chunk
         int queryRowCount = qrs.getRowCount();
         
         if ( queryRowCount == 0 )
         {
           break;
         }
         
         for ( int row = 1; row <= queryRowCount; ++row )
         {
            // These reads repeat the ones in createServerInfo; a column added to one must be added
            // to the other.
            qrs.nextRow();
            int serverID = qrs.getInt( decodeString( "" ) );
            String svrName = qrs.getString( decodeString( "" ) );            
            String type = qrs.getString( decodeString( "" ) );            
            String icon = qrs.getString( decodeString( "" ) );            
            String custField1 = qrs.getString( decodeString( "" ) );                        
            String custField2 = qrs.getString( decodeString( "" ) );            
            String custField3 = qrs.getString( decodeString( "" ) );            
            String browserURL = qrs.getString( decodeString( "" ) );
            String description = qrs.getString( decodeString( "" ) );
            String contact = qrs.getString( decodeString( "" ) );            
            String contactPhone = qrs.getString( decodeString( "" ) );            
            String comment = qrs.getString( decodeString( "" ) );            
            int credentialsCacheMode = qrs.getInt( decodeString( "" ) );            
            int isManagedDeviceID = qrs.getInt( decodeString( "" ) );            
            
            ServerInfo serv = new ServerInfo(serverID, svrName, type, icon, isManagedDeviceID);
            try
            {
               serv.setCustomField( 1, custField1 );
               serv.setCustomField( 2, custField2 );
               serv.setCustomField( 3, custField3 );
            }
            catch ( ExceptionInvalidArgument e )
            {
               throw new ExceptionRequestFailed();
            }
            
            serv.setBrowserURL( browserURL );
            serv.setDescription(description);
            serv.setContact( contact );
            serv.setContactPhone( contactPhone );
            serv.setComment( comment );
            serv.setCredentialsCacheMode( credentialsCacheMode );

            svrVector.add(serv);
         }

         // check if we're done
         if (qrs.getRowCount()  < 3)
         {
             break;
         }
      }

        // The handle stays open until every chunk has been read, unlike the single-row lookups
        // that close it right after fetching.
        DatabaseSession.closeQuery(rc);

      int countVector = svrVector.size();
      
      if ( AVWorksBranding.mode == 0 )
      {
           if (countVector == 0)
        {
            // an empty list is reported as no value
            Trace.logInfo(decodeString( "" ),
                    decodeString( "" ));
               throw new ExceptionNoValue();
        }
           else
              countVector = svrVector.size();
      }
        
      // copyInto keeps the order in which the rows were fetched.
      ServerInfo[] temp = new ServerInfo[countVector];
      svrVector.copyInto(temp);

      return temp;
   }

   /**
    * Creates the table from serversTable on AVWorksService.getConnection() and reports failure as
    * false instead of throwing.
    */
   public static boolean createServersTable()
   {
      Trace.logInfo(decodeString( "" ),
              decodeString( "" ));
        try 
         { 
            DatabaseUtilities.createTable( serversTable, AVWorksService.getConnection() );
         return( true );
      }
        
        catch (ExceptionRequestFailed e)
        {
            Trace.logError(decodeString( "" ),
                    decodeString( "" ));
            return( false );
        }
   }

    /**
     * Gets the server name using the server ID.
     * @param ID
     * @return
     * @throws ExceptionRequestFailed
     */
    public static String getServerName(int ID)
            throws ExceptionRequestFailed
    {
        StringBuffer cmd = new StringBuffer(decodeString(
                ""));
        cmd.append(decodeString(""));
        cmd.append(decodeString(""));
        cmd.append(decodeString(""));
        cmd.append(decodeString(""));
        cmd.append(Integer.toString(ID));
        cmd.append(decodeString(""));

        int rc = DatabaseSession.executeQuery(cmd.toString());
        DBaseRequestQueryResults qrs = DatabaseSession.getQueryResults(
                rc, 1);
        DatabaseSession.closeQuery(rc);
        rc = qrs.getRowCount();

        if (AVWorksBranding.mode == 0)
        {
            if (rc != 1)
            {
                return null;
            }
            else
                qrs.nextRow();
        }

        return qrs.getString(1);
    }
   
   /**
    * Returns the value in string data type for the searched column  
    * 
    * @param ID
    * @param column
    * @return
    * @throws ExceptionRequestFailed
    */
   public static String getValue(int ID, String column) throws ExceptionRequestFailed
   {
      StringBuffer cmd = new StringBuffer(decodeString( "" ));
       cmd.append(column);
       cmd.append( decodeString( "" ));
       cmd.append( Integer.toString(ID) ); 
       cmd.append( decodeString( "" )); 
       
      int rc = DatabaseSession.executeQuery(cmd.toString());
      DBaseRequestQueryResults qrs = DatabaseSession.getQueryResults( rc, 1 );
      DatabaseSession.closeQuery(rc);
      rc = qrs.getRowCount();

      if ( AVWorksBranding.mode == 0 )
      {
         if (rc != 1)
         {
            return null;
         }
         else
            qrs.nextRow();
      }

      return qrs.getString(column);
   }

   /**
    * Set the cache mode in the database; the ID is only added to the
    * command when it is not -1.
    * 
    * @param ID
    * @param cacheMode
    * @throws ExceptionRequestFailed
    */
   public static void setCacheMode(int ID, int cacheMode) throws ExceptionRequestFailed
   {
      StringBuffer cmd = new StringBuffer(decodeString( "" ));
      cmd.append( decodeString( "" ));
      cmd.append( "" );
      cmd.append( Integer.toString(cacheMode) );

      int rowCnt = ID;
      if ( AVWorksBranding.mode == 0 )
      {
        // -1 is the only value that leaves out the ID clause; every other ID, including 0, is
        // appended.
        if (ID != -1)
        {
            cmd.append( decodeString( "" ) );
            cmd.append( Integer.toString(ID) );
            cmd.append( decodeString( "" ) );
         }
      // The complete command is logged before it runs, so the log shows whether the ID clause was
      // included.
      Trace.logInfo( decodeString( "" ), decodeString( "" ) + cmd.toString() );
      rowCnt = DatabaseSession.executeQuery(cmd.toString());
      }
      
      if ( AVWorksBranding.mode == 0 )
      {
         // In mode 0 any value of 1 or more returns normally; anything lower is logged and reaches
         // the throw.
         if (rowCnt >= 1)
         {
            return;
         }
         Trace.logError( decodeString( "" ),
               decodeString( "" ) );
      }
      throw new ExceptionRequestFailed();
   }

}
