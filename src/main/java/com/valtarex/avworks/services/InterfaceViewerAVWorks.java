package com.valtarex.avworks.services;

import com.valtarex.lib.database.DBaseRequestQueryResults;
import com.valtarex.lib.database.SqlCmd;
import com.valtarex.lib.debug.Trace;
import com.valtarex.lib.exceptions.ExceptionNoValue;
import com.valtarex.lib.exceptions.ExceptionNotSupported;
import com.valtarex.lib.exceptions.ExceptionRequestFailed;
import com.valtarex.lib.interfaces.InterfaceViewer3;
import com.valtarex.lib.interfaces.SessionStatus;

import java.awt.Window;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;

/**
 * Interface Viewer
 * Provide access to preferences.
 *
 */

 
public class InterfaceViewerAVWorks implements InterfaceViewer3
{
	private static Properties globalPreferences = null;
	private static HashMap devicePreferences = new HashMap();
	
	public InterfaceViewerAVWorks()
	{
	}
	
	public int init(Properties args)
	{
		return 0;
	}
	
	public void destroy()
	{
	}
	
	public int powerOn(String id)
	{
		return 0;
	}
	
	public int powerOff(String id)
	{
		return 0;
	}
	
	public int powerCycle(String id)
	{
		return 0;
	}
	
	public int getPowerState(String id)
	{
		return 0;
	}
	
	public int logEvent(int event, String[] args)
	{
		try {logEvent(Integer.toString(event),"","","");} catch (Exception e) {}
		return 0;
	}
	
	
	private static String decodeString(String encoded)
	{
		char[] buffer = encoded.toCharArray();
		for (int i = 0, l = buffer.length; i < l; i++)
		{
			// Position dependent XOR string decoding.
			int decoder;
			switch (i % 5)
			{
			case 0: decoder = 0x68; break;
			case 1: decoder = 0x0f; break;
			case 2: decoder = 0x21; break;
			case 3: decoder = 0x52; break;
			default: decoder = 0x2b;
			}
			buffer[i] ^= decoder;
		}
		return new String(buffer);
	}
	
	public SessionStatus startSession(String id, int type)
	{
		return new AVWorksSessionStatus();
	}
	
	public Properties getGlobalPreferences()
	{
		// Fetch all global preferences from the database only once
		if (globalPreferences == null)
		{
			globalPreferences = new Properties();
			
			String fetchSql = decodeString("");
			int qid;
			
			try
			{
				qid = DatabaseSession.executeQuery(fetchSql);
				while (true)
				{
					DBaseRequestQueryResults queryResults = 
						DatabaseSession.getQueryResults(qid, 10);
					int numRows = queryResults.getRowCount();
					
					if (numRows == 0)
						break;
					
					for (int i = 1; i <= numRows; i++)
					{
						queryResults.nextRow();
						
						queryResults.getInt(decodeString(""));
						String name = queryResults.getString(decodeString(""));
						String value = queryResults.getString(decodeString(""));
						
						globalPreferences.setProperty(name, value);
					}
					
					// A partial batch is the last one
					if (queryResults.getRowCount() < 10)
						break;
				}
				DatabaseSession.closeQuery(qid);
			}
			catch (ExceptionRequestFailed e)
			{
				Trace.logError(decodeString(""), 
                        decodeString("") + e);
			}
		}
		
		// Copy the global preferences with the wanted prefixes to a local set
		Properties prefs = new Properties();
		for (Enumeration e = globalPreferences.propertyNames(); e.hasMoreElements();)
		{
			String key = (String)e.nextElement();
			String val = globalPreferences.getProperty(key);
			
			if ((key.startsWith(decodeString(""))
					|| key.startsWith(decodeString(""))
					|| key.startsWith(decodeString(""))
					|| key.startsWith(decodeString("")))
				&& val != null)
				prefs.setProperty(key, val);
		}
		
		return prefs;
	}
	
	public String getGlobalPreference(final String name)
	{
		try
		{
			return getApplicationPreference(name, "");
		}
		catch (Exception e)
		{
			Trace.logError(decodeString(""), decodeString("") + e);
		}
		
		return null;
	}
	
	public int setGlobalPreferences(Properties preferences)
	{
		for (Enumeration values = preferences.elements(), keys = preferences.keys(); 
			keys.hasMoreElements();)
		{
			String key = (String)keys.nextElement();
			String value = (String)values.nextElement();
			
			try
			{
				setApplicationPreference(key, value);
			}
			catch (Exception e)
			{
				Trace.logError(decodeString(""), decodeString("") + e);
			}
		}
		
		return 0;
	}
	
