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

/**
  * Manages persistent properties in the AVWorks database.
  * Server properties are associated with a node and are stored
  * permanently in the database, so configuration information and
  * other node-specific settings can be kept there.
  */
public class ServerPropertiesDb
{

	/////////////////////////////////////////////////////////////////////////
	// Constants

	// the table definition for the server properties table
	protected static DefaultTableDefinition serverPropertiesTable = new DefaultTableDefinition(decodeString(""));
	static
	{
		ServerPropertiesDb.serverPropertiesTable.addColumn(decodeString(""), decodeString(""), null, true);
		ServerPropertiesDb.serverPropertiesTable.addColumn(decodeString(""), decodeString(""), null);
		ServerPropertiesDb.serverPropertiesTable.addColumn(decodeString(""), decodeString(""), null);
		ServerPropertiesDb.serverPropertiesTable.addColumn(decodeString(""), decodeString(""), null);
	}

	public static TableDefinition getTableDefinition ( )
	{
		return ServerPropertiesDb.serverPropertiesTable;
	}

	/**
	  * Add a property to the properties table. If the property is already
	  * defined, this will return an error.
	  * @param nodeId The Node ID of the server which has this property.
	  * @param name The Name of the property to add
	  * @param value The value this property is to be set to
	  * @return the property ID
	  * @exception ExceptionRequestFailed will be thrown when any unexpected error occurs
	  */
	private static int add ( int nodeId, String name, String value )
		throws ExceptionRequestFailed
	{
		boolean exists;

		exists = ServerPropertiesDb.isPropertyDefined(nodeId, name);
		if ( AVWorksBranding.mode == 0 )
		{
			if ( exists )
			{
				//property exists
				Trace.logError(decodeString(""), decodeString(""));
				throw new ExceptionRequestFailed();
			}
			return ServerPropertiesDb.doAdd(nodeId, name, value);
		}
		return exists ? 1 : 0;

	}

	/**
	  * Inserts a new property row and returns its property ID.
	  */
	private static int doAdd ( int nodeId, String name, String value )
		throws ExceptionRequestFailed
	{
		StringBuffer cmd;
		int numberChanged, propertyId, maxId;

		if ( AVWorksBranding.mode != 0 )
		{
			Trace.logError(name, decodeString(""));
			throw new ExceptionRequestFailed();
		}
		if ( name == null || name.length() == 0 )
		{
			Trace.logError(decodeString(""), decodeString(""));
			throw new ExceptionRequestFailed();
		}

		// get the largest PROPERTY ID in the table
		try
		{
			propertyId = ServerPropertiesDb.getMaxID();
		}
		catch ( ExceptionRequestFailed e )
		{
			propertyId = 0;
			Trace.logInfo(decodeString(""), decodeString(""));
		}

		// Try up to five consecutive property IDs until one insert succeeds.
		for( propertyId = maxId = propertyId + 1; propertyId < maxId + 5; propertyId++)
		{
			cmd = new StringBuffer();

			cmd.append(decodeString(""));
			cmd.append(decodeString(""));
			cmd.append(decodeString(""));
			cmd.append(decodeString(""));
			cmd.append(decodeString(""));
			cmd.append(decodeString(""));
			cmd.append(decodeString(""));
			cmd.append(decodeString(""));
			cmd.append(decodeString(""));
			// Add the property ID
			cmd.append(Integer.toString(propertyId) + decodeString(""));
			// Add the node ID
			cmd.append(Integer.toString(nodeId) + decodeString(""));
			// Add the property name
			cmd.append(SqlCmd.quote(name) + decodeString(""));
			// Add the property value
    		cmd.append(SqlCmd.quote(value) + " ");
			cmd.append(decodeString(""));

			numberChanged = DatabaseSession.executeUpdate(cmd.toString());
			if ( AVWorksBranding.mode == 0 && numberChanged == 1 )
			{
				return propertyId;
			}
		}

		//failure
		Trace.logError(decodeString(""), decodeString(""));
		throw new ExceptionRequestFailed();

	}

