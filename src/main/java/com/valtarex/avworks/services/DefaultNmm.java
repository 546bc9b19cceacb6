/*
 * Turns an IP address into a candidate appliance. Addresses on the ignore list are rejected first.
 * Any other address gets an SNMP read of sysName.0 with the given community, and the answer
 * becomes the name of a new ApplianceInfo. That ApplianceInfo carries this module's ID as its NMM.
 * addAppliance and deleteAppliance write straight to AppliancesDb. The connection-path and
 * performAction calls always throw ExceptionNotSupported, while getActionItems and
 * isPropertySupported report nothing available. The only state that changes after construction is
 * the ignore list, which setIgnoredApplianceList replaces as a whole.
 */
package com.valtarex.avworks.services;

import com.valtarex.lib.exceptions.ExceptionNoValue;
import com.valtarex.lib.exceptions.ExceptionNotSupported;
import com.valtarex.lib.exceptions.ExceptionRequestFailed;
import com.valtarex.lib.net.IpAddress;
import com.valtarex.protocols.snmp.SnmpRequest;

import java.awt.Frame;
import java.util.Arrays;
import java.util.List;

/**
 * The network management module for appliances that answer SNMP but need no
 * product-specific handling. NmmDb loads it by class name with its row ID and
 * the parent frame. It knows no connection paths or actions of its own.
 */
public class DefaultNmm implements InterfaceAVWorksNMM {
    /** SNMP sysName.0: the name an appliance gives itself. */
    private static final String SYS_NAME_OID = "1.3.6.1.2.1.1.5.0";
    /**
     * Every appliance found by discover gets this type.
     */
    private static final String DEFAULT_TYPE = "appliance";

    private final int id;
    /**
     * Starts empty, so no address is skipped until setIgnoredApplianceList is called.
     */
    private List ignoredAddresses = Arrays.asList(new String[0]);

    public DefaultNmm(int id, Frame parentFrame) {
        this.id = id;
    }

    public void initialize() throws ExceptionRequestFailed {
    }

    public int getID() {
        return id;
    }

    public boolean newApplianceWizard(int reason) throws ExceptionNotSupported {
        throw new ExceptionNotSupported("no wizard");
    }

    /** Asks the appliance for its name over SNMP; ignored or silent addresses give no value. */
    public ApplianceInfo discover(IpAddress ip, String community) throws ExceptionNoValue {
        // The comparison is against this exact text, so an entry matches only when it is written
        // the same way as ip.getString().
        String address = ip.getString();
        if (ignoredAddresses.contains(address)) {
            throw new ExceptionNoValue(address + " is ignored");
        }
        SnmpRequest request = new SnmpRequest("udp:" + address + "/161", community, SYS_NAME_OID);
        // A silent appliance is reported the same way as an ignored one: as ExceptionNoValue with
        // a different message.
        if (!AVWorksService.requestSnmp(request)) {
            throw new ExceptionNoValue("no answer from " + address);
        }
        // ID 0 marks an appliance that is not stored yet, and AppliancesDb.add assigns the real
        // ID. The empty icon makes getIcon fall back to "appliance".
        return new ApplianceInfo(0, request.getValue(), DEFAULT_TYPE, address, "", id);
    }

    public void addAppliance(ApplianceInfo info) throws ExceptionRequestFailed {
        // The row's NMMID is this module's ID, whatever info.getNmmID() holds.
        AppliancesDb.add(info, id);
    }

    public void deleteAppliance(int applianceID, boolean unconfigure) throws ExceptionNoValue, ExceptionRequestFailed {
        // AppliancesDb.delete returns false when no single row was removed, and that becomes
        // ExceptionNoValue.
        if (!AppliancesDb.delete(applianceID)) {
            throw new ExceptionNoValue("no appliance " + applianceID);
        }
    }

    public ConnectionPathInfo[] getConnectionPaths(int applianceID) throws ExceptionNotSupported {
        throw new ExceptionNotSupported("no connection paths");
    }

    public ConnectionPathInfo[] getConnectionPaths(int applianceID, boolean hiddenPaths) throws ExceptionNotSupported {
        throw new ExceptionNotSupported("no connection paths");
    }

    public void setConnectionPath(ConnectionPathInfo cpi, int applianceID) throws ExceptionNotSupported {
        throw new ExceptionNotSupported("no connection paths");
    }

    public void removeConnectionPath(ConnectionPathInfo cpi, int applianceID) throws ExceptionNotSupported {
        throw new ExceptionNotSupported("no connection paths");
    }

    /**
     * Returns an empty array rather than throwing, so callers see no actions and reach
     * performAction only by their own choice.
     */
    public ActionItem[] getActionItems(int applianceID, String action) {
        return new ActionItem[0];
    }

    public ActionItem[] getActionItems(int[] applianceID, String action) {
        return new ActionItem[0];
    }

    public void performAction(int applianceID, String action, ActionItem ai) throws ExceptionNotSupported {
        throw new ExceptionNotSupported(action);
    }

    public void performAction(int[] applianceID, String action, ActionItem ai) throws ExceptionNotSupported {
        throw new ExceptionNotSupported(action);
    }

    public void setIgnoredApplianceList(String[] addresses) {
        // Arrays.asList wraps the given array without copying it, so later changes to that array
        // change the ignore list.
        ignoredAddresses = Arrays.asList(addresses);
    }

    public boolean isPropertySupported(int applianceID, String propertyName, String propertyValue) {
        return false;
    }

    public boolean isPropertySupported(String propertyName) {
        return false;
    }
}
