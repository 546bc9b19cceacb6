package com.valtarex.avworks.services;

import com.valtarex.lib.debug.Trace;
import com.valtarex.lib.exceptions.ExceptionInvalidArgument;
import com.valtarex.lib.util.StringUtilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.Vector;

/**
 * <code>AVWorksEventBroadcaster</code> is a static class that allows for objects to register to
 *  receive various types of events.
 *  
 *  @see InterfaceAVWorksEventBroadcasterListener
 *  
 */
public class AVWorksEventBroadcaster {

	private static Vector registeredListeners = new Vector();
	
	/**
	 * An array of Strings that describe different types of events, indexed
	 *  by the integer event type.
	 */
	public static final String [] eventNames = {
		"",
		decodeString(""),
		decodeString(""),
		decodeString(""),
		decodeString(""),
		decodeString(""),
		decodeString(""),
		decodeString(""),
		decodeString(""),
		decodeString(""),
		decodeString(""),
		decodeString(""),
		decodeString(""),
		decodeString("")
	};

	private static ArrayList deletedAppliances;
	
	private static ArrayList deletedServers;
	
	/**
	 * Adds an <code>InterfaceAVWorksEventBroadcasterListener</code> to the set of registered event 
	 *  listeners.  Each event type is represented by an integer.  The parameter
	 *  specifies that the listener is only interested in events of those
	 *  particular types.  If the event of one of those types fires, then the
	 *  <code>fire</code> method of the listener is called with the event type passed in.
	 *  
	 *  @param listener The <code>InterfaceAVWorksEventBroadcasterListener</code>
	 *  	to be added to the set of registered listeners.
	 *  
	 *  @param events The set of events to listen for.  The passed in array should
	 *  	contain integers that represent the various types of events.
	 *  
	 *  @see #removeListener
	 */
	public synchronized static void addListener (
			InterfaceAVWorksEventBroadcasterListener listener,
			int [] events) throws ExceptionInvalidArgument {
			
		if (listener == null) {
			Trace.logError(decodeString(""),
					decodeString(""));
			throw new ExceptionInvalidArgument();
		} /* if */
		
		if ((events == null) || (events.length == 0)) {
			Trace.logError(decodeString(""),
					decodeString(""));
			throw new ExceptionInvalidArgument();
		} /* if */
		
		registeredListeners.addElement(
				new AVWorksEventBroadcasterRegisteredListener(listener, events));
		
		Trace.logInfo(decodeString(""),
				decodeString(""));
			
	} /* addListener (InterfaceAVWorksEventBroadcasterListener, int []) */
	
	/**
	 * Adds an <code>InterfaceAVWorksEventBroadcasterListener</code> to the set of registered event 
	 *  listeners.  Each event type is represented by an integer.  The parameter
	 *  specifies that the listener is only interested in events of the given
	 *  type.  If the event of the type fires, then the <code>fire</code> method of
	 *  the listener is called with the event type passed in.
	 *  
	 *  @param listener The <code>InterfaceAVWorksEventBroadcasterListener</code>
	 *  	to be added to the set of registered listeners.
	 *  
	 *  @param event The type of events to listen for.  The passed in argument should
	 *  	contain the integer that represents the type of event.
	 *  
	 *  @see #removeListener
	 */
	public synchronized static void addListener (
			InterfaceAVWorksEventBroadcasterListener listener,
			int event) throws ExceptionInvalidArgument {
		if (listener == null) {
			Trace.logError(decodeString(""),
					decodeString(""));
			throw new ExceptionInvalidArgument();
		}
		int [] events = {event};
			
		registeredListeners.addElement(
				new AVWorksEventBroadcasterRegisteredListener(listener, events));
	
		Trace.logInfo(decodeString(""),
				decodeString(""));
		
	} /* addListener (InterfaceAVWorksEventBroadcasterListener, int) */
	
	
	/**
	 * Removes an <code>InterfaceAVWorksEventBroadcasterListener</code> from the set of 
	 * listeners registered to receive events.
	 * 
	 * @param listener The listener to remove
	 * 
	 * @see #addListener
	 */
	public synchronized static void removeListener (
			InterfaceAVWorksEventBroadcasterListener listener) 
			throws ExceptionInvalidArgument {
		
		AVWorksEventBroadcasterRegisteredListener registeredListener;
		
		
		if (listener == null) {
			Trace.logError(decodeString(""),
					decodeString(""));
			throw new ExceptionInvalidArgument();
		} /* if */
			
		int i = 0;
		while (i < registeredListeners.size()) {
			registeredListener = (AVWorksEventBroadcasterRegisteredListener) registeredListeners
					.elementAt(i);
			if (registeredListener.getListener() == listener) {
				registeredListeners.removeElement(registeredListener);
				Trace.logInfo(
						decodeString(""),
						decodeString(""));
			} else {
				i++;
			} /* if */
		} /* while */
	} /* removeListener (InterfaceAVWorksEventBroadcasterListener) */
	