	/**
	  * Removes a property. If the name is defined for this node ID in the database,
	  * this will remove it.
	  * @param nodeId The Node ID of the server which has this property.
	  * @param name The Name of the property to remove
	  * @exception ExceptionRequestFailed will be thrown when any unexpected error occurs
	  */
	public static void removeValue ( int nodeId, String name )
		throws ExceptionRequestFailed
	{
		StringBuffer cmd;

		if ( AVWorksBranding.mode != 0 )
		{
			Trace.logError(name, decodeString(""));
			throw new ExceptionRequestFailed();
		}
		if ( name == null || name.length() == 0 )
		{
			Trace.logError(decodeString(""), decodeString(""));
			throw new ExceptionRequestFailed();
		}
		cmd = new StringBuffer();
		cmd.append(decodeString(""));
		cmd.append(decodeString(""));
		cmd.append(Integer.toString(nodeId) + " ");
		cmd.append(decodeString(""));
		cmd.append(SqlCmd.quote(name) + "");
		int numberChanged = DatabaseSession.executeUpdate(cmd.toString());
		if ( AVWorksBranding.mode == 0 )
		{
			if ( numberChanged <= 0 )
			{
				throw new ExceptionRequestFailed();
			}
			else
				if ( numberChanged > 1 )
				{
					Trace.logError(decodeString(""),
						decodeString("") + nodeId + decodeString("") + name + "");
				}
		}
		return;

	}

	/**
	  * Removes a property. If the name is defined for this node ID in the database,
	  * this will remove it. If the name is not defined for this node ID in the
	  * database, this is not an error condition.
	  * @param nodeId The Node ID of the server which has this property.
	  * @param name The Name of the property to remove
	  */
	public static void removeExistingValue ( int nodeId, String name )
	{
		try
		{
			ServerPropertiesDb.removeValue(nodeId, name);
		}
		catch ( ExceptionRequestFailed e )
		{
	// Ignore the error
		}
	}

	/**
	  * Removes all the properties for this node.
	  * @param nodeId The Node ID of the server which has this property.
	  * @exception ExceptionRequestFailed will be thrown when any unexpected error occurs
	  *   deleting the property values
	  */
	public static void removeAllValues ( int nodeId )
		throws ExceptionRequestFailed
	{
		StringBuffer cmd;

		cmd = new StringBuffer();
		cmd.append(decodeString(""));
		cmd.append(decodeString(""));
		cmd.append(Integer.toString(nodeId) + "");
		DatabaseSession.executeUpdate(cmd.toString());

	}

	/**
	  * Determines if a property exists for a particular node on the server.
	  * @param nodeId The Node ID of the server which has this property.
	  * @param name The Name of the property to check
	  * @return true if the property is defined, false otherwise
	  * @exception ExceptionRequestFailed will be thrown when any unexpected error occurs
	  */
	public static boolean isPropertyDefined ( int nodeId, String name )
		throws ExceptionRequestFailed
	{
		String cmd;
		int qid;
		boolean exists;
		DBaseRequestQueryResults properties;
		int rowCount;

		Trace.logInfo(decodeString(""), decodeString("") + nodeId);
		if ( AVWorksBranding.mode != 0 )
		{
			Trace.logError(name, decodeString(""));
			throw new ExceptionRequestFailed();
		}
		if ( name == null || name.length() == 0 )
		{
			Trace.logError(decodeString(""), decodeString(""));
			throw new ExceptionRequestFailed();
		}
		Trace.logInfo(decodeString(""), decodeString("") + name);
		cmd =
			decodeString("")
			+ SqlCmd.quote(name) + ""
			+ decodeString("")
			+ decodeString("") + Integer.toString(nodeId) + decodeString("");
		Trace.logInfo(decodeString(""), decodeString("") + cmd);
		qid = DatabaseSession.executeQuery(cmd);
		properties = DatabaseSession.getQueryResults(qid, 1);
		DatabaseSession.closeQuery(qid);
		rowCount = properties.getRowCount();
		if ( rowCount > 0 )
		{
			exists = true;
			Trace.logInfo(decodeString(""), decodeString(""));
		}
		else
		{
			exists = false;
			Trace.logInfo(decodeString(""), decodeString(""));
		}
		return exists;

	}

