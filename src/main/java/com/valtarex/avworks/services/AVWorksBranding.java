package com.valtarex.avworks.services;

import com.valtarex.lib.debug.Trace;
import com.valtarex.lib.exceptions.ExceptionRequestFailed;
import com.valtarex.lib.gui.panels.BackgroundImage;

import java.awt.Color;
import java.awt.Image;
import java.awt.Insets;
import java.net.URL;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * AVWorksBranding
 * Driver for defaulting branding data.
 */
public class AVWorksBranding
{
	static ResourceBundle resourceBundle = null;
	static Class resourceClass = null;

	/** Build switch that the services test; 0 is the normal build. */
	public static int mode = 0;

	static
	{
		try
		{
			Trace.logInfo(unscramble (""), unscramble (""));

			resourceBundle = ResourceBundle.getBundle (unscramble (""));

			Trace.logInfo(unscramble (""), unscramble (""));
		}
		catch (Exception e)
		{
			Trace.logError(unscramble (""), unscramble (""));
		}
	}

	/**
	 * getString
	 * Gets the specified value.
	 */
	public static String getString (String key, String def)
	{
		try
		{
			return resourceBundle.getString (key);
		}
		catch (Exception e)
		{
			Trace.logInfo(unscramble (""), unscramble (""));
		}
		return def;
	}

	/**
	 * getColor
	 * Gets the specified color.
	 */
	public static Color getColor (String key, Color def)
	{
		String text;
		try
		{
			text = resourceBundle.getString (key);
			return Color.decode (text);
		}
		catch (Exception e)
		{
			Trace.logInfo(unscramble (""), unscramble (""));
		}
		return def;
	}

	/**
	 * getBoolean
	 * Gets the specified boolean value.
	 */
	public static boolean getBoolean (String key, boolean def)
	{
		String text;
		try
		{
			text = resourceBundle.getString (key);
			return Boolean.valueOf (text).booleanValue ();
		}
		catch (Exception e)
		{
			Trace.logInfo(unscramble (""), unscramble (""));
		}
		return def;
	}

	/**
	 * getInteger
	 * Gets the specified integer value.
	 */
	public static int getInteger (String key, int def)
	{
		String text;
		try
		{
			text = resourceBundle.getString (key);
			return Integer.parseInt (text);
		}
		catch (Exception e)
		{
			Trace.logInfo(unscramble (""), unscramble (""));
		}
		return def;
	}
	/**
	 * getInset
	 * Gets the specified insets.
	 */
	public static Insets getInset (String key, Insets def)
	{
		String text;
		try
		{
			text = resourceBundle.getString (key);
			int		count = 0;
			Insets		insets = new Insets (0, 0, 0, 0);
			StringTokenizer	tk = new StringTokenizer (	text,
														"");
			while (tk.hasMoreTokens ())
			{
				text = tk.nextToken ();
				switch (count++)
				{
				case 0:
					insets.top = Integer.parseInt (text);
					break;
				case 1:
					insets.left = Integer.parseInt (text);
					break;
				case 2:
					insets.bottom = Integer.parseInt (text);
					break;
				case 3:
					insets.right = Integer.parseInt (text);
					break;
				}
			}
			if (count != 4)
			{
				throw new ExceptionRequestFailed (); // Something happened during reading the insets.
			}
			return insets;                      // Returns the expected insets.
		}
		catch (Exception e)
		{
			Trace.logInfo(unscramble (""), unscramble (""));
		}
		return def;
	}

	/**                         // Gets an image from a branding property.
	 */
	public static ImageIcon getImage (String key, ImageIcon def)
	{
		String sKey = "";
		ImageIcon imgIcon = null;
		String path = "";
		try
		{                       // Get the image resource path from the branding file.
			sKey = resourceBundle.getString (key);
			path = sKey;
			//				                                 Make sure that the path starts properly.
			if (!path.startsWith (""))
			{
				// Prepend the path to the target package.
				path = unscramble ("") + sKey;
			}
			//				                                 Fetch the resource as an image icon.
			if (resourceClass == null)
			{
				resourceClass = classForName (unscramble (""));
			}
			URL url = resourceClass.getResource (path);
			if (url == null)
			{                   // Something happened during reading the image resource.
				throw new ExceptionRequestFailed ( );
			}
			imgIcon = new ImageIcon (url); // Create a new ImageIcon from the resource.
		}
		catch (Exception e)
		{
			Trace.logInfo(unscramble (""), unscramble (""));
			imgIcon = def;          // Set the default return value.
		}
		return (imgIcon);       // Returns the expected image.
	}

