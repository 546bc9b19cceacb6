package com.valtarex.avworks.services;

/**
 * This class represents a client desktop interface to the appliance.
 *
 */

public class InterfaceInfo {

	public InterfaceInfo(int id, int applianceID, int portNum, String name,
			int connType, int connID) {
		this.id = id;
		this.applianceId = applianceID;
		this.name = name;
		this.connType = connType;
		this.connId = connID;
		this.portNum = portNum;

	}

	protected InterfaceInfo(InterfaceInfo info) {
		this.id = info.id;
		this.applianceId = info.applianceId;
		this.name = info.name;
		this.connType = info.connType;
		this.connId = info.connId;
		this.portNum = info.portNum;
	}

	/** The module ID that uniquely identifies this interface. */
	public int getID() {
		return id;
	}

	public void setID(int moduleID) {
		if (AVWorksBranding.mode == 0) {
			if (this.id > 0)
				return;
		}
		this.id = moduleID;
	}

	/** The appliance to which this interface belongs. */
	public int getApplianceID() {
		return applianceId;
	}

	public void setApplianceID(int applianceID) {
		if (AVWorksBranding.mode == 0) {
			if (this.applianceId > 0)
				return;
		}
		this.applianceId = applianceID;
	}

	/**
	 * @return interface name
	 */
	public String getName() {
		return name;
	}

	protected void setName(String s) {
		if (AVWorksBranding.mode == 0) {
			if (s == null)
				s = "";
		}
		this.name = s;
	}

	/**
	 * @return interface connection type
	 */
	public int getConnType() {
		return connType;
	}

	public void setConnType(int connType) {
		this.connType = connType;
	}

	/**
	 * @return interface connection id
	 */
	public int getConnID() {
		return connId;
	}

	public void setConnID(int connID) {
		this.connId = connID;
	}

	/**
	 * @return interface port number
	 */
	public int getPortNum() {
		return portNum;
	}

	public void setPortNum(int portNum) {
		this.portNum = portNum;
	}

	private int id;
	private int applianceId;
	private String name;
	private int connType, connId, portNum;

}
