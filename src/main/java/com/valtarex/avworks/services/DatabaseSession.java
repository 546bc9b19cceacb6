package com.valtarex.avworks.services;

import com.valtarex.lib.database.DBaseRequestCloseQuery;
import com.valtarex.lib.database.DBaseRequestExecuteQuery;
import com.valtarex.lib.database.DBaseRequestExecuteUpdate;
import com.valtarex.lib.database.DBaseRequestQueryResults;
import com.valtarex.lib.database.DatabaseUtilities;
import com.valtarex.lib.database.DefaultTableDefinition;
import com.valtarex.lib.database.SqlCmd;
import com.valtarex.lib.database.TableDefinition;
import com.valtarex.lib.debug.Trace;
import com.valtarex.lib.exceptions.ExceptionRequestFailed;

import java.sql.Connection;

public class DatabaseSession
{
    protected static DefaultTableDefinition versionTable = 
        new DefaultTableDefinition(
            decodeString(""));

	static
	{
		versionTable.addColumn(decodeString(""), decodeString(""),
							   decodeString(""));
	}

	public static int executeQuery( String formedQuery )
		throws ExceptionRequestFailed
	{
		DBaseRequestExecuteQuery request = 
			new DBaseRequestExecuteQuery("", formedQuery);
		boolean success = AVWorksService.requestDatabase(request);
		if(success) return(request.getQueryHandle());
		throw(new ExceptionRequestFailed());
	}

	/** Runs a query whose ? markers take the values, in order. */
	public static int executeQuery( String sql, Object[] parameters )
		throws ExceptionRequestFailed
	{
		DBaseRequestExecuteQuery request = new DBaseRequestExecuteQuery("", sql, parameters);
		if(AVWorksService.requestDatabase(request)) return(request.getQueryHandle());
		throw(new ExceptionRequestFailed(sql));
	}

	public static DBaseRequestQueryResults getQueryResults( int queryId, int maxRowsToReturn )
		throws ExceptionRequestFailed
	{
		DBaseRequestQueryResults request = 
			new DBaseRequestQueryResults(queryId, maxRowsToReturn);
		boolean success = AVWorksService.requestDatabase(request);
		if(success) return(request);
		throw(new ExceptionRequestFailed());
	}

	public static void closeQuery( int queryId )
		throws ExceptionRequestFailed
	{
		DBaseRequestCloseQuery request = new DBaseRequestCloseQuery(queryId);
		boolean success = AVWorksService.requestDatabase(request);
		if(success) return;
		throw(new ExceptionRequestFailed());
	}

	public static int executeUpdate( String formedUpdateCommand )
		throws ExceptionRequestFailed
	{
		DBaseRequestExecuteUpdate request = 
			new DBaseRequestExecuteUpdate("", formedUpdateCommand);
		boolean success = AVWorksService.requestDatabase(request);
		if(success) return(request.getRowsUpdated());
		throw(new ExceptionRequestFailed());
	}

	public static void verifyDatabaseStructure()
		throws ExceptionRequestFailed
	{
		try
		{
			TableDefinition[] tableDefinitions = new TableDefinition[]
			{
				NmmDb.getTableDefinition(),
				ProductsDb.getTableDefinition(),
				AppliancesDb.getTableDefinition(),
				ServersDb.getTableDefinition(),
	      InterfacesDb.getTableDefinition(),
	      CustomFieldLabelsDb.getTableDefinition(),
	      CustomFoldersDb.getCustomFolderTableDefinition(),
	      CustomFoldersDb.getApplianceCustomFolderTableDefinition(),
	      CustomFoldersDb.getServerCustomFolderTableDefinition(),
	      OptionsDb.getTableDefinition(),
				ServerPropertiesDb.getTableDefinition(),
				AppliancePropertiesDb.getTableDefinition(),
			};
			Connection connection = AVWorksService.getConnection();
			int result;
			for(int i = 0; i < tableDefinitions.length; i++)
			{
				result = DatabaseUtilities.verifyTableDefinition(connection,
																tableDefinitions[i]);
				if(result == 99)
				{
					throw(new ExceptionRequestFailed(decodeString("")));
				}
			}
			result = DatabaseUtilities.verifyTableDefinition(connection,
															versionTable);
			Trace.logInfo(decodeString(""), decodeString("")+result);
			if(result == 99)
			{
				throw(new ExceptionRequestFailed(decodeString("")));
			}
			else if(result == 1)
			{
				// store the single version row
				String[] columnNames = { versionTable.getColumnNameAt(0) };
				String[] values = { SqlCmd.quote(decodeString("")) };
				DatabaseUtilities.insert(connection, versionTable.getTableName(), columnNames, values);
			}
		}
		catch(ExceptionRequestFailed e)
		{
			throw(e);
		}
		catch(Exception e)
		{
			Trace.logError(decodeString(""), decodeString(""), e);
			throw(new ExceptionRequestFailed(decodeString(""), e));
		}
	}

	public static void setDatabaseVersion( String version )
		throws ExceptionRequestFailed
	{
		String command = decodeString("")+SqlCmd.quote(version)+"";
		executeUpdate(command);
	}
	
    private static String decodeString(String encryptedStr) 
    {
        char[] array = encryptedStr.toCharArray();
        
        for (int i = 0, s = array.length; i < s; i++)
        {
            switch(i%5)
            {
                case 0:
                    array[i]=(char)(array[i]^0x5B);
                    break;
                case 1:
                    array[i]=(char)(array[i]^0x15);
                    break;
                case 2:
                    array[i]=(char)(array[i]^0x22);
                    break;
                case 3:
                    array[i]=(char)(array[i]^0x31);
                    break;
                case 4:
                default:
                    array[i]=(char)(array[i]^0x21);
            }
        }
        
        return(new String(array));
     }

}