	/**
	 * Reply to an event request by all registered listeners.
	 * 
	 * @param source The source of the event 
	 * 
	 * @param event The event type, used as an index into <code>eventNames</code>.
	 * 
	 */
	private static void fireEvent( 
			final Object source, 
			final int event) {
			
		Vector localListeners;
		AVWorksEventBroadcasterRegisteredListener listener;
		int [] eventList;
		
		synchronized(registeredListeners) {
			localListeners = (Vector) registeredListeners.clone();
		}
		
		int i = 0, j;
		while (i < localListeners.size()) {
			listener = (AVWorksEventBroadcasterRegisteredListener) localListeners.elementAt(i);
			eventList = listener.getEventList();
			j = 0;
			while (j < eventList.length) {
				if (event == eventList[j]) {
					final InterfaceAVWorksEventBroadcasterListener finalListener = listener.getListener();
					// each listener is notified on its own thread
					new Thread (new Runnable () {
						
						public void run () {
							finalListener.fire(source, event);							
						}
					}).start();
					Trace.logInfo(
							decodeString(""),
							decodeString("") + eventNames[event]);
				} /* if */
				j++;
			} /* while */
			i++;
		} /* while */
		
	} /* fireEvent (Object, int) */
	
	/**
	 * Currently fires no event.
	 */
	public static void fireDatabaseModifiedEvent() {
	} /* fireDatabaseModifiedEvent() */
	
	/**
	 * Broadcasts that the data base has been loaded.
	 */
	public static void fireDatabaseLoadedEvent() {
		fireEvent(null, 5);
	} /* fireDatabaseLoadedEvent() */
    
	/**
	 * Broadcasts that the data base has been modified by having the indicated
	 *  appliances added, deleted, or modified
	 *  
	 *  @param applianceArray An array of the appliances in the database
	 *  	that have been affected.  The array should be of length greater
	 *  	than zero.
	 */
	public static void fireDatabaseAppliancesModifiedEvent(
			UnitInfo [] applianceArray) {
		if (applianceArray == null || applianceArray.length <= 0) {
			return;	
		}
		fireEvent(applianceArray, 3);
	} /* fireDatabaseAppliancesModifiedEvent(UnitInfo [] applianceArray) */
	
	/**
	 * Broadcasts that the data base has been modified by having the indicated
	 *  servers added, deleted, or modified
	 *  
	 *  @param serverArray An array of the servers in the database
	 *  	that have been affected.  The array should be of length greater
	 *  	than zero.
	 */
	public static void fireDatabaseServersModifiedEvent(
			UnitInfo [] serverArray) {
		if (serverArray == null || serverArray.length <= 0) {
			return;	
		}
		fireEvent(serverArray, 2);
	} /* fireDatabaseServersModifiedEvent(UnitInfo [] serverArray) */
	
	/**
	 * Broadcasts that custom field labels in the data base have been modified
	 *  
	 *  @param fieldArray The custom fields that have been affected.  The
	 *  	array should be of length greater than zero.
	 */
	public static void fireDatabaseCustomFieldLabelsModifiedEvent(
				int [] fieldArray) throws ExceptionInvalidArgument {
		if (fieldArray == null || fieldArray.length <= 0) {
			Trace.logError(decodeString(""),
					decodeString(""));
			throw new ExceptionInvalidArgument();	
		} /* if */
		fireEvent(fieldArray, 4);
	} /* fireDatabaseCustomFieldLabelsModifiedEvent(int [] fieldArray) */

	
	/**
	 * Broadcasts that the data base has been modified by having the
	 *  appliances collected through <code>appendDeletedAppliances</code>
	 *  deleted, then clears the collected appliances.
	 */
	public synchronized static void fireDatabaseAppliancesDeletedEvent() {
			
		if (deletedAppliances == null) {
			deletedAppliances = null;
			return;
		} /* if */
		
		if (deletedAppliances.size() > 0) {
			fireEvent(
					(UnitInfo [])(deletedAppliances.toArray(new UnitInfo[0])),
					6);
		} /* if */
		deletedAppliances = null;
		
	} /* fireDatabaseAppliancesDeletedEvent() */
	
	private synchronized static void startDeletedAppliancesEvent() {
		if (deletedAppliances != null) {
			return;
		} /* if */
		deletedAppliances = new ArrayList();
	} /* startDeletedAppliancesEvent() */
	
	public synchronized static void appendDeletedAppliances(
			UnitInfo [] applianceArray) {
		if (deletedAppliances == null) {
			startDeletedAppliancesEvent();
		} /* if */
		deletedAppliances.addAll(Arrays.asList(applianceArray));
		
	} /* appendDeletedAppliances */
	