	public int setGlobalPreference(final String name, final String value)
	{
		try
		{
			setApplicationPreference(name, value);
		}
		catch (Exception e)
		{
			Trace.logError(decodeString(""), decodeString("") + e);
		}
		
		return 0;
	}
	
	public Properties getUserPreferences()
	{
		if (globalPreferences == null)
		{
			getGlobalPreferences();
		}
		
		// Copy the preferences without the global prefixes to a local set
		Properties prefs = new Properties();
		for (Enumeration e = globalPreferences.propertyNames(); e.hasMoreElements();)
		{
			String key = (String)e.nextElement();
			String val = globalPreferences.getProperty(key);
			
			if (!key.startsWith(decodeString(""))
					&& !key.startsWith(decodeString(""))
					&& !key.startsWith(decodeString(""))
					&& !key.startsWith(decodeString(""))
					&& val != null)
				prefs.setProperty(key, val);
		}
		
		return prefs;
	}
	
	public String getUserPreference(final String name)
	{
		try
		{
			return getApplicationPreference(name, null);
		}
		catch (Exception e)
		{
			Trace.logError(decodeString(""), decodeString("") + e);
		}
		
		return null;
	}
	
	public int setUserPreferences(Properties preferences)
	{
		return setGlobalPreferences(preferences);
	}
	
	public int setUserPreference(String name, String value)
	{
		return setGlobalPreference(name, value);
	}
	
	public Properties getUserDevicePreferences(String destination)
	{
		Properties prefs = (Properties)devicePreferences.get(destination);
		
		// if prefs are not loaded already
		if (prefs == null)
		{
			prefs = new Properties();
			
			// Get device preferences
			String fetchSql = decodeString("")
					+ SqlCmd.quote(destination)
					+ decodeString("");
			Trace.logInfo(decodeString(""), 
                    decodeString("") + fetchSql);
			int qid;
			
			try
			{
				qid = DatabaseSession.executeQuery(fetchSql);
				while (true)
				{
					DBaseRequestQueryResults queryResults = 
						DatabaseSession.getQueryResults(qid, 10);
					int numRows = queryResults.getRowCount();
					
					if (numRows == 0)
						break;
					
					for (int i = 1; i <= numRows; i++)
					{
						queryResults.nextRow();
						String name = queryResults.getString(decodeString(""));
						String value = queryResults.getString(decodeString(""));
						prefs.setProperty(name, value);
					}
					
					// A partial batch is the last one
					if (queryResults.getRowCount() < 10)
						break;
				}
				
				DatabaseSession.closeQuery(qid);
				// Save preferences cache for later use
				devicePreferences.put(destination, prefs);
			}
			catch (Exception e)
			{
				Trace.logError(decodeString(""), 
                                            decodeString("") + e);
			}
		}
		
		// Copy the device preferences to a local set
		Properties userDevicePrefs = new Properties();
		for (Enumeration e = prefs.propertyNames(); e.hasMoreElements();)
		{
			String key = (String)e.nextElement();
			String val = prefs.getProperty(key);
			
			if (val != null)
				userDevicePrefs.setProperty(key, val);
		}
		
		return userDevicePrefs;
	}
	
	public String getUserDevicePreference(String target, String name)
	{
		try
		{
			return getDevicePreference(target, name, null);
		}
		catch (Exception e)
		{
			Trace.logError(decodeString(""), 
                                        decodeString("") + e);
		}
		
		return null;
	}
	
	public int setUserDevicePreferences(String target, Properties preferences)
	{
		for (Enumeration values = preferences.elements(), keys = preferences.keys(); keys.hasMoreElements();)
		{
			String key = (String)keys.nextElement();
			String value = (String)values.nextElement();
			
			try
			{
				setDevicePreference(target, key, value);
			}
			catch (Exception e)
			{
				Trace.logError(decodeString(""),
                                        decodeString("") + e);
			}
		}
		
		return 0;
	}
	
	public int setUserDevicePreference(String target, String key, String value)
	{
		try
		{
			setDevicePreference(target, key, value);
		}
		catch (Exception e)
		{
			Trace.logError(decodeString(""), decodeString("") + e);
		}
		
		return 0;
	}
	
