package com.valtarex.avworks.services;

import com.valtarex.lib.debug.Trace;
import com.valtarex.lib.exceptions.ExceptionConstructorFailed;
import com.valtarex.lib.exceptions.ExceptionFileNotFound;
import com.valtarex.lib.exceptions.ExceptionFileNotReadable;
import com.valtarex.lib.exceptions.ExceptionNoValue;
import com.valtarex.lib.exceptions.ExceptionNotAFile;
import com.valtarex.lib.exceptions.ExceptionRequestFailed;
import com.valtarex.lib.gui.dialogs.JDialogElapsedTime;
import com.valtarex.lib.gui.dialogs.JDialogLogin;
import com.valtarex.lib.gui.dialogs.Message;
import com.valtarex.lib.util.CachedCredentials;
import com.valtarex.lib.util.ExecuteCmd;
import com.valtarex.lib.util.ObserverHint;
import com.valtarex.lib.util.ResourceManager;
import com.valtarex.lib.util.UsernamePassword;
import com.valtarex.ssh2.JFrameSSH;
import com.valtarex.telnet.JFrameTelnet;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.MessageFormat;
import java.util.Observable;
import java.util.Observer;

/**
 * Starts up the telnet or other user-specified viewer for the specified
 * URI (IP address and port number).
 */
public class TelnetHelper extends Observable implements Observer, ActionListener {
	static ResourceManager resources = ResourceManager.getManager(unscramble(""));

	/** Frame that is the parent of dialog boxes */
	private Frame parentFrame = null;

	/** String id of the unit being accessed */
	private String idText = null;

	/** Integer id for use in getting\setting properties */
	private int deviceId = -1;

	/** Unit key of the unit being accessed */
	private String unitKey = null;

	/** Host address to launch viewer with */
	private String hostAddress = null;

	/** Key mapping passed to the viewer */
	private String keyMapping = null;

	/** Charset passed to the viewer */
	private String charset = null;

	/** Verbose flag passed to the built-in viewer */
	private boolean verbose = false;

	/** Device name passed to the viewer */
	private String deviceName = null;

	/** Username and password for the command line macros */
	private UsernamePassword credentials = null;

	/** Host port to launch viewer with */
	private int port = -1;

	/** Dialog showing the elapsed time while the viewer starts */
	private JDialogElapsedTime elapsedDialog = null;

	/** True if the user pressed cancel in the elapsed time dialog */
	private boolean cancelled = false;

	/** True if built-in telnet/ssh viewer should be started */
	private boolean useBuiltIn = true;

	/** True if telnet session is running */
	private boolean telnetRunning = false;

	/** Launch string for user-defined viewer */
	private String launchString = null;

	/** Command line for user-defined viewer */
	private String commandLine = null;

	/** Flag passed to ExecuteCmd when running the user-defined viewer */
	private boolean hideOnFailure = false;

	/** True to take the error dialog title from the resources instead of the branding */
	private boolean brandedTitle = true;

	/** Viewer object */
	private JFrameTelnet viewer = null;

	/** Offset added to the port for the SSH connection */
	private static final int SSH_PORT_OFFSET = 100;

    /*
     * Constructor without keyMapping parameter
     */
	public TelnetHelper(Frame parentFrame, String idText, String unitKey,
            JDialogElapsedTime elapsedDialog) throws ExceptionConstructorFailed {
		if ((unitKey == null) || (unitKey.length() <= 0)) {
			Trace.logError(unscramble(""), unscramble("") + unitKey + "");
			throw new ExceptionConstructorFailed();
		}
		
		if (unitKey.equals(unscramble("")) ||
				unitKey.equals(unscramble("")) ||
				unitKey.equals(unscramble(""))) {
			this.parentFrame = parentFrame;
			this.idText = idText;
			this.unitKey = unitKey;
			this.elapsedDialog = elapsedDialog;
			keyMapping = null;
			charset = null;
			hostAddress = null;
			port = -1;
			
			if (this.unitKey.equals(unscramble("")) || this.unitKey.equals(unscramble(""))) {
			    try {
			        deviceId = Integer.parseInt(this.idText);
			    }
			    catch (NumberFormatException nfe) {
			        Trace.logError(unscramble(""), unscramble("") + this.idText + "");
			        throw new ExceptionConstructorFailed(unscramble(""), nfe);
			    }
			}
		}
		else {
			Trace.logError(unscramble(""), unscramble("") + unitKey + "");
			throw new ExceptionConstructorFailed();
		}
		
		if (this.elapsedDialog != null)
			this.elapsedDialog.addListener(this);
		Trace.logInfo(unscramble(""), unscramble("") + idText + ""
				+ unscramble("") + unitKey + ""
				+ unscramble("") + elapsedDialog + "");
	}
	