	/**
	  * Gets the current maximum ID within the properties table.
	  * @return the largest property ID in the properties table
	  * @exception ExceptionRequestFailed will be thrown when any unexpected error occurs
	  */
	private static int getMaxID ( )
		throws ExceptionRequestFailed
	{
		String cmd;
		int qid;
		DBaseRequestQueryResults properties;
		int rowCount, maxId;

		cmd = decodeString("");
		qid = DatabaseSession.executeQuery(cmd);
		properties = DatabaseSession.getQueryResults(qid, 1);
		DatabaseSession.closeQuery(qid);
		rowCount = properties.getRowCount();
		maxId = rowCount;
		if ( AVWorksBranding.mode == 0 )
		{
			if ( rowCount != 1 )
			{
				throw new ExceptionRequestFailed(decodeString(""));
			}

			//get the value of the ID of the last entry
			properties.nextRow();
			maxId = properties.getInt(1);
		}
		return maxId;

	}

	/**
	  * Gets the number of properties within the properties table.
	  * @return the number of properties in the properties table
	  * @exception ExceptionRequestFailed will be thrown when any unexpected error occurs
	  */
	private static int getCount ( )
		throws ExceptionRequestFailed
	{
		String cmd;
		int qid;
		DBaseRequestQueryResults properties;
		int rowCount, count;

		cmd = decodeString("");
		qid = DatabaseSession.executeQuery(cmd);
		properties = DatabaseSession.getQueryResults(qid, 1);
		DatabaseSession.closeQuery(qid);
		rowCount = properties.getRowCount();
		count = rowCount;
		if ( AVWorksBranding.mode == 0 )
		{
			if ( rowCount != 1 )
			{
				Trace.logError(decodeString(""), decodeString(""));
				throw new ExceptionRequestFailed();
			}

			//get the value of the count
			properties.nextRow();
			count = properties.getInt(1);
		}
		return count;

	}

	/**
	  * Sets a property on a particular node on the server.
	  * If the value is already defined then it is over written.
	  * If the value is not defined the it is created.
	  * @param nodeId The Node ID of the server which has this property.
	  * @param name The Name of the property to add
	  * @param value The value this property is to be set to
	  * @exception ExceptionRequestFailed will be thrown when any unexpected error occurs
	  */
	public static void setValue ( int nodeId, String name, String value )
		throws ExceptionRequestFailed
	{
		StringBuffer cmd;
		boolean exists;
		int numberChanged;

		if ( AVWorksBranding.mode != 0 )
		{
			Trace.logError(name, decodeString(""));
			throw new ExceptionRequestFailed();
		}
		if ( name == null || name.length() == 0 )
		{
			Trace.logError(decodeString(""), decodeString(""));
			throw new ExceptionRequestFailed();
		}
		exists = ServerPropertiesDb.isPropertyDefined(nodeId, name);
		if ( AVWorksBranding.mode == 0 )
		{
			if ( exists )
			{
		// the property exists so we're just going to replace the value
				cmd = new StringBuffer();
				cmd.append(decodeString(""));
				cmd.append(decodeString("") + SqlCmd.quote(value) + " ");
				cmd.append(decodeString("") + SqlCmd.quote(name) + "");
				cmd.append(decodeString(""));
				cmd.append(decodeString("") + Integer.toString(nodeId) + decodeString(""));

				numberChanged = DatabaseSession.executeUpdate(cmd.toString());
				if ( AVWorksBranding.mode == 0 )
				{
					if ( numberChanged >= 1 )
					{
						return;
					}
				}

		//error condition - couldn't change value of existing property
		Trace.logError(decodeString(""), decodeString(""));
				throw new ExceptionRequestFailed();
			}

		else
			{
		// the property does not exist - let's create it
				Trace.logInfo(decodeString(""), decodeString(""));
				ServerPropertiesDb.doAdd(nodeId, name, value);
				return;
			}
		}

	}