	/**                         // Gets a set of background images from a branding property prefix.
	 */
	public static BackgroundImage[] getBackgroundImages (String prefix)
	{
		Trace.logInfo(unscramble (""), unscramble (""));
		String sKey = "";
		Vector vecBackgroundImages = new Vector (); // Holds the stuff.
		//		                                         Try to accumulate up to 50 different images.
		for (int i = 0; i < 50; i++)
		{
			sKey = prefix + i;  // Get the key for the target image.
			Trace.logInfo(unscramble (""), unscramble ("") + sKey);
			String sValue;
			try
			{
				sValue = resourceBundle.getString (sKey);
				Trace.logInfo(unscramble (""), unscramble ("") + sValue);
				int cc = sValue.length ();
				if (cc == 0)    // If there is no more data then exit.  Assumes no sparse entries.
				{
					break;
				}
				int iIndex = sValue.indexOf (',');
				if (iIndex == -1)  // Skip malformed entries.
				{
					continue;
				}
				String sPath = sValue.substring (0, iIndex).trim ();
				String sData = sValue.substring (iIndex + 1).trim ();
				iIndex = sData.indexOf (',');
				if (iIndex == -1)  // Skip malformed entries.
				{
					continue;
				}
				String sPosition = sData.substring (0, iIndex).trim (); // Get the target position string.
				String sRepeat = sData.substring (iIndex + 1).trim (); // Get the target repeat style.
				if (!sPath.startsWith ("")) // Make sure that the path starts properly.
				{
					sPath = unscramble ("") + sPath;
					// Prepend the path to the target package.
				}
				Trace.logInfo (unscramble (""), unscramble ("") + sPath);
				//                                       Fetch the resource as an image icon.
				if (resourceClass == null)
				{
					resourceClass = classForName (unscramble (""));
				}
				URL url = resourceClass.getResource (sPath);
				if (url == null)
				{               // Something happened during reading the image resource.
					Trace.logInfo(unscramble (""), unscramble (""));
					throw new ExceptionRequestFailed ( );
				}
				Trace.logInfo(unscramble (""), unscramble (""));
				ImageIcon imgIcon = new ImageIcon (url); // Create a new ImageIcon from the resource.
				//                                       Determines the value for the target position.
				int iPosition = 1;
				if (sPosition.equalsIgnoreCase (unscramble (""))) // This is the target position algorithm.
				{
					iPosition = 3;
				}
				else if (sPosition.equalsIgnoreCase (unscramble (""))) // This is the target position algorithm.
				{
					iPosition = 2;
				}
				else if (sPosition.equalsIgnoreCase (unscramble (""))) // This is the target position algorithm.
				{
					iPosition = 1;
				}
				else
				{
					Trace.logInfo(unscramble (""),
								  unscramble ("") + sPosition);
					continue;
				}
				//                                       Determines the value for the target repeat.
				int iRepeat = 0;
				if (sRepeat.equalsIgnoreCase (unscramble (""))) // This is the target repeat style algorithm.
				{
					iRepeat = 1;
				}
				else if (sRepeat.equalsIgnoreCase (unscramble (""))) // This is the target repeat style algorithm.
				{
					iRepeat = 2;
				}
				else if (sRepeat.equalsIgnoreCase (unscramble (""))) // This is the target repeat style algorithm.
				{
					iRepeat = 3;
				}
				else if (sRepeat.equalsIgnoreCase (unscramble (""))) // This is the target repeat style algorithm.
				{
					iRepeat = 4;
				}
				else if (sRepeat.equalsIgnoreCase (unscramble (""))) // This is the target repeat style algorithm.
				{
					iRepeat = 5;
				}
				else if (sRepeat.equalsIgnoreCase (unscramble (""))) // This is the target repeat style algorithm.
				{
					iRepeat = 6;
				}
				else if (sRepeat.equalsIgnoreCase (unscramble (""))) // This is the target repeat style algorithm.
				{
					iRepeat = 7;
				}
				else if (sRepeat.equalsIgnoreCase (unscramble (""))) // This is the target repeat style algorithm.
				{
					iRepeat = 8;
				}
				else if (sRepeat.equalsIgnoreCase (unscramble (""))) // This is the target repeat style algorithm.
				{
					iRepeat = 0;
				}
				else
				{
					Trace.logInfo(unscramble (""),
								  unscramble ("") + sRepeat);
					continue;
				}
				//                                          Add another resource to our data.
				vecBackgroundImages.addElement (new BackgroundImage (imgIcon,
				iPosition, iRepeat));
			}
			catch (MissingResourceException mre)
			{
				Trace.logInfo(unscramble (""), unscramble ("")); // No sweat, it's not required...
				break;                  // Terminate search.  No more data.
			}
			catch (Exception e)
			{
				Trace.logInfo(unscramble (""),
							  unscramble (""));
			}
		}
		//		                                         Now package up all of the background images.
		BackgroundImage bgiRet[] = new BackgroundImage[vecBackgroundImages.size ()]; // Build an array to hold them.
		vecBackgroundImages.copyInto (bgiRet); // Package them all.
		return (bgiRet);        // Return the accumulation of background images.
	}

