package com.valtarex.avworks.services;

import com.valtarex.lib.database.DBaseRequestQueryResults;
import com.valtarex.lib.database.DatabaseUtilities;
import com.valtarex.lib.database.DefaultTableDefinition;
import com.valtarex.lib.database.SqlCmd;
import com.valtarex.lib.database.TableDefinition;
import com.valtarex.lib.debug.Trace;
import com.valtarex.lib.exceptions.ExceptionRequestFailed;
import com.valtarex.lib.util.ResourceManager;

import java.sql.Connection;

public class CustomFieldLabelsDb
{
	static ResourceManager resourceManager = ResourceManager.getManager(decodeString(""));
    
    protected static DefaultTableDefinition tableDefinition = 
        new DefaultTableDefinition(decodeString(""));
	static
	{
		tableDefinition.addColumn(decodeString(""), decodeString(""), null, true);

        tableDefinition.addColumn(decodeString(""), decodeString(""), null);

        tableDefinition.addColumn(decodeString(""), decodeString(""), null);
	}

	public static TableDefinition getTableDefinition()
	{
		return(tableDefinition);
	}

	public static void add( int labelIndex, String singular, String plural )
		throws ExceptionRequestFailed
	{
		if(singular == null || plural == null)
		{
			Trace.logError(decodeString(""), decodeString(""));
			throw(new ExceptionRequestFailed());
		}
		StringBuffer query = new StringBuffer();
		query.append(decodeString(""));
		query.append(decodeString(""));
		query.append(decodeString(""));
		query.append(decodeString(""));
		query.append(decodeString(""));
		query.append(decodeString(""));
		query.append(decodeString(""));
		query.append(decodeString(""));
		query.append(Integer.toString(labelIndex)+decodeString(""));
		query.append(SqlCmd.quote(singular)+decodeString(""));
		query.append(SqlCmd.quote(plural)+" ");
		query.append(decodeString(""));
		int updatesDone = DatabaseSession.executeUpdate(query.toString());
		if(updatesDone != 1)
		{
			Trace.logError(decodeString(""), decodeString(""));
			throw(new ExceptionRequestFailed());
		}
	}

	public static boolean isLabelDefined( int labelIndex )
		throws ExceptionRequestFailed
	{
		StringBuffer query = new StringBuffer();
		query.append(decodeString(""));
		query.append(Integer.toString(labelIndex)+decodeString(""));
		int queryId = DatabaseSession.executeQuery(query.toString());
		DBaseRequestQueryResults dbResults = 
			DatabaseSession.getQueryResults(queryId, 1);
			DatabaseSession.closeQuery(queryId);
		int rowCount = dbResults.getRowCount();
		boolean labelDefined = false;
		if(rowCount > 0) labelDefined = true;
		return(labelDefined);
	}

	public static void setSingular( int labelIndex, String singular )
		throws ExceptionRequestFailed
	{
		if(singular == null)
		{
			Trace.logError(decodeString(""), decodeString(""));
			throw(new ExceptionRequestFailed());
		}
		boolean labelDefined = isLabelDefined(labelIndex);
		if(!labelDefined)
		{
			Trace.logInfo(decodeString(""), decodeString(""));
			add(labelIndex, "", "");
		}
		StringBuffer query = new StringBuffer();
		query.append(decodeString(""));
		query.append(decodeString("")+SqlCmd.quote(singular)+" ");
		query.append(decodeString("")+Integer.toString(labelIndex)+decodeString(""));
		int updatesDone = DatabaseSession.executeUpdate(query.toString());
		if(updatesDone != 1)
		{
			return;
		}
	}

	public static String getSingular( int labelIndex )
		throws ExceptionRequestFailed
	{
		StringBuffer query = new StringBuffer();
		query.append(decodeString(""));
		query.append(Integer.toString(labelIndex)+decodeString(""));
		int queryId = DatabaseSession.executeQuery(query.toString());
		DBaseRequestQueryResults dbResults = 
			DatabaseSession.getQueryResults(queryId, 1);
		DatabaseSession.closeQuery(queryId);
		int rowCount = dbResults.getRowCount();
		if(rowCount != 1)
		{
			Trace.logInfo(decodeString(""), decodeString("")+labelIndex+decodeString(""));
			switch(labelIndex)
			{
				case 1: return(resourceManager.getString(decodeString("")));

				case 2:	return(resourceManager.getString(decodeString("")));
				case 3: return(resourceManager.getString(decodeString("")));
			}
			Trace.logInfo(decodeString(""), decodeString("")+labelIndex);
			throw(new ExceptionRequestFailed());
		}
		dbResults.nextRow();
		String singular = dbResults.getString(decodeString(""));
		return(singular);
	}

	public static void setPlural( int labelIndex, String plural )
		throws ExceptionRequestFailed
	{
		if(plural == null)
		{
			Trace.logError(decodeString(""), decodeString(""));
			throw(new ExceptionRequestFailed());
		}
		boolean labelDefined = isLabelDefined(labelIndex);
		if(!labelDefined)
		{
			Trace.logInfo(decodeString(""), decodeString(""));
			add(labelIndex, "", "");
		}
		StringBuffer query = new StringBuffer();
		query.append(decodeString(""));
		query.append(decodeString("")+SqlCmd.quote(plural)+" ");
		query.append(decodeString("")+Integer.toString(labelIndex)+decodeString(""));
		int updatesDone = DatabaseSession.executeUpdate(query.toString());
		if(updatesDone != 1)
		{
			return;
		}
	}

	public static String getPlural( int labelIndex )
		throws ExceptionRequestFailed
	{
		StringBuffer query = new StringBuffer();
		query.append(decodeString(""));
		query.append(Integer.toString(labelIndex)+decodeString(""));
		int queryId = DatabaseSession.executeQuery(query.toString());
		DBaseRequestQueryResults dbResults = 
			DatabaseSession.getQueryResults(queryId, 1);
		DatabaseSession.closeQuery(queryId);
		int rowCount = dbResults.getRowCount();
		if(rowCount != 1)
		{
			Trace.logInfo(decodeString(""), decodeString("")+labelIndex+decodeString(""));
			switch(labelIndex)
			{
				case 1: return(resourceManager.getString(decodeString("")));

				case 2:	return(resourceManager.getString(decodeString("")));
				case 3: return(resourceManager.getString(decodeString("")));
			}
			Trace.logInfo(decodeString(""), decodeString("")+labelIndex);
			throw(new ExceptionRequestFailed());
		}
		dbResults.nextRow();
		String plural = dbResults.getString(decodeString(""));
		return(plural);
	}

    public static boolean createCustomFieldLabelsTable()
	{
		Trace.logInfo(decodeString(""), decodeString(""));
		try
		{
			Connection connection = AVWorksService.getConnection();
			DatabaseUtilities.createTable(tableDefinition, connection);
			return(true);
		}
		catch(ExceptionRequestFailed e)
		{
		}
		Trace.logError(decodeString(""), decodeString(""));
		return(false);
	}

    private static String decodeString(String encryptedStr) 
    {
        char[] array = encryptedStr.toCharArray();
        
        for (int i = 0, s = array.length; i < s; i++)
        {
            switch(i%5)
            {
                case 0:
                    array[i]=(char)(array[i]^0x16);
                    break;
                case 2:
                    array[i]=(char)(array[i]^0x71);
                    break;
                case 4:
                default:
                    array[i]=(char)(array[i]^0x24);
                    break;
                case 3:
                    array[i]=(char)(array[i]^0x39);
                    break;
                case 1:
                    array[i]=(char)(array[i]^0x24);
            }
        }
        
        return(new String(array));
     }

}