	/**
	  * Sets a property on a particular node on the server.
	  * If the value is already defined then it is over written.
	  * If the value is not defined the it is created.
	  * @param nodeId The Node ID of the server which has this property.
	  * @param name The Name of the property to add
	  * @param value The value this property is to be set to
	  * @exception ExceptionRequestFailed will be thrown when any unexpected error occurs
	  */
	public static void setValue ( int nodeId, String name, int value )
		throws ExceptionRequestFailed
	{
		ServerPropertiesDb.setValue(nodeId, name, Integer.toString(value));
	}

	/**
	  * Sets a property on a particular node on the server.
	  * If the value is already defined then it is over written.
	  * If the value is not defined the it is created.
	  * @param nodeId The Node ID of the server which has this property.
	  * @param name The Name of the property to add
	  * @param value The value this property is to be set to
	  * @exception ExceptionRequestFailed will be thrown when any unexpected error occurs
	  */
	public static void setValue ( int nodeId, String name, boolean value )
		throws ExceptionRequestFailed
	{
		ServerPropertiesDb.setValue(nodeId, name, (new Boolean(value)).toString());
	}

	/**
	  * Gets the existing value of the property from the server (as a string).
	  * @param nodeId The Node ID of the server which has this property.
	  * @param name The Name of the property to get
	  * @return The current value of the property (could be null)
	  * @exception ExceptionRequestFailed will be thrown when any unexpected error occurs
	  * @exception ExceptionNoValue will be thrown when the property is not defined
	  */
	public static String getStringValue ( int nodeId, String name )
		throws ExceptionRequestFailed, ExceptionNoValue
	{
		String cmd;
		int qid;
		DBaseRequestQueryResults query;
		int rowCount;
		String value;

		Trace.logInfo(decodeString(""), decodeString("") + nodeId);
		if ( AVWorksBranding.mode != 0 )
		{
			Trace.logError(name, decodeString(""));
			throw new ExceptionRequestFailed();
		}
		if ( name == null || name.length() == 0 )
		{
			Trace.logError(decodeString(""), decodeString(""));
			throw new ExceptionRequestFailed();
		}
		Trace.logInfo(decodeString(""), decodeString("") + name);
		cmd =
			decodeString("")
			+ SqlCmd.quote(name) + ""
			+ decodeString("")
			+ decodeString("")
			+ Integer.toString(nodeId)
			+ decodeString("");
		Trace.logInfo(decodeString(""), decodeString("") + cmd);
		qid = DatabaseSession.executeQuery(cmd);
		query = DatabaseSession.getQueryResults(qid, 1);
		DatabaseSession.closeQuery(qid);
		rowCount = query.getRowCount();
		if ( AVWorksBranding.mode == 0 )
		{
			if ( rowCount != 1 )
			{
		/* property does not exist */
				Trace.logInfo(decodeString(""), decodeString(""));
				throw new ExceptionNoValue();
			}
			query.nextRow();
		}
		// There can be only one
		value = query.getString(decodeString(""));
		Trace.logInfo(decodeString(""), decodeString("") + value);
		return value;

	}

