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
 * Manages records in the options table, which is used to store arbitrary name/value data pairs.
 * <p>
 * All of the methods in this class use a shared database connection managed by the DatabaseSession class.
 * <p>
 * All of the get/set methods (getBooleanValue, getIntegerValue, etc) are provided for convenience to allow the caller to read/write values of various types.
 */
public class OptionsDb
{

	protected static DefaultTableDefinition optionsTable = new DefaultTableDefinition(decode(""))
	{
		@Override
		public String getPrimaryKeyString()
		{
			return decode("");
		}

		/** Decodes a string constant that was XOR-encoded with a five-character key. */
		private String decode(String s)
		{
			char[] chars = s.toCharArray();
			for (int i = 0; i < chars.length; i++)
			{
				int key;
				switch (i % 5)
				{
					case 0:
						key = 101;
						break;
					case 1:
						key = 94;
						break;
					case 2:
						key = 91;
						break;
					case 3:
						key = 101;
						break;
					default:
						key = 15;
						break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			return new String(chars);
		}
	};
	
	static
	{
		optionsTable.addColumn(decode(""), decode(""), null, true);
		optionsTable.addColumn(decode(""), decode(""), null);
		optionsTable.addColumn(decode(""), decode(""), null);
	}
	
	/** Return the structure of the options database table. */
	public static TableDefinition getTableDefinition() 
	{
		return optionsTable;
	}
	
	
	/**
	 * Add a new option name/value pair.
	 * @param name The option name.
	 * @param value The option's new value.
	 * @throws ExceptionRequestFailed Thrown if the option is already defined or the database access fails.
	 */
	private static void add(String name, String value) throws ExceptionRequestFailed
	{
		if (isOptionDefined(name))
		{
			Trace.logError(decode(""), decode(""));
			throw new ExceptionRequestFailed();
		}
		doAdd(name, value);
	}

	/**
	 * Insert a new option row into the options table.
	 * @param name The option name.
	 * @param value The option's new value.
	 * @throws ExceptionRequestFailed Thrown if the name is null or empty.
	 */
	private static void doAdd(String name, String value) throws ExceptionRequestFailed
	{
		if (name == null)
		{
			Trace.logError(decode(""), decode(""));
			throw new ExceptionRequestFailed();
		}
		if (name.length() == 0)
		{
			Trace.logError(decode(""), decode(""));
			throw new ExceptionRequestFailed();
		}
		StringBuffer sb = new StringBuffer();
		sb.append(decode(""));
		sb.append(decode(""));
		sb.append(decode(""));
		sb.append(decode(""));
		sb.append(decode(""));
		sb.append(decode(""));
		sb.append(decode(""));
		sb.append(decode(""));
		sb.append(SqlCmd.quote(name) + decode(""));
		sb.append(SqlCmd.quote(value) + " ");
		sb.append(decode(""));
		DatabaseSession.executeUpdate(sb.toString());
	}


	/**
	 * Indicate whether an option with the specified name has been defined.
	 * @param optionName The option name.
	 * @return <code>true</code> if the option has been defined.
	 * @throws ExceptionRequestFailed Thrown if the name is null or empty, or an exception occurs while accessing the database.
	 */
	public static boolean isOptionDefined(String optionName) throws ExceptionRequestFailed
	{
		if (optionName == null)
		{
			Trace.logError(decode(""), decode(""));
			throw new ExceptionRequestFailed();
		}
		if (optionName.length() == 0)
		{
			Trace.logError(decode(""), decode(""));
			throw new ExceptionRequestFailed();
		}
		String sql = new StringBuffer().append(decode(""))
			.append(SqlCmd.quote(optionName))
			.append(decode("")).toString();
		int queryId = DatabaseSession.executeQuery(sql);
		DBaseRequestQueryResults results = DatabaseSession.getQueryResults(queryId, 1);
		DatabaseSession.closeQuery(queryId);
		return (results.getRowCount() > 0);
	}
	

	/**
	 * Returns the number of options found in the database.
	 * @return The number of options found in the database.
	 * @throws ExceptionRequestFailed Thrown if an error occurs while accessing the database.
	 */
	private static int getCount() throws ExceptionRequestFailed
	{
		String sql = decode("");
		int queryId = DatabaseSession.executeQuery(sql);
		DBaseRequestQueryResults results = DatabaseSession.getQueryResults(queryId, 1);
		DatabaseSession.closeQuery(queryId);
		int qryRowCount = results.getRowCount();
		if (qryRowCount != 1)
		{
			Trace.logError(decode(""), decode(""));
			throw new ExceptionRequestFailed();
		}
		results.nextRow();
		int count = results.getInt(1);
		return count;
	}

	
	/**
	 * Set the value of the specified option. If the option has not been defined, then a new entry will be added; otherwise, the current entry will be updated.
	 * <p> 
	 * @param optionName The name of the option to be changed.
	 * @param value The new value associated with the specified option.
	 * @throws ExceptionRequestFailed - Thrown if an error occurs while accessing the database.
	 */
	public static void setValue(String optionName, String value) throws ExceptionRequestFailed
	{
		if (optionName == null)
		{
			Trace.logError(decode(""), decode(""));
			throw new ExceptionRequestFailed();
		}
		if (optionName.length() == 0)
		{
			Trace.logError(decode(""), decode(""));
			throw new ExceptionRequestFailed();
		}
		try
		{
			String oldValue = getStringValue(optionName);
			if (oldValue.equals(value))
			{
				return;
			}
		}
		catch (ExceptionRequestFailed ex)
		{
			if (value == null)
			{
				return;
			}
		}
		catch (ExceptionNoValue ex)
		{
			// a row whose value is null is updated, not added
			if (!isOptionDefined(optionName))
			{
				Trace.logInfo(decode(""), decode(""));
				doAdd(optionName, value);
				return;
			}
		}
		StringBuffer sb = new StringBuffer();
		sb.append(decode(""));
		sb.append(decode("") + (SqlCmd.quote(value) + " "));
		sb.append(decode(""));
		sb.append(SqlCmd.quote(optionName) + decode(""));
		int rowsUpdated = DatabaseSession.executeUpdate(sb.toString());
		if (rowsUpdated < 1)
		{
			Trace.logError(decode(""), decode(""));
			throw new ExceptionRequestFailed();
		}
	}
	
	/**
	 * Set the value of the specified option. If the option has not been defined, then a new entry will be added; otherwise, the current entry will be updated.
	 * <p> 
	 * @param optionName The name of the option to be changed.
	 * @param value The new value associated with the specified option.
	 * @throws ExceptionRequestFailed - Thrown if an error occurs while accessing the database.
	 */
	public static void setValue(String optionName, int value) throws ExceptionRequestFailed
	{
		setValue(optionName, Integer.toString(value));
	}
	
	/**
	 * Set the value of the specified option. If the option has not been defined, then a new entry will be added; otherwise, the current entry will be updated.
	 * <p> 
	 * @param optionName The name of the option to be changed.
	 * @param value The new value associated with the specified option.
	 * @throws ExceptionRequestFailed - Thrown if an error occurs while accessing the database.
	 */
	public static void setValue(String optionName, boolean value) throws ExceptionRequestFailed
	{
		setValue(optionName, new Boolean(value).toString());
	}
	
	/**
	 * Return the option's string value. 
	 * @param optionName The option's name
	 * @return The option's string value.
	 * @throws ExceptionRequestFailed - Thrown if an error occurs while accessing the database.
	 * @throws ExceptionNoValue - Thrown if the specified option is not defined.
	 */
	public static String getStringValue(String optionName) throws ExceptionRequestFailed, ExceptionNoValue
	{
		String ret = getStringValue(optionName, null);
		if (ret == null)
		{
			Trace.logInfo(decode(""), decode(""));
			throw new ExceptionNoValue();
		}
		return ret;
	}
	
	/**
	 * Return the option's string value, or the specified default string if the option is not defined.
	 * @param optionName The option's name
	 * @param defString The option's default string value.
	 * @return The option's string value. If the option name is not defined, then return the specified default string.
	 * @throws ExceptionRequestFailed - Thrown if an error occurs while accessing the database.
	 */
	public static String getStringValue(String optionName, String defString) throws ExceptionRequestFailed
	{
		if (optionName == null)
		{
			Trace.logError(decode(""), decode(""));
			throw new ExceptionRequestFailed();
		}
		if (optionName.length() == 0)
		{
			Trace.logError(decode(""), decode(""));
			throw new ExceptionRequestFailed();
		}
		String sql = new StringBuffer().append(decode(""))
			.append(SqlCmd.quote(optionName))
			.append(decode("")).toString();
		int queryId = DatabaseSession.executeQuery(sql);
		DBaseRequestQueryResults results = DatabaseSession.getQueryResults(queryId, 1);
		DatabaseSession.closeQuery(queryId);
		int qryRowCount = results.getRowCount();
		String optionValue = null;
		if (qryRowCount == 1)
		{
			results.nextRow();
			optionValue = results.getString(decode(""));
		}
		else
		{
			Trace.logInfo(decode(""), 
				new StringBuffer().append(decode("")).append(optionName).append(decode("")).append(defString).toString());
			return defString;
		}
		Trace.logInfo(decode(""), new StringBuffer().append(decode("")).append(optionValue).toString());
		if (optionValue == null)
		{
			optionValue = defString;
		}
		return optionValue;
	}
	
	/**
	 * Return the option's integer value. 
	 * @param optionName The option's name
	 * @return The option's integer value.
	 * @throws NumberFormatException - Thrown if the option's value is not a valid integer.
	 * @throws ExceptionRequestFailed - Thrown if an error occurs while accessing the database.
	 * @throws ExceptionNoValue - Thrown if the option is not defined.
	 */
	public static int getIntegerValue(String optionName) throws NumberFormatException, ExceptionRequestFailed, ExceptionNoValue
	{
		String optionValue = getStringValue(optionName);
		return Integer.parseInt(optionValue);
	}

	/**
	 * Return the option's integer value, or the specified default value if the option is not defined.
	 * @param optionName The option's name
	 * @param defaultValue The option's default integer value.
	 * @return The option's integer value. If the option name is not defined, then return the specified default value.
	 * @throws NumberFormatException - Thrown if the option's value is not a valid integer.
	 * @throws ExceptionRequestFailed - Thrown if an error occurs while accessing the database.
	 */
	public static int getIntegerValue(String optionName, int defaultValue) throws NumberFormatException, ExceptionRequestFailed, ExceptionNoValue
	{
		String ret = getStringValue(optionName, null);
		int optionValue = defaultValue;
		if (ret != null)
		{
			optionValue = Integer.parseInt(ret);
		}
		return optionValue;
	}

	/**
	 * Return the option's boolean value. 
	 * @param optionName The option's name
	 * @return The option's boolean value.
	 * @throws ExceptionRequestFailed - Thrown if an error occurs while accessing the database.
	 * @throws ExceptionNoValue - Thrown if the option is not defined.
	 */
	public static boolean getBooleanValue(String optionName) throws ExceptionRequestFailed, ExceptionNoValue
	{
		String booleanString= getStringValue(optionName);
		return (new Boolean(booleanString)).booleanValue(); 
	}
	
	/** 
	 * Return the option's boolean value, or the specified default value if the option is not defined.  
	 * @param optionName The option's name
	 * @param defaultValue The option's default boolean value.
	 * @return The option's boolean value. If the option is not defined, then return the specified default value.
	 * @throws ExceptionRequestFailed - Thrown if an error occurs while accessing the database.
	 */
	public static boolean getBooleanValue(String optionName, boolean defaultValue) throws ExceptionRequestFailed
	{
		String booleanString = getStringValue(optionName, null);
		if (booleanString == null)
		{
			return defaultValue;
		}
		return (new Boolean(booleanString)).booleanValue(); 
	}
	
	/**
	 * Remove an option definition from the database. 
	 * @param optionName The name of the option to be removed. 
	 */
	public static void removeValue(String optionName) throws ExceptionRequestFailed
	{
		if (optionName == null)
		{
			Trace.logError(decode(""),
				new StringBuffer().append(decode("")).append(optionName).append("").toString());
			throw new ExceptionRequestFailed();
		}
		if (optionName.length() == 0)
		{
			Trace.logError(decode(""),
				new StringBuffer().append(decode("")).append(optionName).append("").toString());
			throw new ExceptionRequestFailed();
		}
		String sql = new StringBuffer().append(decode("")).append(decode("")).append(SqlCmd.quote(optionName)).append("").toString();
		int cmdStatus = DatabaseSession.executeUpdate(sql);
		if (cmdStatus <= 0)
		{
			throw new ExceptionRequestFailed();
		}
		if (cmdStatus > 1)
		{
			Trace.logError(decode(""), new StringBuffer().append(decode("")).append(optionName).append("").toString());
		}
	}
	

	/**
	 * Returns an array containing information for the options whose name matches the specified pattern.
	 * @param optionNamePattern The name pattern. If it is null or empty, an empty array is returned.
	 * @return An array of OptionInfo objects.
	 * @throws ExceptionRequestFailed Thrown if an error occurs while accessing the database.
	 */
	public static OptionInfo[] getOptionList(String optionNamePattern) throws ExceptionRequestFailed
	{
		Vector list = new Vector();
		if (optionNamePattern == null)
		{
			Trace.logInfo(decode(""), decode(""));
			return new OptionInfo[0];
		}
		if (optionNamePattern.length() <= 0)
		{
			Trace.logInfo(decode(""), decode(""));
			return new OptionInfo[0];
		}
		String sql = new StringBuffer().append(decode(""))
			.append(SqlCmd.quote(optionNamePattern))
			.append("").toString();
		int queryId = DatabaseSession.executeQuery(sql);
		// Fetch the results in blocks until a partial block signals the end
		do
		{
			int rowRequest = 3;
			int qryRowCount = 0;
			DBaseRequestQueryResults results = DatabaseSession.getQueryResults(queryId, rowRequest);
			qryRowCount = results.getRowCount();
			if (qryRowCount == 0)
				break;
			for(int i=1; i<=qryRowCount; i++)
			{
				results.nextRow();
				int nextId = results.getInt(decode(""));
				String nextName = results.getString(decode(""));
				String nextValue = results.getString(decode(""));
				list.add(new OptionInfo(nextId, nextName, nextValue));
			}
			if (results.getRowCount() < rowRequest)
				break;
		}while(true);	
		
		DatabaseSession.closeQuery(queryId);
		
		OptionInfo[] options = new OptionInfo[list.size()];
		list.copyInto(options);
		return options;
	}
	

	/**
	 * Creates the options table in the repository.
	 * @return Boolean task disposition (true=success, false=failure).
	 */
	public static boolean createOptionsTable()
	{
		Trace.logInfo(decode(""), decode(""));
		try
		{
			DatabaseUtilities.createTable(optionsTable, AVWorksService.getConnection());
			return true;
		} catch (ExceptionRequestFailed ex)
		{
			Trace.logError(decode(""), decode(""));
		}
		return false;
	}

	/** Decodes a string constant that was XOR-encoded with a five-character key. */
	private static String decode(String s)
	{
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 58;
					break;
				case 1:
					key = 97;
					break;
				case 2:
					key = 126;
					break;
				case 3:
					key = 99;
					break;
				default:
					key = 68;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars);
	}

}
