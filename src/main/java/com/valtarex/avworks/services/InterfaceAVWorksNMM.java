package com.valtarex.avworks.services;

import com.valtarex.lib.exceptions.ExceptionNoValue;
import com.valtarex.lib.exceptions.ExceptionNotSupported;
import com.valtarex.lib.exceptions.ExceptionRequestFailed;
import com.valtarex.lib.net.IpAddress;

/**
 * This interface describes the AVWorks based Network Management Module (NMM).
 *
 */

public interface InterfaceAVWorksNMM {
	// Object life and identity
	/**
	 * This method is called after the NMM is created to allow the object to do
	 * setup activities.
	 *
	 * @exception ExceptionRequestFailed
	 *                This method will be called to allow the NMM to be
	 *                initialized. It should throw an exception if the NMM
	 *                cannot be initialized.
	 */

	public void initialize() throws ExceptionRequestFailed;

	/**
	 *
	 * @return Returns a unique id associated with this module so it can be
	 *         uniquely identified.
	 */
	public int getID();

	// Methods relating to the Appliance

	public boolean newApplianceWizard(int reason)
			throws ExceptionNotSupported, ExceptionRequestFailed;

	/**
	 * @param ip
	 *            address of the appliance to discover
	 * @param community
	 *            SNMP community of the appliance to discover
	 * @return - an ApplianceInfo object
	 * @throws ExceptionNoValue
	 * @throws ExceptionNotSupported
	 */

	public ApplianceInfo discover(IpAddress ip, String community)
			throws ExceptionNoValue, ExceptionNotSupported;

	public void addAppliance(ApplianceInfo info) throws ExceptionNotSupported,
			ExceptionRequestFailed;

	public void deleteAppliance(int applianceID, boolean unconfigure)
			throws ExceptionNotSupported, ExceptionNoValue,
			ExceptionRequestFailed;

	/**
	 * Returns array of ConnectionPathInfo objects that represents the various
	 * connection paths of the specified appliance
	 */

	public ConnectionPathInfo[] getConnectionPaths(int applianceID)
			throws ExceptionNotSupported, ExceptionNoValue;

	/**
	 * Returns array of ConnectionPathInfo objects that represents the various
	 * connection paths of the specified appliance
	 */

	public ConnectionPathInfo[] getConnectionPaths(int applianceID, boolean hiddenPaths)
			throws ExceptionNotSupported, ExceptionNoValue;

	/**
	 * Attempts to set the specified ConnectionPathInfo into the appliance
	 */

	public void setConnectionPath(ConnectionPathInfo cpi, int i)
			throws ExceptionNotSupported, ExceptionRequestFailed;

	/**
	 * Attempts to remove the specified ConnectionPathInfo. This method may not
	 * be supported for some appliances.
	 */
	public void removeConnectionPath(ConnectionPathInfo cpi, int i)
			throws ExceptionNotSupported, ExceptionRequestFailed;

	/**
	 * Returns an array of ActionItem objects for a specified action associated
	 * with a specified appliance
	 */

	public ActionItem[] getActionItems(int applianceID, String action)
			throws ExceptionNotSupported, ExceptionNoValue,
			ExceptionRequestFailed;

	/**
	 * Returns an array of ActionItem objects for a specified action associated
	 * with a specified appliance
	 */

	public ActionItem[] getActionItems(int applianceID[], String action)
			throws ExceptionNotSupported, ExceptionNoValue,
			ExceptionRequestFailed;

	/**
	 * Performs a specified action on a specified appliance
	 */

	public void performAction(int applianceID, String action, ActionItem ai)
			throws ExceptionNotSupported, ExceptionRequestFailed;

	/**
	 * Performs a specified action on a specified appliances
	 */

	public void performAction(int applianceID[], String action, ActionItem ai)
			throws ExceptionNotSupported, ExceptionRequestFailed;

	/**
	 * This function is called if there is a need to assure certain appliances
	 * are always ignored during the process of discovery
	 *
	 * @param addresses
	 *            Array of String objects with IP addresses
	 */

	public void setIgnoredApplianceList(String[] addresses)
			throws ExceptionNotSupported;

	/**
	 * Will return whether the specified property is supported for the
	 * appliance.
	 */

	public boolean isPropertySupported(int applianceID, String propertyName,
			String propertyValue) throws ExceptionNotSupported,
			ExceptionRequestFailed;

	public boolean isPropertySupported(String propertyName);
}