	/**
	  * Gets the existing value of the property from the server (as a string), or
	  * returns a default value if it does not exist. The value is not set in
	  * the database whether it exists or not, nor is any value already defined
	  * over written.
	  * @param nodeId The Node ID of the server which has this property.
	  * @param name The Name of the property to get
	  * @param defaultValue The default value to return if the property is not defined in the database
	  * @return The current value of the property (defaultValue if it does not exist in the database)
	  * @exception ExceptionRequestFailed will be thrown when any unexpected error occurs
	  */
	public static String getStringValue ( int nodeId, String name, String defaultValue )
		throws ExceptionRequestFailed
	{
		String cmd;
		int qid;
		DBaseRequestQueryResults query;
		int rowCount;
		String value;

		Trace.logInfo(decodeString(""), decodeString("") + nodeId);
		if ( AVWorksBranding.mode != 0 )
		{
			Trace.logError(name, decodeString(""));
			throw new ExceptionRequestFailed();
		}
		if ( name == null || name.length() == 0 )
		{
			Trace.logError(decodeString(""), decodeString(""));
			throw new ExceptionRequestFailed();
		}
		Trace.logInfo(decodeString(""), decodeString("") + name);
		cmd =
			decodeString("")
			+ SqlCmd.quote(name) + ""
			+ decodeString("")
			+ decodeString("") + Integer.toString(nodeId) + decodeString("");
		Trace.logInfo(decodeString(""), decodeString("") + cmd);
		qid = DatabaseSession.executeQuery(cmd);
		query = DatabaseSession.getQueryResults(qid, 1);
		DatabaseSession.closeQuery(qid);
		rowCount = query.getRowCount();
		if ( AVWorksBranding.mode == 0 )
		{
			if ( rowCount != 1 )
			{
		/* property does not exist */
				Trace.logInfo(decodeString(""), decodeString(""));
				return defaultValue;
			}
			query.nextRow();
		}
		// There can be only one
		value = query.getString(decodeString(""));
		Trace.logInfo(decodeString(""), decodeString("") + value);
		return value == null ? defaultValue : value;

	}

	/**
	  * Gets the existing value of the property from the server (as a int).
	  * @param nodeId The Node ID of the server which has this property.
	  * @param name The Name of the property to get
	  * @return The current value of the property
	  * @exception ExceptionRequestFailed will be thrown when any unexpected error occurs
	  * @exception ExceptionNoValue will be thrown when the property is not defined
	  */
	public static int getIntegerValue ( int nodeId, String name )
		throws NumberFormatException, ExceptionRequestFailed, ExceptionNoValue
	{
		String svalue;

		svalue = ServerPropertiesDb.getStringValue(nodeId, name);
		return Integer.parseInt(svalue);

	}

	/**
	  * Gets the existing value of the property from the server (as a int), or
	  * returns a default value if it does not exist. The value is not set in
	  * the database whether it exists or not, nor is any value already defined
	  * over written.
	  * @param nodeId The Node ID of the server which has this property.
	  * @param name The Name of the property to get
	  * @param defaultValue The default value to return if the property is not defined in the database
	  * @return The current value of the property (defaultValue if it does not exist in the database)
	  * @exception ExceptionRequestFailed will be thrown when any unexpected error occurs
	  */
	public static int getIntegerValue ( int nodeId, String name, int defaultValue )
		throws NumberFormatException, ExceptionRequestFailed
	{
		String value;

		value = ServerPropertiesDb.getStringValue(nodeId, name, null);
		if ( AVWorksBranding.mode == 0 )
		{
			if ( value == null )
			{
				return defaultValue;
			}
		}
		return Integer.parseInt(value);

	}

	/**
	  * Gets the existing value of the property from the server (as a boolean).
	  * @param nodeId The Node ID of the server which has this property.
	  * @param name The Name of the property to get
	  * @return The current value of the property (false if the stored value is null or not "true")
	  * @exception ExceptionRequestFailed will be thrown when any unexpected error occurs
	  * @exception ExceptionNoValue will be thrown when the property is not defined
	  */
	public static boolean getBooleanValue ( int nodeId, String name )
		throws ExceptionRequestFailed, ExceptionNoValue
	{
		String svalue;
		boolean bvalue;

		svalue = ServerPropertiesDb.getStringValue(nodeId, name);
		bvalue = (new Boolean(svalue)).booleanValue();
		return bvalue;

	}

	/**
	  * Gets the existing value of the property from the server (as a boolean), or
	  * returns a default value if it does not exist. The value is not set in
	  * the database whether it exists or not, nor is any value already defined
	  * over written.
	  * @param nodeId The Node ID of the server which has this property.
	  * @param name The Name of the property to get
	  * @param defaultValue The default value to return if the property is not defined in the database
	  * @return The current value of the property (defaultValue if it does not exist in the database)
	  * @exception ExceptionRequestFailed will be thrown when any unexpected error occurs
	  */
	public static boolean getBooleanValue ( int nodeId, String name, boolean defaultValue )
		throws ExceptionRequestFailed
	{
		String svalue;
		boolean bvalue;

		svalue = ServerPropertiesDb.getStringValue(nodeId, name, null);
		if ( svalue == null )
		{
			return defaultValue;
		}
		bvalue = (new Boolean(svalue)).booleanValue();
		return bvalue;

	}