 	/*
	 * Constructor with keyMapping parameter
	 */
	public TelnetHelper(Frame parentFrame, String idText, String unitKey,
			JDialogElapsedTime elapsedDialog, String keyMapping, String charset) throws ExceptionConstructorFailed {
		if ((unitKey == null) || (unitKey.length() <= 0)) {
			Trace.logError(unscramble(""), unscramble("") + unitKey + "");
			throw new ExceptionConstructorFailed();
		}
		
		if (!(unitKey.equals(unscramble("")) ||
				unitKey.equals(unscramble("")) ||
				unitKey.equals(unscramble("")))) {
			Trace.logError(unscramble(""), unscramble("") + unitKey + "");
			throw new ExceptionConstructorFailed();
		}
		
		if (unitKey.equals(unscramble(""))) {
			Trace.logError(unscramble(""), unscramble(""));
			throw new ExceptionConstructorFailed();
		}
		
		this.parentFrame = parentFrame;
		this.idText = idText;
		this.unitKey = unitKey;
		this.elapsedDialog = elapsedDialog;
		this.keyMapping = keyMapping;
		this.charset = charset;
		hostAddress = null;
		port = -1;
		
		if (this.unitKey.equals(unscramble("")) || this.unitKey.equals(unscramble(""))) {
			try {
				deviceId = Integer.parseInt(this.idText);
			}
			catch (NumberFormatException nfe) {
				Trace.logError(unscramble(""), unscramble("") + this.idText + "");
				throw new ExceptionConstructorFailed(unscramble(""), nfe);
			}
		}

		if (this.elapsedDialog != null)
			this.elapsedDialog.addListener(this);
		Trace.logInfo(unscramble(""), unscramble("") + idText + ""
				+ unscramble("") + unitKey + ""
				+ unscramble("") + elapsedDialog + ""
				+ unscramble("") + keyMapping + ""
				+ unscramble("") + charset + "");
	}

	/*
	 * Constructor with explicit device name, host address and port
	 */
	public TelnetHelper(Frame parentFrame, String idText, String unitKey,
			String deviceName, String hostAddress, int port,
			JDialogElapsedTime elapsedDialog, String keyMapping, boolean brandedTitle, String charset) throws ExceptionConstructorFailed {
		if ((unitKey == null) || (unitKey.length() <= 0)) {
			Trace.logError(unscramble(""), unscramble("") + unitKey + "");
			throw new ExceptionConstructorFailed();
		}
		
		if (!(unitKey.equals(unscramble("")) ||
				unitKey.equals(unscramble("")) ||
				unitKey.equals(unscramble("")))) {
			Trace.logError(unscramble(""), unscramble("") + unitKey + "");
			throw new ExceptionConstructorFailed();
		}
		
		// Validate parameters
		if ((hostAddress == null) || (hostAddress.length() <= 0)) {
			Trace.logError(unscramble(""), unscramble("") + hostAddress + "");
			throw new ExceptionConstructorFailed();
		}
		
		if (port <= 0) {
			Trace.logError(unscramble(""), unscramble("") + port + "");
			throw new ExceptionConstructorFailed();
		}
		
		this.parentFrame = parentFrame;
		this.idText = idText;
		this.unitKey = unitKey;
		this.deviceName = deviceName;
		this.hostAddress = hostAddress;
		this.port = port;
		this.elapsedDialog = elapsedDialog;
		this.keyMapping = keyMapping;
		this.brandedTitle = brandedTitle;
		this.charset = charset;
		
		if (this.unitKey.equals(unscramble("")) || this.unitKey.equals(unscramble(""))) {
			try {
				deviceId = Integer.parseInt(this.idText);
			}
			catch (NumberFormatException nfe) {
				Trace.logError(unscramble(""), unscramble("") + this.idText + "");
				throw new ExceptionConstructorFailed(unscramble(""), nfe);
			}
		}
		
		if (unitKey.equals(unscramble(""))) {
			if ((this.deviceName == null) || (this.hostAddress == null) || (this.port <= 0)) {
				Trace.logError(unscramble(""), unscramble(""));
				throw new ExceptionConstructorFailed();
			}
		}
		
		if (this.elapsedDialog != null)
			this.elapsedDialog.addListener(this);
		Trace.logInfo(unscramble(""), unscramble("") + idText + ""
				+ unscramble("") + unitKey + ""
				+ unscramble("") + deviceName + ""
				+ unscramble("") + hostAddress + ""
				+ unscramble("") + port + ""
				+ unscramble("") + elapsedDialog + ""
				+ unscramble("") + keyMapping + ""
				+ unscramble("") + brandedTitle + ""
				+ unscramble("") + charset + "");
	}