	//----------------------------------------------------------------------------------
	//-- Access utility methods
	//----------------------------------------------------------------------------------

	/**                         // Gets the applications icon.
	 */
	public static ImageIcon getApplicationIcon ()
	{
		ImageIcon defaultIcon = new ImageIcon ((resourceClass == null ?
													   resourceClass = classForName (unscramble ("")):resourceClass).
													  getResource
													  (unscramble ("")));
		return (getImage (unscramble (""),
						  defaultIcon));
	}

	/**                         // Gets the application name or a default.
	 */
	public static String getProductName ()
	{
		return (getString (unscramble (""),
						   unscramble ("")));
	}

	/**                         // Gets the licensed options support string or a default.
	 */
	public static String getLicensedOptionsSupport ()
	{
		return (getString (unscramble (""), unscramble ("")));
	}

	/**                         // Gets Licensed Option Key Segments
	 */
	public static int getLicensedOptionKeySegments ()
	{
		return (getInteger (unscramble (""), 5));
	}

	/**                         // Gets Licensed Option Key Length
	 */
	public static int getLicensedOptionKeyLength ()
	{
		return (getInteger (unscramble (""), 4));
	}

	/**                         // Gets LDAP Authentication Support String or a default.
	 */
	public static String getLDAPAuthenticationSupport ()
	{
		return (getString (unscramble (""), unscramble ("")));
	}

	/**                         // Gets LDAP Authentication Only String or a default.
	 */
	public static String getLDAPAuthenticationOnly ()
	{
		return (getString (unscramble (""), unscramble ("")));
	}

	/**                         // Gets the name which represents an appliance or a default.
	 */
	public static String getApplianceName (boolean singularName)
	{
		if (singularName)
		{
			return (getString (unscramble (""),
							   unscramble ("")));
		}
		else
		{
			return (getString (unscramble (""),
							   unscramble ("")));
		}
	}

	/**                         // Gets the name which represents a server or a default.
	 */
	public static String getServerName (boolean singularName)
	{
		if (singularName)
		{
			return (getString (unscramble (""), unscramble ("")));
		}
		else
		{
			return (getString (unscramble (""), unscramble ("")));
		}
	}

	/**                         // Gets the name which represents an IQ or a default.
	 */
	public static String getDsrIqName (boolean singularName)
	{
		if (singularName)
		{
			return (getString (unscramble (""),
							   unscramble ("")));
		}
		else
		{
			return (getString (unscramble (""),
							   unscramble ("")));
		}
	}

	/**                         // Gets the name which represents a cascade switch or a default.
	 */
	public static String getCascadeSwitchName (boolean singularName)
	{
		if (singularName)
		{
			return (getString (unscramble (""),
							   unscramble ("")));
		}
		else
		{
			return (getString (unscramble (""),
							   unscramble ("")));
		}
	}

	/**
	 * Gets the array of default macro groups
	 * @return array of default macro groups
	 */
	public static String[] getDefaultMacroGroups (boolean singularName)
	{
		StringTokenizer tokenizer =
				new StringTokenizer (getString (unscramble (""),
												unscramble ("")),
									 unscramble (""));
		String[] retval = new String[tokenizer.countTokens ()];

		int i = 0;

		while (tokenizer.hasMoreElements ())
		{
			retval[i++] = tokenizer.nextToken ();
		}

		return (retval);
	}

	/**                         // Gets the name of the DB Directory or a default.
	 */
	public static String getDBaseDirectoryName ()
	{
		return (getString (unscramble (""), unscramble ("")));
	}

	/**                         // Returns whether or not to enable direct draw at default.
	 * Branding property is a boolean value.
	 */
	public static boolean getDefaultDirectDraw ()
	{
		return (getBoolean (unscramble (""), true));
	}

	/**                         // Returns whether or not to enable configuring address ranges at default.
	 * Branding property is a boolean value.
	 */
	public static boolean getDefaultAddressRange ()
	{
		return (getBoolean (unscramble (""), true));
	}

	/**                         // Returns whether or not to displays network address ranges.
	 * Branding property is a boolean value.
	 */
	public static boolean getDisplaySearchNetworkAddressRange ()
	{
		return (getBoolean (unscramble (""), false));
	}

	/**                         // Returns the name of the cascade switch filter class.
	 * Returns null if the branding property is an empty string.
	 */
	public static String getCascadeSwitchFilterClass ()
	{
		String value = getString (unscramble (""), "");
		return (value.equals ("") ? null : value);
	}

