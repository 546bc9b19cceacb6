/* Stand-in for the maker's support library, which is not to be had: only the members this project calls. */
package com.valtarex.lib.debug;

import java.io.PrintStream;

public class Trace {
    private static PrintStream log = System.err;

    public static void startLogging(String file) {
        try {
            log = file == null ? System.err : new PrintStream(file);
        } catch (java.io.IOException e) {
            log = System.err;
        }
    }
    public static void logInfo(String source, String text) { log.println("INFO " + source + ": " + text); }
    public static void logError(String source, String text) { log.println("ERROR " + source + ": " + text); }
    public static void logError(String source, String text, Throwable t) {
        logError(source, text);
        t.printStackTrace(log);
    }
}