	/**
	 * Handle the cancel during the elapsed time 'wait for telnet' dialog.
	 */
	public void actionPerformed(ActionEvent event) {
		Trace.logInfo(unscramble(""), unscramble(""));
		cancelled = true;
		elapsedDialog.removeListener(this);
		elapsedDialog.setVisible(false);
	}

	/**
	 * Launch the telnet/ssh viewer.
	 * @param waitForExit Passed to the viewer's start method
	 * @return Result code (0 if successful, otherwise non-zero)
	 */
	public int launchViewer(boolean waitForExit) {
		// 2 selects the built-in telnet serial console viewer
		return launchViewer(waitForExit, 2);
	}

	
	/**
	 * Launch the telnet/ssh viewer.
	 * @param waitForExit Passed to the viewer's start method
	 * @param viewerType 2 for the telnet serial console viewer, otherwise the SSH2 shell
	 * @return Result code (0 if successful, otherwise non-zero)
	 */
	public int launchViewer(boolean waitForExit, int viewerType) {
		/*
		 * Verify that user has not cancelled dialog box
		 */
		if (cancelled) {
			Trace.logInfo(unscramble(""), unscramble(""));
			return 0;
		}

		/*
		 * Determine the parameters for the telnet/ssh viewer (name, ipaddress,
		 * port)
		 */
		int result = determineNameIpAddressPort();
		if (result != 0) {
			Trace.logError(unscramble(""), unscramble("") + result + "");
			showUnableToLaunch(null, null);
			return 1;
		}
		
		/*
		 * Get the user options for the telnet/ssh viewer
		 */
		result = determineTelnetViewer();
		if (result == 5) {
			Trace.logInfo(unscramble(""), unscramble(""));
			return 0;
		}
		else if (result != 0) {
			Trace.logError(unscramble(""), unscramble("") + result + "");
			showUnableToLaunch(null, null);
			return 1;
		}

		/*
		 * Format and launch the appropriate telnet/ssh viewer depending on user
		 * options.
		 */
		if (isUseBuiltIn()) {
			try {
				if (viewerType == 2) {
					Trace.logInfo(unscramble(""), unscramble("") + hostAddress + ""
							+ unscramble("") + port + ""
							+ unscramble("") + deviceName + ""
							+ unscramble("") + idText + ""
							+ unscramble("") + unitKey + ""
							+ unscramble("") + unscramble("") + ""
							+ unscramble("") + keyMapping + ""
							+ unscramble("") + charset + ""
							+ unscramble("") + verbose + ""
							+ unscramble("") + brandedTitle + ""
							+ unscramble("") + elapsedDialog + "");
					
					viewer = new JFrameTelnet(parentFrame, hostAddress, port,
							deviceName, idText, unitKey, unscramble(""),
							keyMapping, charset, verbose, brandedTitle, elapsedDialog);
				}
				else {
					if (unitKey.equalsIgnoreCase(unscramble("")))
						port += SSH_PORT_OFFSET;
					else if (unitKey.equalsIgnoreCase(unscramble("")))
						port--;
					
					Trace.logInfo(unscramble(""), unscramble("") + hostAddress + ""
							+ unscramble("") + port + ""
							+ unscramble("") + deviceName + ""
							+ unscramble("") + idText + ""
							+ unscramble("") + unitKey + ""
							+ unscramble("") + unscramble("") + ""
							+ unscramble("") + keyMapping + ""
							+ unscramble("") + charset + ""
							+ unscramble("") + verbose + ""
							+ unscramble("") + brandedTitle + ""
							+ unscramble("") + elapsedDialog + "");
					viewer = new JFrameSSH(parentFrame, hostAddress, port,
							deviceName, idText, unitKey, unscramble(""),
							keyMapping, charset, verbose, brandedTitle, elapsedDialog);
				}
				viewer.addObserver(this);
				int exitCode;
				
				// Run the built-in dialogs and viewer
				setTelnetRunning(true);
				
				if (elapsedDialog != null)
					elapsedDialog.removeListener(this);
				// Possible 'cancelled' during elapsedDialog period
				if (cancelled) {
					Trace.logInfo(unscramble(""), unscramble(""));
					setTelnetRunning(false);
					return 0;
				}
				
				if (viewerType == 2)
					exitCode = viewer.startSerialConsoleViewer(waitForExit);
				else
					exitCode = ((JFrameSSH) viewer).startSSH2Shell(waitForExit);
				
				setTelnetRunning(false);
				
				if (exitCode >= 0) {
					return result;
				}
				Trace.logInfo(unscramble(""), unscramble("") + exitCode + "");
				showUnableToLaunch(null, null);
				return 1;
			}
			catch (ExceptionConstructorFailed ecf) {
				Trace.logError(unscramble(""), unscramble(""), ecf);
				setTelnetRunning(false);
				showUnableToLaunch(null, null);
				return 1;
			}
			catch (ExceptionRequestFailed erf) {
				Trace.logError(unscramble(""), unscramble(""), erf);
				setTelnetRunning(false);
				showUnableToLaunch(null, null);
				return 1;
			}
		}

		try {
			// Possible 'cancelled' during elapsedDialog period
			if (elapsedDialog != null) {
				elapsedDialog.setVisible(false);
				elapsedDialog.removeListener(this);
			}
			
			if (cancelled) {
				Trace.logInfo(unscramble(""), unscramble(""));
				return 0;
			}
			
			// The expanded command line may hold the password, so it is not logged
			Trace.logInfo(unscramble(""), unscramble("") + launchString + "");
			Trace.logInfo(unscramble(""), unscramble(""));
			setChanged();
			notifyObservers(new ObserverHint(1, this));
			setTelnetRunning(true);

			int viewerReturnCode = ExecuteCmd.execute(launchString,
					commandLine, hideOnFailure, true);
			
			Trace.logInfo(unscramble(""), unscramble("") + viewerReturnCode);
			setTelnetRunning(false);
			if (viewerReturnCode == 0) {
				return result;
			}
			Trace.logError(unscramble(""), unscramble("") + viewerReturnCode + "");
			showUnableToLaunch(unscramble(""), new File(launchString));
			return 1;
		}
		catch (ExceptionRequestFailed erf) {
			Trace.logError(unscramble(""), unscramble(""), erf);
			setTelnetRunning(false);
			if (hideOnFailure) {
				showUnableToLaunch(unscramble(""), null);
				return 1;
			}
			showUnableToLaunch(unscramble(""), new File(launchString));
			return 1;
		}
		catch (ExceptionFileNotFound efnf) {
			Trace.logError(unscramble(""), unscramble(""), efnf);
			setTelnetRunning(false);
			showUnableToLaunch(unscramble(""), efnf.getFile());
			return 1;
		}
		catch (ExceptionNotAFile enaf) {
			Trace.logError(unscramble(""), unscramble(""), enaf);
			setTelnetRunning(false);
			showUnableToLaunch(unscramble(""), enaf
					.getFile());
			return 1;
		}
		catch (ExceptionFileNotReadable efnr) {
			Trace.logError(unscramble(""), unscramble(""), efnr);
			setTelnetRunning(false);
			showUnableToLaunch(unscramble(""), efnr
					.getFile());
			return 1;
		}
	}