	/**
	 * Broadcasts that the data base has been modified by having the indicated
	 *  appliances added
	 *  
	 *  @param applianceArray An array of the appliances in the database
	 *  	that have been affected.  The array should be of length greater
	 *  	than zero.
	 */
	public static void fireDatabaseAppliancesAddedEvent(
			UnitInfo [] applianceArray) {
		if (applianceArray == null || applianceArray.length <= 0) {
			return;	
		} /* if */
		fireEvent(applianceArray, 7);
	} /* fireDatabaseAppliancesAddedEvent(UnitInfo [] applianceArray) */
	
	
	/**
	 * Broadcasts that the data base has been modified by having the
	 *  servers collected through <code>appendDeletedServers</code>
	 *  deleted, then clears the collected servers.
	 */
	public synchronized static void fireDatabaseServersDeletedEvent() {
		Trace.logInfo(
				decodeString(""),
				decodeString("") + deletedServers);
		if (deletedServers == null) {
			deletedServers = null;
			return;
		}
		if (deletedServers.size() > 0) {
			UnitInfo [] deletedServersArray = 
				(UnitInfo []) (deletedServers.toArray(new UnitInfo[0]));
			Trace.logInfo(
					decodeString(""),
					decodeString("")
					+ StringUtilities.arrayToString(deletedServersArray));
			fireEvent(deletedServersArray, 8);
		} /* if */
		deletedServers = null;
		
	} /* fireDatabaseServersDeletedEvent() */
	
	private synchronized static void startDeletedServersEvent() {
		if (deletedServers != null) {
			return;
		} /* if */
		deletedServers = new ArrayList();
	} /* startDeletedServersEvent() */
	
	public synchronized static void appendDeletedServers(
			UnitInfo [] serverArray) {
		if (deletedServers == null) {
			startDeletedServersEvent();
		} /* if */
		deletedServers.addAll(Arrays.asList(serverArray));
		
	} /* appendDeletedServers */
	
	/**
	 * Broadcasts that the data base has been modified by having the indicated
	 *  servers added
	 *  
	 *  @param serverArray An array of the servers in the database
	 *  	that have been affected.  The array should be of length greater
	 *  	than zero.
	 */
	public static void fireDatabaseServersAddedEvent(
			UnitInfo [] serverArray) {
		if (serverArray == null || serverArray.length <= 0) {
			return;	
		} /* if */
		fireEvent(serverArray, 9);
	} /* fireDatabaseServersAddedEvent(UnitInfo [] serverArray) */
	
	/**
	 * Broadcasts that the data base has been modified by having the indicated
	 *  unit "resynched"
	 *  
	 *  @param server A UnitInfo for the unit being resynched.  
	 */
	public static void fireDatabaseApplianceResynchedEvent(
			UnitInfo server) {
		if (server == null) {
			Trace.logError(decodeString(""),
					decodeString(""));
			return;	
		} /* if */
		fireEvent(server, 10);
	} /* fireDatabaseApplianceResynchedEvent(UnitInfo server) */
	
	
	/**
	 * Broadcasts that units have been modified within the scope of the database.
	 *  @param unitArray An array of units in the database
	 *  	that have been affected.  The array should be of length greater
	 *  	than zero.
	 */
	public static void fireDatabaseUnitsModifiedEvent(
			UnitInfo [] unitArray) {
		if (unitArray == null || unitArray.length <= 0) {
			return;	
		}
		fireEvent(unitArray, 11);
	} /* fireDatabaseUnitsModifiedEvent(UnitInfo [] unitArray) */
	
	/**
	 * Broadcasts that a folder in the database has been modified.
	 *  @param folder the folder affected.  
	 */
	public static void fireDatabaseFolderModifiedEvent(
			String folder) {
		fireEvent(folder, 12);
	} /* fireDatabaseFolderModifiedEvent(String folder) */
	
	
	/**
	 * Fires an appliances or servers modified event for the given unit,
	 * depending on whether it is an appliance.
	 * @param unit
	 */
	public static void fireApplianceOrServerModifiedEvent(UnitInfo unit) {
		
		if (unit == null) {
			return;
		}
		
		UnitInfo [] unitArray = {unit};
		if (unit.isAppliance()) {
			fireDatabaseAppliancesModifiedEvent(unitArray);
		}
		else {
			fireDatabaseServersModifiedEvent(unitArray);
		}
	} /* fireApplianceOrServerModifiedEvent */
	
	public static void fireDatabaseServersMergedEvent(Map mergeResults) {
		fireEvent(mergeResults, 13);
	}
	
	/**
	 * Decodes an obfuscated string constant by XOR-ing each character
	 * with a repeating five-value key.
	 */
	private static String decodeString(String s) {
		char[] chars = s.toCharArray();
		int length = chars.length;
		for (int i = 0; i < length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 85;
					break;
				case 1:
					key = 66;
					break;
				case 2:
					key = 42;
					break;
				case 3:
					key = 121;
					break;
				default:
					key = 120;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars);
	} /* decodeString(String) */
	
} /* AVWorksEventBroadcaster */
