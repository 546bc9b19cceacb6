/* Stand-in for the maker's support library, which is not to be had: only the members this project calls. */
package com.valtarex.lib.gui;

import java.io.File;

/** Plain stand-in: a help page name becomes a file URL under the help directory. */
public class LaunchBrowserHelp {
    public static String pageToURLStr(String page) {
        return new File("help", page).toURI().toString();
    }
}