	/**
	 * Observe hints sent by the viewer and pass them on to this object's
	 * observers.
	 * @param observable
	 * @param object
	 */
	public void update(Observable observable, Object object) {
		Trace.logInfo(unscramble(""), unscramble(""));
		if ((object != null) && (object instanceof ObserverHint)) {
			ObserverHint hint = (ObserverHint) object;
			if (viewer == null)
				return;
			
			if (hint.getHintObject() != viewer)
				return;
			
			if ((hint.getHint() == 1) || (hint.getHint() == 2)) {
				Trace.logInfo(unscramble(""), unscramble(""));
				setChanged();
				notifyObservers(new ObserverHint(1, this));
			}
			else {
				Trace.logInfo(unscramble(""), unscramble("") + hint.getHint());
			}
			return;
		}
		Trace.logInfo(unscramble(""), unscramble(""));
	}

	public boolean isUserSpecifiedRunning() {
		return (isTelnetRunning()) && (!isUseBuiltIn());
	}

	private void setUseBuiltIn(boolean useBuiltIn) {
		this.useBuiltIn = useBuiltIn;
	}

	private boolean isUseBuiltIn() {
		return useBuiltIn;
	}

	private void setTelnetRunning(boolean telnetRunning) {
		this.telnetRunning = telnetRunning;
	}

