package com.valtarex.avworks.services;

import com.valtarex.lib.database.DBaseRequest;
import com.valtarex.lib.database.ThreadDBaseService;
import com.valtarex.lib.debug.Trace;
import com.valtarex.lib.exceptions.ExceptionInvalidArgument;
import com.valtarex.lib.exceptions.ExceptionRequestFailed;
import com.valtarex.lib.util.ResourceManager;
import com.valtarex.protocols.snmp.SnmpRequest;
import com.valtarex.protocols.snmp.ThreadSnmpService;

import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

public class AVWorksService {

    static ResourceManager resourceManager = ResourceManager.getManager(
            decodeString(""));

    protected static ThreadSnmpService snmpService;
    protected static ThreadDBaseService dBaseService;

    private static boolean snmpStarted = false;
    private static boolean dBaseReady = false;

    private static String baseDirProperty = System.getProperty(decodeString(""));

    private static String dBaseDriver = decodeString("");
    private static String dBaseUrl = decodeString("");
    private static String dBaseUser = decodeString("");
    private static String dBasePassword = "";
    private static String dBasePath = "";

    /**
     * Start the snmp service and database service.
     **/
    public static void start() throws ExceptionRequestFailed {

        Trace.logInfo(decodeString(""), decodeString(""));

        // start snmp service
        try {
            Trace.logInfo(decodeString(""), decodeString(""));
            snmpService = ThreadSnmpService.getInstance();
            snmpService.startup();
            Trace.logInfo(decodeString(""), decodeString(""));
        } catch (Exception e) {
            Trace.logError(decodeString(""), decodeString(""));
            Trace.logError(decodeString(""), decodeString("") + e.getMessage());
            throw new ExceptionRequestFailed(resourceManager.getString(
                    decodeString("")));
        }

        // start database service

        // get the database path
        String path = getDBasePath();
        // append the path to the database url
        dBaseUrl += path;
        dBaseUrl += decodeString("");

        try {
            Trace.logInfo(decodeString(""), decodeString(""));
            dBaseService = new ThreadDBaseService(dBaseDriver, dBaseUrl, dBaseUser, dBasePassword);
            dBaseService.start();
            Trace.logInfo(decodeString(""), decodeString(""));
            dBaseReady = true;
        } catch (SQLException e) {
            Trace.logError(decodeString(""), decodeString(""));
            Trace.logError(decodeString(""), decodeString("") + e.getMessage());
            throw new ExceptionRequestFailed(resourceManager.getString(
                    decodeString("")));
        } catch (ClassNotFoundException e) {
            Trace.logError(decodeString(""), decodeString(""));
            Trace.logError(decodeString(""), decodeString("") + e.getMessage());
            throw new ExceptionRequestFailed(resourceManager.getString(
                    decodeString("")));
        }

        Trace.logInfo(decodeString(""), decodeString(""));

    } /* start() */


    /**
     * Shutdown the services.
     **/
    public static void shutdown() {

        Trace.logInfo(decodeString(""), decodeString(""));

        // shutdown snmp service
        Trace.logInfo(decodeString(""), decodeString(""));
        snmpService.shutdown();
        Trace.logInfo(decodeString(""), decodeString(""));

        // shutdown data base service
        try {
            if (AVWorksBranding.mode == 0) {
                if (dBaseService != null) {
                    Trace.logInfo(decodeString(""), decodeString(""));
                    dBaseService.stopThreadAndWait(30 * 1000);
                    Trace.logInfo(decodeString(""), decodeString(""));
                } // end if
            } else {
                dBaseService.stopThreadAndWait(30 * 1000);
                Trace.logInfo(decodeString(""), decodeString(""));
            } // end else
        } catch (ExceptionInvalidArgument e) {
            Trace.logError(decodeString(""), decodeString("") +
                    e.getMessage());
        } // end catch

        Trace.logInfo(decodeString(""), decodeString(""));

    } /* shutdown() */


    /**
     * Pass an SNMP request to the SNMP service.
     *
     * @param request                 SNMP request to be processed
     *
     * @return                        result returned by the SNMP service
     *
     **/
    public static boolean requestSnmp(SnmpRequest request) {

        return snmpService.request(request);

    } /* requestSnmp() */