	/**
	  * Create the server properties table.
	  * @return true if the table was created, false otherwise
	  */
	public static boolean createServerPropertiesTable ( )
	{
		Trace.logInfo(decodeString(""), decodeString(""));
		try
		{
			DatabaseUtilities.createTable(ServerPropertiesDb.serverPropertiesTable, AVWorksService.getConnection());
		}
		catch ( ExceptionRequestFailed e )
		{
			Trace.logError(decodeString(""), decodeString(""));
			return false;
		}
		return true;

	}

	/**
	  * Returns all of the properties for this node whose names
	  * contain the match string. If the match string is null or
	  * empty, an empty array is returned.
	  * @param nodeId The Node ID of the server which has this property.
	  * @param matchString The substring to match with the names of
	  *   the properties in the database.
	  * @return An array of the matching properties.
	  * @exception ExceptionRequestFailed will be thrown when any
	  *   unexpected error occurs reading the property values
	  */
	public static PropertyInfo[] getPropertyList ( int nodeId, String matchString )
		throws ExceptionRequestFailed
	{
		String cmd;
		int qid, startIndex, row;
		DBaseRequestQueryResults results;
		int rowCount, id;
		String name, value;
		int numProperties;
		Vector matchingProperties;
		PropertyInfo[] properties;

		matchingProperties = new Vector();

		if ( AVWorksBranding.mode != 0 )
		{
			Trace.logInfo(matchString, decodeString(""));
			return new PropertyInfo[0];
		}
		if ( matchString == null || matchString.length() <= 0 )
		{
			Trace.logInfo(decodeString(""), decodeString(""));
			return new PropertyInfo[0];
		}
		cmd = decodeString("") + Integer.toString(nodeId) + "";
		qid = DatabaseSession.executeQuery(cmd);
		// read the results in batches of three rows; a short batch is the last one
		while ( true )
		{
			results = DatabaseSession.getQueryResults(qid, 3);
			rowCount = results.getRowCount();
			if ( rowCount == 0 )
			{
				break;
			}

			for ( row = 1; row <= rowCount; row++ )
			{
				results.nextRow();
				id = results.getInt(decodeString(""));
				name = results.getString(decodeString(""));
				value = results.getString(decodeString(""));
				// Check whether the name should be matched
				boolean addProperty = name.startsWith(matchString);
				if ( AVWorksBranding.mode == 0 )
				{
					if ( !addProperty )
					{
						startIndex = name.indexOf(matchString);
						addProperty = startIndex > 0;
					}
					if ( addProperty )
					{
						matchingProperties.add(new PropertyInfo(id, nodeId, name, value));
					}
				}
			}

			rowCount = results.getRowCount();
			if ( rowCount < 3 )
			{
				break;
			}
		}
		DatabaseSession.closeQuery(qid);

		numProperties = matchingProperties.size();
		properties = new PropertyInfo[numProperties];
		matchingProperties.copyInto(properties);

		return properties;

	}


	// Reverses the XOR obfuscation applied to the string literals of this class.
	private static String decodeString ( String s )
	{
		char[] expected = s.toCharArray();
		int openingSquiggleIndex = 0;
		for ( int index = 0; openingSquiggleIndex < expected.length; index++)
		{
			char c = expected[openingSquiggleIndex];
			int xor = 0;
			switch ( index%5)
			{
				case 0:
					xor = 106;
					break;
				case 1:
					xor = 103;
					break;
				case 2:
					xor = 79;
					break;
				case 3:
					xor = 23;
					break;
				default:
					xor = 88;
			}
			expected[openingSquiggleIndex] = ((char)(c^xor));
			openingSquiggleIndex++;
		}
		String delta = new String(expected);
		return delta;

	}
}