	private boolean isTelnetRunning() {
		return telnetRunning;
	}

	private int determineNameIpAddressPort() {
		try {
			if (unitKey.equals(unscramble(""))) {
				ApplianceInfo applianceInfo = AppliancesDb.getApplianceInfo(deviceId);

				if (deviceName == null) {
					deviceName = applianceInfo.getName();
				}
				// If no port was passed in, use the one from the properties
				if (port <= 0) {
					port = AppliancePropertiesDb.getIntegerValue(deviceId, unscramble(""), 23);
					hostAddress = applianceInfo.getAddress();
				}
			}
			else if (unitKey.equals(unscramble(""))) {
				ServerInfo serverInfo = ServersDb.getServerInfo(deviceId);

				if (deviceName == null) {
					deviceName = serverInfo.getName();
				}
				// If no port was passed in, use the one from the properties
				if (port <= 0) {
					port = ServerPropertiesDb.getIntegerValue(deviceId, unscramble(""), 23);
					hostAddress = ServerPropertiesDb.getStringValue(deviceId, unscramble(""), null);
				}
			}
			else if (!unitKey.equals(unscramble(""))) {
				Trace.logError(unscramble(""), unscramble("") + unitKey + "");
				return 2;
			}
		}
		catch (ExceptionNoValue env) {
			Trace.logError(unscramble(""), unscramble(""), env);
			return 2;
		}
		catch (ExceptionRequestFailed erf) {
			Trace.logError(unscramble(""), unscramble(""), erf);
			return 3;
		}
		
		if ((deviceName == null) || (hostAddress == null) || (port <= 0)) {
			Trace.logError(unscramble(""), unscramble(""));
			return 3;
		}
		
		return 0;
	}

	private int determineTelnetViewer() {
		int result;
		boolean useSystemWide;

		try {
			if (unitKey.equals(unscramble(""))) {
				useSystemWide = AppliancePropertiesDb.getBooleanValue(deviceId, unscramble(""), true);
			}
			else if (unitKey.equals(unscramble(""))) {
				useSystemWide = ServerPropertiesDb.getBooleanValue(deviceId, unscramble(""), true);
			}
			else if (unitKey.equals(unscramble(""))) {
				useSystemWide = true;
			}
			else {
				Trace.logError(unscramble(""), unscramble("") + unitKey + "");
				return 2;
			}
		}
		catch (ExceptionRequestFailed erf) {
			Trace.logError(unscramble(""), unscramble(""), erf);
			return 3;
		}

		if (useSystemWide) {
			result = getSystemDefinedTelnetProperties();
		}
		else {
			result = getUnitDefinedTelnetProperties();
		}

		if (result == 0) {
			if (!isUseBuiltIn())
				result = expandCommandLineMacros();
		}
		
		return result;
	}