	public String getApplicationPreference(String name, String defaultvalue)
		throws ExceptionRequestFailed, ExceptionNotSupported
	{
		Trace.logInfo(decodeString(""),
                        decodeString("") + name + " " +
                        decodeString("") + defaultvalue);
		String value = null;
		
		if (globalPreferences == null)
		{
			// Get global preferences
			getGlobalPreferences();
		}
		
		value = globalPreferences.getProperty(name);
		
		if (value == null || value.length() <= 0)
		{
			try
			{
				value = OptionsDb.getStringValue(name);
				globalPreferences.setProperty(name, value);
			}
			catch (ExceptionNoValue en)
			{
				value = defaultvalue;
			}
		}
		
		return value;
	}
	
	public void setApplicationPreference(final String name, final String value) 
		throws ExceptionRequestFailed, ExceptionNotSupported
	{
		Trace.logInfo(decodeString(""),
                        decodeString("") + name + decodeString("") + value);
		String cachedValue = null;
		
		if (globalPreferences == null)
		{
			getGlobalPreferences();
		}
		
		cachedValue = globalPreferences.getProperty(name);
		
		
		if (cachedValue != null && value != null && value.compareTo(cachedValue) == 0)
		{
			// both values match - no need to continue
			Trace.logInfo(decodeString(""),
                                decodeString("") + name + decodeString(""));
			return;
		}
		
		if (cachedValue == null && value == null)
		{
			// Both values are NULL, try to remove value, just in case...
			Trace.logInfo(decodeString(""),
					decodeString("") + name + decodeString(""));
			OptionsDb.removeValue(name);
		}
		
		if (value != null)
		{
			Trace.logInfo(decodeString(""),
                                decodeString("") + name + decodeString(""));
			globalPreferences.setProperty(name, value);
			OptionsDb.setValue(name, value);
		}
		else
		{
			// no value, so remove it
			Trace.logInfo(decodeString(""),
                                decodeString("") + name + decodeString(""));
			globalPreferences.remove(name);
			
			OptionsDb.removeValue(name);
		}
	}
	
	/**
	 * Stores an integer preference in its string form.
	 * @param name
	 * @param value
	 * @throws ExceptionRequestFailed
	 * @throws ExceptionNotSupported
	 */
	public void setApplicationPreference(String name, int value)
		throws ExceptionRequestFailed, ExceptionNotSupported {
		setApplicationPreference(name, Integer.toString(value));
	}
	
	public void setApplicationPreference(String name, double value)
		throws ExceptionRequestFailed, ExceptionNotSupported {
		setApplicationPreference(name, Double.toString(value));
	}
	
	public void setApplicationPreference(String name, boolean value)
		throws ExceptionRequestFailed, ExceptionNotSupported {
		setApplicationPreference(name, (Boolean.valueOf(value)).toString());
	}

	
	public String getDevicePreference(final String destination,
										final String name, String defaultvalue)
		throws ExceptionRequestFailed, ExceptionNotSupported
	{
		Trace.logInfo(decodeString(""), decodeString("") 
				+ destination + decodeString("") + name + " " + decodeString("") + defaultvalue);
		String value = null;
		Properties prefs = (Properties)devicePreferences.get(destination);
		
		if (prefs == null)
		{
			// Load the device preferences into the cache
			getUserDevicePreferences(destination);
			prefs = (Properties)devicePreferences.get(destination);
			// nothing is cached when loading failed
			if (prefs == null)
				prefs = new Properties();
		}
		
		// we may be able to obtain it from devicePreferences.
		value = prefs.getProperty(name);
		
		if (value != null)
			return value;
		
		int deviceId = 0;
		try
		{
			deviceId = Integer.parseInt(destination);
			
			value = ServerPropertiesDb.getStringValue(deviceId, name);
			
			prefs.setProperty(name, value);
		}
		catch (ExceptionNoValue e)
		{
			// no stored value - use the default
			value = defaultvalue;
		}
		
		return value;
	}
	