	/**
	 * Returns whether or not AVWorks clears offline rips.
	 * @return AVWorks clears offline rips.
	 */
	public static boolean getClearOfflineRips()
	{
		return (getBoolean (unscramble (""), false));
	}

	/**
	 * Returns whether or not AVWorks allows UI access to Interoperability configuration, default boolean value is false...
	 * @return true if AVWorks allows UI access to Interoperability configuration or false.
	 */
	public static boolean getInteroperabilityFeature()
	{
		return (getBoolean (unscramble (""), false));
	}

	/**
	 * Returns whether or not AVWorks allows UI access to Preemption configuration, default boolean value is false...
	 * @return true if AVWorks allows UI access to Preemption configuration or false.
	 */
	public static boolean getPreemptionWarningFeature()
	{
		return (getBoolean (unscramble (""), false));
	}

	/**                         // Gets the copyright notice for this product.
	 */
	public static String getCopyrightNotice ()
	{
		return (getString (unscramble (""), unscramble ("")));
	}

	/**
	 * Returns boolean option on whether or not to enable the video viewer macro editor...
	 * @return true if video macro editor should be displayed or false.
	 */
	public static boolean isVideoViewerMacroEditorEnabled()
	{
		return (getBoolean (unscramble (""), true));
	}

	/**
	 * Returns branding configuration information for extended macros.
	 * @return String Array of Existing String Arrays with 3 entries per macro configuration.
	 */
	public static String[][] getBrandableVideoMacros()
	{
		String strCurMacro = null;
		Vector vctAllMacros = new Vector(); // Holds collaborative information for all macros.
		for (int i = 0; (strCurMacro = getString (unscramble ("") + i, null)) != null; i++)
		{
			String strArray[] = strCurMacro.split (unscramble (""));
			if (strArray.length != 3)
			{
				String strMsg = unscramble ("") + i + "" + strCurMacro;
				Trace.logError(unscramble (""), unscramble (""),
							   new Exception (strMsg));
			}
			else
				vctAllMacros.add(strArray);
		}
		int iSuccessfulMacros = vctAllMacros.size ();
		String strAllMacros[][] = new String [iSuccessfulMacros][];
		for (int i = 0; i < iSuccessfulMacros; i++)
		{
			strAllMacros[i] = (String[]) vctAllMacros.get (i);
		}
		return (strAllMacros);
	}

	/**
	 * Returns branding information for the override admin feature.
	 * @return String containing the branded override admin setting.
	 */
	public static String getOverrideAdminFeature ()
	{
		return (getString (unscramble (""), unscramble ("")));
	}

	/**
	 * Returns whether or not cached credentials are supported.
	 * @return true if cached credentials are supported or false.
	 */
	public static boolean isCacheCredSupported()
	{
		return (getBoolean (unscramble (""), false));
	}

	/**                         // Testing purposes.
	 */
	public static void main (String[] args)
	{
		Trace.startLogging (null);
		Color color = getColor (unscramble (""),
								new Color (255,
										   255,
										   255));
		Trace.logInfo(unscramble (""),
					  unscramble ("") + color.getRed ());
		Trace.logInfo(unscramble (""),
					  unscramble ("") + color.getGreen ());
		Trace.logInfo(unscramble (""),
					  unscramble ("") + color.getBlue ());
		BackgroundImage bgi[] = getBackgroundImages (unscramble (""));
		Trace.logInfo(unscramble (""),
					  unscramble ("") + bgi.length + unscramble (""));
		for (int i = 0; i < bgi.length; i++)
		{
			Image image = bgi[i].getImage ();
			Trace.logInfo(unscramble (""),
						  unscramble ("") + i + unscramble ("") +
						  image.toString ());
		}
		// Exercise the brandable video macros.
		getBrandableVideoMacros();
	}

	/**
	 * Loads the named class, turning a missing class into a NoClassDefFoundError.
	 */
	static Class classForName (String name)
	{
		try
		{
			return Class.forName (name);
		}
		catch (ClassNotFoundException e)
		{
			throw (NoClassDefFoundError) new NoClassDefFoundError ().initCause (e);
		}
	}

	/**
	 * Restores a scrambled string literal by XOR with a repeating five-value key.
	 */
	private static String unscramble (String s)
	{
		char[] chars = s.toCharArray ();
		int length = chars.length;
		for (int i = 0; i < length; i++)
		{
			int key;
			switch (i % 5)
			{
			case 0:
				key = 64;
				break;
			case 1:
				key = 93;
				break;
			case 2:
				key = 68;
				break;
			case 3:
				key = 122;
				break;
			default:
				key = 90;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String (chars);
	}

}
