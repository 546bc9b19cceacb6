package com.valtarex.avworks.services;

import com.valtarex.lib.debug.Trace;
import com.valtarex.lib.exceptions.ExceptionConstructorFailed;
import com.valtarex.lib.exceptions.ExceptionFileNotFound;
import com.valtarex.lib.exceptions.ExceptionFileNotReadable;
import com.valtarex.lib.exceptions.ExceptionNotAFile;
import com.valtarex.lib.exceptions.ExceptionRequestFailed;
import com.valtarex.lib.gui.LaunchBrowser;
import com.valtarex.lib.gui.LaunchBrowserHelp;
import com.valtarex.lib.gui.dialogs.Message;
import com.valtarex.lib.util.ResourceManager;

import java.awt.Cursor;
import java.awt.Frame;
import java.io.File;
import java.text.MessageFormat;

import javax.swing.JFrame;

public class BrowserHelper
{
    static ResourceManager resources = ResourceManager.getManager(unscramble(""));

    protected Frame frame = null;
    protected  String url;

    public BrowserHelper(final Frame frame, final String url)
    {
        this.frame = frame;
        this.url = url;
    }

    /**
     * Creates a helper for a browser URL read from the servers db or the
     * appliances db, depending on the name passed.
     *
     * @param frame
     *            A Frame for the message if launchBrowser fails
     * @param unitId
     *            the ID of the server or appliance whose URL is read
     * @param name
     *            selects the db the URL is read from
     *
     * @throws ExceptionConstructorFailed
     *            if the URL cannot be read or is not found
     */
    public BrowserHelper(final Frame frame, final int unitId,
        final String name) throws ExceptionConstructorFailed
    {
        this.frame = null;
        try {
            if (unscramble("").equals(name)) {
                this.url = ServersDb.getBrowserUrl(unitId);
            } else if (unscramble("").equals(name)) {
                this.url = AppliancesDb.getBrowserUrl(unitId);
            } else {
                Trace.logError(unscramble(""),
                    unscramble("") + name);
            }
        } catch (final Exception e) {
            throw new ExceptionConstructorFailed(
                unscramble(""), e);
        }

        if (url == null) {
            throw new ExceptionConstructorFailed(unscramble("")
                + unitId + "" + name);
        }
        this.frame = frame;
    }

    /**
     * Launches the browser for the url, either the default browser or the
     * browser command configured in the options. Always returns 0.
     */
    public int launchBrowser() 
    {
        String command = null;
        
        // Launches a web server browser.
        try {
            if (frame != null) frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            final boolean useDefaultBrowser = OptionsDb.getBooleanValue(unscramble(""), true);

            if(useDefaultBrowser){
	            Trace.logInfo(unscramble(""), unscramble("") + url);
	            if (frame != null) frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	            LaunchBrowser.launchDefaultBrowser(url, resources.getString(unscramble("")));
	            Trace.logInfo(unscramble(""), unscramble(""));
	            return 0;
            }

            command = OptionsDb.getStringValue(unscramble(""), null);
            Trace.logInfo(unscramble(""), unscramble("") + url);

            if (frame != null) frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            
            LaunchBrowser.launchBrowser(url, command);

            Trace.logInfo(unscramble(""), unscramble("") );
        } catch (final ExceptionRequestFailed e) {
            Trace.logError(unscramble(""), unscramble(""), e);
            if (command == null) {
                Message.invokeLater(frame, resources.getString(unscramble("")));
            } else {
                this.showUnableToLaunch(unscramble(""), new File(command));
            }
        } catch (final ExceptionFileNotFound e) {
            Trace.logError(unscramble(""), unscramble(""), e);
            this.showUnableToLaunch(unscramble(""), 
                    e.getFile());
        } catch (final ExceptionNotAFile e) {
            Trace.logError(unscramble(""),
                unscramble(""), e);
            this.showUnableToLaunch(unscramble(""), e.getFile());
        } catch (final ExceptionFileNotReadable e) {
            Trace.logError(unscramble(""),
                unscramble(""), e);
            this.showUnableToLaunch(unscramble(""), e.getFile());
        } finally {
            if (frame != null) frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
        return 0;
        
    }

    /**
     * Show an internal message indicating that a URL could not be opened.
     * Message contains the file name that should be launched.
     *
     *@param messageKey resource key of the message pattern
     *@param sourceFile the file which cannot be opened
     */
    private void showUnableToLaunch(String messageKey, final File sourceFile)
    {
        Trace.logInfo(unscramble(""),
                unscramble(""));
    
        if (messageKey == null || sourceFile == null) 
        {
            Message.invokeLater(frame, resources.getString(unscramble("")));
        } 
        else 
        {
            final String mainMessage = MessageFormat.format(resources.getString(messageKey)
                , resources.getString(unscramble("")), sourceFile.getPath());
            
            Message.invokeLater(frame, mainMessage);
        }
    }

    /**
     * Launch Help Topic.
     *
     * Launch browser specifying the page for this topic. The help page URL is
     * build based on the extension passed. Note: the caller should catch
     * runtime exceptions.
     *
     * @param frame
     *            the frame for messages if launching fails
     * @param topic
     *            the topic or page extension to the URL
     */
    public static void showHelpPage(final JFrame frame, final String topic)
    {
        final String url = LaunchBrowserHelp.pageToURLStr(topic);
        Trace.logInfo(unscramble(""), unscramble("") + topic + unscramble("") + url);
        if (url != null) {
            final BrowserHelper helper = new BrowserHelper(frame, url);
            helper.launchBrowser();
        }
    }

    public static void setBrowserSystemProperty()
    {
        try {
            String command = "";
            boolean isDefaultBrowser = OptionsDb.getBooleanValue(unscramble(""), true);
            
            if (!isDefaultBrowser) {
            	command = OptionsDb.getStringValue(unscramble(""), "");
            }
            System.setProperty(unscramble(""), command);
        } catch (final ExceptionRequestFailed e) {
            Trace.logError(unscramble(""),
                unscramble(""), e);
        }
    }

    public static void main(final String[] args)
    {
        try {
            AVWorksService.start();

            Trace.startLogging(null);

            DatabaseSession.verifyDatabaseStructure();

            OptionsDb.setValue(unscramble(""), true);

            AppliancesDb.setBrowserUrl(1, unscramble(""));
            AppliancesDb.setBrowserUrl(2, unscramble(""));

            BrowserHelper helper = new BrowserHelper(null, 1, unscramble(""));
            helper.launchBrowser();

            String command = unscramble("");
            OptionsDb.setValue(unscramble(""), command);
            OptionsDb.setValue(unscramble(""), false);
            
            helper = new BrowserHelper(null, 2, unscramble(""));
            helper.launchBrowser();

            System.out.println(unscramble(""));
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    // Reverses the XOR scrambling applied to the string constants
    private static String unscramble(final String text)
    {
        final char[] chars = text.toCharArray();
        final int length = chars.length;
        for (int i = 0; i < length; i++) {
            final char ch = chars[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 55;
                    break;
                case 1:
                    key = 52;
                    break;
                case 2:
                    key = 64;
                    break;
                case 3:
                    key = 70;
                    break;
                default:
                    key = 125;
                    break;
            }
            chars[i] = (char) (ch ^ key);
        }
        return new String(chars);
    }
}