	private int expandCommandLineMacros() {
		if (commandLine == null) {
			Trace.logInfo(unscramble(""), unscramble(""));
			return 0;
		}
		
		StringBuffer buffer = new StringBuffer(commandLine);
		int index = buffer.indexOf(unscramble(""));
		if ((index >= 0) || (buffer.indexOf(unscramble("")) >= 0)) {
			if (credentials == null) {
				if (CachedCredentials.getUsername().length() <= 0) {
					credentials = new UsernamePassword();
					try {
						JDialogLogin dialog = new JDialogLogin(parentFrame,
								resources.getString(unscramble("")), credentials);
						dialog.setModal(true);
						dialog.setVisible(true);
						
						if (!dialog.wasOkPressed()) {
							Trace.logInfo(unscramble(""), unscramble(""));
							return 5;
						}
					}
					catch (ExceptionConstructorFailed ecf) {
						Trace.logError(unscramble(""), unscramble(""), ecf);
						return 2;
					}
				}
				else {
					credentials = CachedCredentials.getCredentials();
				}
			}
		}
		
		// Final sanity check
		if (credentials == null) {
			credentials = new UsernamePassword("", "");
		}
		
		Trace.logInfo(unscramble(""), unscramble("") + commandLine + "");
		
		// Replace each two-character macro with its value
		int currIndex = 0;
		String matcher = null;
		while ((index = buffer.indexOf("", currIndex)) >= 0) {
			try {
				matcher = buffer.substring(index, index + 2);
			}
			catch (StringIndexOutOfBoundsException soob) {
				Trace.logInfo(unscramble(""), unscramble("") + index + unscramble("") + buffer.length() + "");
				break;
			}
			Trace.logInfo(unscramble(""), unscramble("") + matcher + "");

			if (matcher.equals(unscramble(""))) {
				buffer = buffer.replace(index, index + 2, hostAddress);
				currIndex = index + hostAddress.length();
				continue;
			}
			
			if (matcher.equals(unscramble(""))) {
				String portText = String.valueOf(port);
				buffer = buffer.replace(index, index + 2, portText);
				currIndex = index + portText.length();
				continue;
			}
			
			if (matcher.equals(unscramble(""))) {
				String username = credentials.getUsername();
				if (username == null)
					username = "";
				buffer = buffer.replace(index, index + 2, username);
				currIndex = index + username.length();
				continue;
			}
			
			if (matcher.equals(unscramble(""))) {
				String password = credentials.getPassword();
				if (password == null)
					password = "";
				buffer = buffer.replace(index, index + 2, password);
				currIndex = index + password.length();
				continue;
			}
			currIndex = index + matcher.length();
		}

		commandLine = buffer.toString();
		// The expanded command line may hold the password, so it is not logged
		Trace.logInfo(unscramble(""), unscramble("") + "");
		return 0;
	}

	/**
	 * Retrieve the default launch string (full path to user-specified viewer
	 * file).
	 * 
	 * @return Default launch string, null if not set
	 */
	public static String getDefaultLaunchString()
			throws ExceptionRequestFailed {
		return OptionsDb.getStringValue(unscramble(""), null);
	}

	/**
	 * Set the default launch string (full path to user-specified viewer file).
	 * 
	 * @param defaultLaunchString
	 *            The default launch string
	 */
	public static void setDefaultLaunchString(String defaultLaunchString)
			throws ExceptionRequestFailed {
		OptionsDb.setValue(unscramble(""), defaultLaunchString);
	}

	/**
	 * Retrieve the default command line for user-specified viewer file.
	 * 
	 * @return Default command line, null if not set
	 */
	public static String getDefaultCommandLine()
			throws ExceptionRequestFailed {
		return OptionsDb.getStringValue(unscramble(""), null);
	}

	/**
	 * Set the default command line for user-specified viewer file.
	 * 
	 * @param defaultCommandLine
	 *            The default command line
	 */
	public static void setDefaultCommandLine(String defaultCommandLine)
			throws ExceptionRequestFailed {
		OptionsDb.setValue(unscramble(""), defaultCommandLine);
	}

	/**
	 * Retrieve the launch string for the unit.
	 * 
	 * @param idText
	 *            The string id of the unit
	 * @param unitKey
	 *            The unit key
	 * @return The launch string (full path to user specified viewer file) for
	 *         the unit
	 */
	public static String getUnitLaunchString(String idText, String unitKey)
			throws ExceptionRequestFailed {
		if (unitKey == null) {
			Trace.logError(unscramble(""), unscramble(""));
			throw new ExceptionRequestFailed();
		}

		if (unitKey.equals(unscramble(""))) {
			Trace.logInfo(unscramble(""), unscramble(""));
			return null;
		}
		
		int id;
		try {
			id = Integer.parseInt(idText);
		}
		catch (NumberFormatException nfe) {
			Trace.logError(unscramble(""), unscramble("") + idText + "");
			throw new ExceptionRequestFailed(nfe);
		}
		
		if (unitKey.equals(unscramble("")))
			return AppliancePropertiesDb.getStringValue(id, unscramble(""), null);
		
		if (unitKey.equals(unscramble("")))
			return ServerPropertiesDb.getStringValue(id, unscramble(""), null);
		
		Trace.logError(unscramble(""), unscramble("") + unitKey + "");
		throw new ExceptionRequestFailed();
	}