	public void setDevicePreference(final String destination,
										final String name, final String value)
		throws ExceptionRequestFailed, ExceptionNotSupported
	{
		Trace.logInfo(decodeString(""), 
				decodeString("") + destination + decodeString("")
						+ name + decodeString("") + value);
		
		String cachedValue = null;
		Properties prefs = (Properties)devicePreferences.get(destination);
		
		if (prefs == null)
		{
			// Load the device preferences into the cache
			getUserDevicePreferences(destination);
			prefs = (Properties)devicePreferences.get(destination);
			// nothing is cached when loading failed
			if (prefs == null)
				prefs = new Properties();
		}
		
		cachedValue = prefs.getProperty(name);
		
		if (value != null && cachedValue != null && value.compareTo(cachedValue) == 0)
		{
			// both values match - no need to continue
			Trace.logInfo(decodeString(""),
					decodeString("") + destination + decodeString("") + name + decodeString(""));
			return;
		}
		
		int dest;
		try
		{
			dest = Integer.parseInt(destination);
		}
		catch (Exception e)
		{
			Trace.logError(decodeString(""), 
                                    decodeString(""), 
                                    e);
			throw new ExceptionRequestFailed();
		}
		
		try
		{
			ServerPropertiesDb.setValue(dest, name, value);
			if (value == null)
				prefs.remove(name);
			else
				prefs.setProperty(name, value);
			Trace.logInfo(decodeString(""),
					decodeString("") + destination + decodeString("") + name + decodeString(""));
		}
		catch (Exception e)
		{
			Trace.logError(decodeString(""),
                                            decodeString(""), 
					e);
			throw new ExceptionRequestFailed();
		}
	}

	public void setDevicePreference(String destination, String name, int value)
		throws ExceptionRequestFailed, ExceptionNotSupported {
		setDevicePreference(destination, name, Integer.toString(value));
	}
	
	public void setDevicePreference(String destination, String name, double value)
		throws ExceptionRequestFailed, ExceptionNotSupported {
		setDevicePreference(destination, name, Double.toString(value));
	}
	
	public void setDevicePreference(final String destination,
			final String name, final boolean value)
		throws ExceptionRequestFailed, ExceptionNotSupported {
		setDevicePreference(destination, name, (Boolean.valueOf(value)).toString());
	}
	
	public void logEvent(String name,
				String description, 
				String severity, 
				String remotehost)
		throws ExceptionRequestFailed, ExceptionNotSupported
	{
		 Trace.logInfo(decodeString(""), 
				 name + "" +
				 description + "" +
				 severity + "" +
				 remotehost);
	}

	public void registerWindow(Window window, String type, int targets)
	{
		Trace.logInfo(decodeString(""),
				decodeString("") + window.toString());
		AVWorksWindowManager.registerWindow(
				window.toString(), type, targets, window);
	}
	
	public String getUnitPreference(String target, String type, String key, String def)
		throws ExceptionRequestFailed
	{
	  try 
	  {
		 if (type.equalsIgnoreCase(decodeString("")))
		 {
			return(AppliancePropertiesDb.getStringValue(Integer.parseInt(target), key, def));
		 }
		 else if (type.equalsIgnoreCase(decodeString("")))
		 {
			return(ServerPropertiesDb.getStringValue(Integer.parseInt(target), key, def));
		 }
		 else if (type.equalsIgnoreCase(decodeString("")))
		 {
		   return(AppliancePropertiesDb.getPortStringValue(target, key, def));
		 }
	  } //try
	  catch (Exception e)
	  {
		 Trace.logError(decodeString(""), decodeString("") + 
					type + decodeString("") + target + decodeString(""));
		 throw(new ExceptionRequestFailed(decodeString(""), e));
	  } //catch
	  throw(new ExceptionRequestFailed(decodeString("") + type));
	} //getUnitPreference(String target, String type, String key, String def)
	
	public void setUnitPreference(String target, String type, String key, String val)
		throws ExceptionRequestFailed
	{
	  try 
	  {
		 if (type.equalsIgnoreCase(decodeString("")))
		 {
			AppliancePropertiesDb.setValue(Integer.parseInt(target), key, val);
		 }
		 else if (type.equalsIgnoreCase(decodeString("")))
		 {
			ServerPropertiesDb.setValue(Integer.parseInt(target), key, val);
		 }
		 else if (type.equalsIgnoreCase(decodeString("")))
		 {
		   AppliancePropertiesDb.setPortValue(target, key, val);
		 }
		 else
		 {
			throw(new ExceptionRequestFailed(decodeString("") + type));
		 }
	  } //try
	  catch (NumberFormatException e)
	  {
		 Trace.logError(decodeString(""), decodeString("") + 
					target);
		 throw(new ExceptionRequestFailed(decodeString(""), e));
	  } //catch
	} //setUnitPreference(String target, String type, String key, String val)
	
	private class AVWorksSessionStatus
		implements SessionStatus
	{

		public int getSessionStatus() {
			return(InterfaceWindow.STATUS_CREATED);
		}
	}
	
}