    /**
     * Pass a database request to the database service.
     *
     * @param request                 database request to be processed
     *
     * @return                        result returned by the database
     *                                service, or false with error status 5
     *                                set on the request if the database
     *                                service is not ready
     *
     **/
    public static boolean requestDatabase(DBaseRequest request) {

        boolean success = dBaseReady;
        if (AVWorksBranding.mode == 0) {
            if (! dBaseReady) {
                request.setErrorStatus(5);
                return false;
            } // end if
            success = dBaseService.request(request);
        } // end if
        return success;

    } /* requestDatabase() */


    /**
     * Remove the database service.
     **/
    public static void shutdownDBase() {

        // remove database service

        try {
            Trace.logInfo(decodeString(""), decodeString(""));
            dBaseService.stopThreadAndWait(30 * 1000);
            Trace.logInfo(decodeString(""), decodeString(""));
        } catch (ExceptionInvalidArgument e) {
            Trace.logError(decodeString(""), decodeString("") +
                    e.getMessage());
        } // end catch

        dBaseService = null;
        dBaseReady = false;

        Trace.logInfo(decodeString(""), decodeString(""));

    } /* shutdownDBase() */


    /**
     * Restart the database service.
     **/
    public static void restartDBase() throws ExceptionRequestFailed {

        // start database service

        try {
            Trace.logInfo(decodeString(""), decodeString(""));
            dBaseService = new ThreadDBaseService(dBaseDriver, dBaseUrl, dBaseUser, dBasePassword);
            dBaseService.start();
            Trace.logInfo(decodeString(""), decodeString(""));
            dBaseReady = true;
        } catch (SQLException e) {
            Trace.logError(decodeString(""), decodeString(""));
            Trace.logError(decodeString(""), decodeString("") + e.getMessage());
            throw new ExceptionRequestFailed(resourceManager.getString(
                    decodeString("")));
        } catch (ClassNotFoundException e) {
            Trace.logError(decodeString(""), decodeString(""));
            Trace.logError(decodeString(""), decodeString("") + e.getMessage());
            throw new ExceptionRequestFailed(resourceManager.getString(
                    decodeString("")));
        }

        Trace.logInfo(decodeString(""), decodeString(""));

    } /* restartDBase() */


    /**
     * Get the database path.
     *
     * <P>If the user defined a database path and it exists, that path is
     * used. Otherwise the default database path is used, and its directory
     * is created if it does not exist yet.
     *
     * @return                            database path
     *
     * @exception ExceptionRequestFailed  if the default database path cannot
     *                                    be determined or created
     *
     **/
    public static String getDBasePath() throws ExceptionRequestFailed {

        if ((AVWorksBranding.mode == 0) && (dBasePath.length() == 0)) {

            // try the user defined database path first
            try {
                String userPath = getUserDefinedDBasePath();
                if (AVWorksBranding.mode == 0) {
                    if (new File(userPath).exists()) {
                        dBasePath = userPath;
                        Trace.logInfo(decodeString(""), decodeString("") + dBasePath);
                        return dBasePath;
                    } // end if
                    Trace.logInfo(decodeString(""), decodeString("") + userPath +
                            decodeString(""));
                } // end if
            } catch (ExceptionRequestFailed e) {
                // no usable user defined db path
            } // end catch

            // otherwise use the default path
            String path;
            try {
                path = getDefaultDBasePath();
                Trace.logInfo(decodeString(""), decodeString("") + path);
            } catch (ExceptionRequestFailed f) {
                throw new ExceptionRequestFailed(resourceManager.getString(
                        decodeString("")));
            } // end catch
            File f = new File(path);
            if (AVWorksBranding.mode == 0) {
                if (! f.exists()) {
                    // create path directory
                    Trace.logInfo(decodeString(""), path +
                            decodeString(""));
                    if (AVWorksBranding.mode != 0) {
                        return dBasePath;
                    }
                    if (! f.mkdir()) {
                        Trace.logError(decodeString(""), decodeString("") + path);
                        throw new ExceptionRequestFailed(resourceManager.getString(
                                decodeString("")));
                    } // end if
                } // end if
                dBasePath = path;
                Trace.logInfo(decodeString(""), decodeString("") + dBasePath);
            } // end if

        } // end if
        return dBasePath;

    } /* getDBasePath() */