	/**
	 * Set the launch string for the unit.
	 * 
	 * @param idText
	 *            The string id of the unit
	 * @param unitKey
	 *            The unit key
	 * @param unitLaunchString
	 *            The launch string (full path to user specified viewer file)
	 *            for the unit
	 */
	public static void setUnitLaunchString(String idText, String unitKey,
			String unitLaunchString) throws ExceptionRequestFailed {
		if (unitKey == null) {
			Trace.logError(unscramble(""), unscramble(""));
			throw new ExceptionRequestFailed();
		}

		if (unitKey.equals(unscramble(""))) {
			Trace.logError(unscramble(""), unscramble(""));
			throw new ExceptionRequestFailed();
		}
		
		int id;
		try {
			id = Integer.parseInt(idText);
		}
		catch (NumberFormatException nfe) {
			Trace.logError(unscramble(""), unscramble("") + idText + "");
			throw new ExceptionRequestFailed(nfe);
		}
		
		if (unitKey.equals(unscramble(""))) {
			AppliancePropertiesDb.setValue(id, unscramble(""), unitLaunchString);
			return;
		}

		if (unitKey.equals(unscramble(""))) {
			ServerPropertiesDb.setValue(id, unscramble(""), unitLaunchString);
			return;
		}

		Trace.logError(unscramble(""), unscramble("") + unitKey + "");
		throw new ExceptionRequestFailed();
	}

	/**
	 * Retrieve the command line for the unit.
	 * 
	 * @param idText
	 *            The string id of the unit
	 * @param unitKey
	 *            The unit key
	 * @return The command line for the unit
	 */
	public static String getUnitCommandLine(String idText, String unitKey)
			throws ExceptionRequestFailed {
		if (unitKey == null) {
			Trace.logError(unscramble(""), unscramble(""));
			throw new ExceptionRequestFailed();
		}

		if (unitKey.equals(unscramble(""))) {
			Trace.logInfo(unscramble(""), unscramble(""));
			return null;
		}
		
		int id;
		try {
			id = Integer.parseInt(idText);
		}
		catch (NumberFormatException nfe) {
			Trace.logError(unscramble(""), unscramble("") + idText + "");
			throw new ExceptionRequestFailed(nfe);
		}

		if (unitKey.equals(unscramble("")))
			return AppliancePropertiesDb.getStringValue(id, unscramble(""), null);

		if (unitKey.equals(unscramble("")))
			return ServerPropertiesDb.getStringValue(id, unscramble(""), null);

		Trace.logError(unscramble(""), unscramble("") + unitKey + "");
		throw new ExceptionRequestFailed();
	}

	/**
	 * Set the command line for the unit.
	 * 
	 * @param idText
	 *            The string id of the unit
	 * @param unitKey
	 *            The unit key
	 * @param unitCommandLine
	 *            The command line for the unit
	 */
	public static void setUnitCommandLine(String idText, String unitKey,
			String unitCommandLine) throws ExceptionRequestFailed {
		if (unitKey == null) {
			Trace.logError(unscramble(""), unscramble(""));
			throw new ExceptionRequestFailed();
		}

		if (unitKey.equals(unscramble(""))) {
			Trace.logError(unscramble(""), unscramble(""));
			throw new ExceptionRequestFailed();
		}
		
		int id;
		try {
			id = Integer.parseInt(idText);
		}
		catch (NumberFormatException nfe) {
			Trace.logError(unscramble(""), unscramble("") + idText + "");
			throw new ExceptionRequestFailed(nfe);
		}

		if (unitKey.equals(unscramble(""))) {
			AppliancePropertiesDb.setValue(id, unscramble(""), unitCommandLine);
			return;
		}

		if (unitKey.equals(unscramble(""))) {
			ServerPropertiesDb.setValue(id, unscramble(""), unitCommandLine);
			return;
		}

		Trace.logError(unscramble(""), unscramble("") + unitKey + "");
		throw new ExceptionRequestFailed();
	}

