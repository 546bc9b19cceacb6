package com.valtarex.avworks.services;

import com.valtarex.lib.debug.Trace;
import com.valtarex.lib.exceptions.ExceptionRequestFailed;

import java.util.Iterator;

/**
 * extends UnitInfo with additional properties for server units. These
 * properties are stored through ServerPropertiesDb.
 *
 */
public class ServerInfo extends UnitInfo implements CommonDatabasePropertyKeys {

    /**
     * @param id
     * @param name
     * @param type
     * @param address
     * @param applianceIndex
     */
    public ServerInfo(int id, String name, String type, String address, int applianceIndex) {
        super(id, name, type, address, "");
        this.applianceIndex = applianceIndex;
    }

    public ServerInfo(ServerInfo info) {
        super(info, "");
    }

    public boolean isAppliance() {
        return false;
    }
    /**
     * override the UnitInfo.getDefaultIcon
     */
    protected String getDefaultIcon()
    {
        return "";
    }
    public void setType( String type )
    {
        doSetType( type );
    }

    /**
     * ask each NMM whether the property is supported until _any_ one of
     * them says it is.
     */
    public boolean isPropertySupported(String propertyKey)
    {
        Iterator nmms = NmmDb.iterateNmms();
        if ( nmms == null )
        {
            Trace.logError( "", "" );
            return false;
        }
        for ( ; nmms.hasNext();  )
        {
            InterfaceAVWorksNMM nmm = (InterfaceAVWorksNMM)nmms.next();
            try
            {
                if ( nmm.isPropertySupported( getID(),  "", propertyKey ) )
                    return true;
            }
            catch ( Exception ex )
            {
                Trace.logInfo( "", "" + ex.toString() );
            }
        }
        return false;
    }

    /////////////////////////////////////////////////////////////////////////////////
    ///////// Simple get and set functions for all the properties ///////////////////
    /////////////////////////////////////////////////////////////////////////////////

    public String getAddress() {
        try {
            return ServerPropertiesDb.getStringValue(getID(), "", "");
        } catch (ExceptionRequestFailed e) {
            Trace.logInfo("", e.getMessage() + "");
            return "";
        }
    }

    public void setAddress(String address) throws ExceptionRequestFailed {
        super.setAddress(address);
        ServerPropertiesDb.setValue(getID(), "", address);
    }

    public int getTelnetPort() {
        try {
            return ServerPropertiesDb.getIntegerValue(getID(), "", 0);
        } catch (NumberFormatException e) {
            Trace.logInfo("", "" + e.getMessage() + "");
            return 0;
        } catch (ExceptionRequestFailed e) {
            Trace.logInfo("", e.getMessage() + "");
            return 0;
        }
    }

    public void setTelnetPort(int port) throws ExceptionRequestFailed {
        //0 removes the stored port
        if (port == 0) {
            ServerPropertiesDb.removeValue(getID(), "");
        }
        else
        {
            ServerPropertiesDb.setValue(getID(), "", port);
        }
    }

    /**
     * use the default telnet client to access the appliance?
     * @see ServerPropertiesDb#getBooleanValue
     */
    public boolean getUseDefaultTelnet() {
        try {
            return ServerPropertiesDb.getBooleanValue(getID(), "", true);
        } catch (ExceptionRequestFailed e) {
            Trace.logInfo("", "");
            return true;
        }
    }

    public void setUseDefaultTelnet(boolean useDefaultTelnet) throws ExceptionRequestFailed {
        ServerPropertiesDb.setValue(getID(), "", useDefaultTelnet);
    }

    /**
     * use the builtin telnet to access the appliance?
     * @see ServerPropertiesDb#getBooleanValue
     */
    public boolean getUseBuiltinTelnet() {
        try {
            return ServerPropertiesDb.getBooleanValue(getID(), "", true);
        } catch (ExceptionRequestFailed e) {
            Trace.logInfo("", "");
            return true;
        }
    }

    public void setUseBuiltinTelnet(boolean useBuiltinTelnet) throws ExceptionRequestFailed {
        ServerPropertiesDb.setValue(getID(), "", useBuiltinTelnet);
    }

    /**
     * show telnet login dialog when launching?
     * @see ServerPropertiesDb#getBooleanValue
     */
    public boolean getTelnetLoginWindow() {
        try {
            return ServerPropertiesDb.getBooleanValue(getID(), "", false);
        } catch (ExceptionRequestFailed e) {
            Trace.logInfo("", "");
            return false;
        }
    }

    public void setTelnetLoginWindow(boolean loginWindow) throws ExceptionRequestFailed {
        ServerPropertiesDb.setValue(getID(), "", loginWindow);
    }

    /**
     * path to external telnet application
     * @see ServerPropertiesDb#getStringValue
     */
    public String getTelnetApplicationPath() {
        try {
            return ServerPropertiesDb.getStringValue(getID(), "", null);
        } catch (ExceptionRequestFailed e) {
            Trace.logInfo("", "");
            return null;
        }
    }

    public void setTelnetApplicationPath(String telnetApplicationPath) throws ExceptionRequestFailed {
        ServerPropertiesDb.setValue(getID(), "", telnetApplicationPath);
    }

    /**
     * command line arguments for external telnet application
     * @see ServerPropertiesDb#getStringValue
     */
    public String getTelnetCommandLineArgs() {
        try {
            return ServerPropertiesDb.getStringValue(getID(), "", null);
        } catch (ExceptionRequestFailed e) {
            Trace.logInfo("", "");
            return null;
        }
    }

    public void setTelnetCommandLineArgs(String telnetCommandLineArgs) throws ExceptionRequestFailed {
        ServerPropertiesDb.setValue(getID(), "", telnetCommandLineArgs);
    }

    /**
     * launch a command window for telnet?
     * @see ServerPropertiesDb#getBooleanValue
     */
    public boolean getTelnetLaunchCommandWindow() {
        try {
            return ServerPropertiesDb.getBooleanValue(getID(), "", false);
        } catch (ExceptionRequestFailed e) {
            Trace.logInfo("", "");
            return false;
        }
    }

    public void setTelnetLaunchCommandWindow(boolean launchCommandWindow) throws ExceptionRequestFailed {
        ServerPropertiesDb.setValue(getID(), "", launchCommandWindow);
    }

    ////////////////////////////////////////////////////////////////////////////////
    ////////////// get and set for appliance //////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////

    /**
     * the applianceIndex is loaded from the database on first use for its type and cached.
     */
    public int getApplianceIndex(int applianceType) {
        if (applianceIndex < 0 || applianceType != applianceIndexType) {
            try {
                applianceIndex = ServerPropertiesDb.getIntegerValue(getID(), "" + applianceType, -1);
                applianceIndexType = applianceType;
            } catch (ExceptionRequestFailed e) {
                Trace.logInfo("", "");
                return -1;
            }
        }
        return applianceIndex;
    }
    /**
     * Stores the applianceIndex; negative values are ignored.
     *
     * @param applianceIndex
     * @throws ExceptionRequestFailed
     */
    final public void setApplianceIndex(int applianceType, int applianceIndex) throws ExceptionRequestFailed {
        if (applianceIndex < 0) return;
        ServerPropertiesDb.setValue(getID(), "" + applianceType, applianceIndex);
        this.applianceIndex = applianceIndex;
        this.applianceIndexType = applianceType;
    }
    private int applianceIndex = -1;
    /** The appliance type whose index is cached in applianceIndex. */
    private int applianceIndexType = -1;
}