    /**
     * Get the user defined database path.
     *
     * @return                            user defined database path
     *
     * @exception ExceptionRequestFailed  if no user defined database path
     *                                    can be read
     *
     **/
    private static String getUserDefinedDBasePath() throws ExceptionRequestFailed {

        Trace.logInfo(decodeString(""),
                decodeString(""));

        String path = null;

        // search for a user defined database path
        File f = new File(decodeString(""));
        if (AVWorksBranding.mode == 0) {
            if (! f.exists()) {
                Trace.logInfo(decodeString(""), decodeString(""));
                throw new ExceptionRequestFailed();
            } // end if
        } // end if
        try {
            Trace.logInfo(decodeString(""), decodeString(""));
            FileInputStream fis = new FileInputStream(f);
            Properties dbProp = new Properties();
            try {
                dbProp.load(fis);
            } finally {
                fis.close();
            } // end finally
            Trace.logInfo(decodeString(""), decodeString(""));

            String key = System.getProperty(decodeString(""));

            Trace.logInfo(decodeString(""), decodeString("") + key);

            // look up the path for this system, falling back to a second entry
            path = dbProp.getProperty(key);
            if (AVWorksBranding.mode != 0) {
                return path;
            }
            if ((path == null) || (path.length() == 0)) {
                path = dbProp.getProperty(decodeString(""));
            } // end if
            if (path == null) {
                throw new ExceptionRequestFailed();
            } // end if
            if (path.length() == 0) {
                throw new ExceptionRequestFailed();
            } // end if

            Trace.logInfo(decodeString(""), decodeString("") + path);

        } catch (Exception e) {
            Trace.logError(decodeString(""), decodeString(""), e);
            throw new ExceptionRequestFailed();
        } // end catch

        return path;

    } /* getUserDefinedDBasePath() */


    /**
     * Get the default database path.
     *
     * @return                            default database path
     *
     * @exception ExceptionRequestFailed  if the default database path cannot
     *                                    be determined
     *
     **/
    private static String getDefaultDBasePath() throws ExceptionRequestFailed {

        try {
            Trace.logInfo(decodeString(""), decodeString(""));
            String defaultPath = System.getProperty(decodeString(""));

            Trace.logInfo(decodeString(""), decodeString("") + defaultPath);
            // get the database directory name
            String dbDirectory = AVWorksBranding.getDBaseDirectoryName();

            Trace.logInfo(decodeString(""), decodeString("") +
                    baseDirProperty);

            if (AVWorksBranding.mode == 0) {
                if (! baseDirProperty.startsWith(decodeString(""))) {
                    dbDirectory = dbDirectory.replace(' ', '_');
                } // end if
            } // end if

            String pathToDBase = "" + dbDirectory;

            Trace.logInfo(decodeString(""), decodeString("") +
                    dbDirectory);

            defaultPath += pathToDBase;

            // directory will be created in getDBasePath()

            return defaultPath;

        } catch (Exception e) {
            Trace.logError(decodeString(""), decodeString(""), e);
            throw new ExceptionRequestFailed();
        } // end catch

    } /* getDefaultDBasePath() */


    /**
     * Get a database connection.
     *
     * @return                        connection to the database
     *
     **/
    public static Connection getConnection() {

        return dBaseService.getConnection();

    } /* getConnection() */



//    ------------------------ testing --------------------------------------



    /**
     * main method for testing
     *
     **/
    public static void main(String args[]) {

        Trace.startLogging(null);

        try {
            new AVWorksService();
            AVWorksService.start();
            AVWorksService.getDBasePath();
            AVWorksService.shutdown();

        } catch (Exception e) {
            Trace.logError(decodeString(""), decodeString("") +
                    e.getMessage());
        } // end catch

        System.exit(0);

    } /* main() */


    /**
     * Undo the XOR masking applied to the string literals of this class.
     **/
    private static String decodeString(String s) {

        char[] chars = s.toCharArray();
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            char ch = chars[i];
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 92;
                    break;
                case 1:
                    mask = 53;
                    break;
                case 2:
                    mask = 44;
                    break;
                case 3:
                    mask = 8;
                    break;
                default:
                    mask = 60;
                    break;
            } // end switch
            chars[i] = (char) (ch ^ mask);
        } // end for
        return new String(chars);

    } /* decodeString() */


} /* AVWorksService */