	private int getSystemDefinedTelnetProperties() {
		// Telnet properties
		try {
			setUseBuiltIn(OptionsDb.getBooleanValue(unscramble(""), true));
			
			if (!isUseBuiltIn()) {
				launchString = getDefaultLaunchString();
				commandLine = getDefaultCommandLine();
				hideOnFailure = OptionsDb.getBooleanValue(unscramble(""), false);
			}
			else {
				verbose = OptionsDb.getBooleanValue(unscramble(""), false);
			}
		}
		catch (ExceptionRequestFailed erf) {
			Trace.logError(unscramble(""), unscramble(""), erf);
			return 4;
		}

		if (!isUseBuiltIn()) {
			if (launchString == null) {
				Trace.logError(unscramble(""), unscramble(""));
				return 4;
			}
		}

		return 0;
	}

	private int getUnitDefinedTelnetProperties() {
		try {
			if (unitKey.equals(unscramble(""))) {
				setUseBuiltIn(AppliancePropertiesDb.getBooleanValue(deviceId, unscramble(""), true));
				if (!isUseBuiltIn()) {
					launchString = getUnitLaunchString(idText, unitKey);
					commandLine = getUnitCommandLine(idText, unitKey);
					hideOnFailure = AppliancePropertiesDb.getBooleanValue(deviceId, unscramble(""), false);
				}
				else {
					verbose = AppliancePropertiesDb.getBooleanValue(deviceId, unscramble(""), false);
				}
			}
			else if (unitKey.equals(unscramble(""))) {
				setUseBuiltIn(ServerPropertiesDb.getBooleanValue(deviceId, unscramble(""), true));
				if (!isUseBuiltIn()) {
					launchString = getUnitLaunchString(idText, unitKey);
					commandLine = getUnitCommandLine(idText, unitKey);
					hideOnFailure = ServerPropertiesDb.getBooleanValue(deviceId, unscramble(""), false);
				}
				else {
					verbose = ServerPropertiesDb.getBooleanValue(deviceId, unscramble(""), false);
				}
			}
			else {
				Trace.logError(unscramble(""), unscramble("") + unitKey + "");
				return 2;
			}
		}
		catch (ExceptionRequestFailed erf) {
			Trace.logError(unscramble(""), unscramble(""), erf);
			return 3;
		}

		if (!isUseBuiltIn()) {
			if (launchString == null) {
				Trace.logError(unscramble(""), unscramble(""));
				return 3;
			}
		}

		return 0;
	}

	private void showUnableToLaunch(String errorCode, File file) {
		Trace.logInfo(unscramble(""), unscramble(""));
		
		if (errorCode == null) {
			errorCode = unscramble("");
		}
		
		if (cancelled) {
			Trace.logInfo(unscramble(""), unscramble("") + errorCode + "");
			return;
		}
		
		String message = resources.getString(errorCode);

		String sessionTitle;
		if (brandedTitle) {
			sessionTitle = resources.getString(unscramble(""));
		}
		else {
			sessionTitle = AVWorksBranding.getString(unscramble(""),
					resources.getString(unscramble("")));
		}

		if (elapsedDialog != null)
			elapsedDialog.setVisible(false);
		
		Object[] messageParameters;
		if (file == null) {
			messageParameters = new Object[] { sessionTitle };
		}
		else {
			messageParameters = new Object[] { sessionTitle,
					file.getPath() };
		}
		String errorMessage = MessageFormat.format(message,
				messageParameters);
		
		Message.show(parentFrame, errorMessage);
	}

	/**
	 * Simple testing
	 */
	public static void main(String[] argv) {
		Trace.startLogging(null);
		
		try {
			AVWorksService.start();
			
			JDialogElapsedTime elapsedTimeDialog = new JDialogElapsedTime(null, unscramble(""), unscramble(""));
			int id = 17;
			String unitKey = unscramble("");
			TelnetHelper helper = new TelnetHelper(null, "" + id, unitKey, elapsedTimeDialog);
			
			helper.launchViewer(false);
			unscramble("");
		}
		catch (Exception e) {
			Trace.logError(unscramble(""), unscramble("") + e.getMessage());
		}
		finally {
			AVWorksService.shutdown();
		}
	}

	private static String unscramble(String scrambled) {
		char[] array = scrambled.toCharArray();
		int limit = array.length;
		for (int i = 0; i < limit; i++) {
			array[i] = (char) (array[i] ^ ((i % 5 == 0) ? 38
					: (i % 5 == 1) ? 52 : (i % 5 == 2) ? 54 : (i % 5 == 3) ? 103
							: 55));
		}
		return new String(array);
	}
}
