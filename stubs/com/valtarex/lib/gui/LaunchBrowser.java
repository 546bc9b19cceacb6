/* Stand-in for the maker's support library, which is not to be had: only the members this project calls. */
package com.valtarex.lib.gui;

import com.valtarex.lib.exceptions.ExceptionFileNotFound;
import com.valtarex.lib.exceptions.ExceptionFileNotReadable;
import com.valtarex.lib.exceptions.ExceptionNotAFile;
import com.valtarex.lib.exceptions.ExceptionRequestFailed;
import com.valtarex.lib.util.ExecuteCmd;
import java.awt.Desktop;
import java.io.File;
import java.net.URI;

/** Plain stand-in: opens a URL in the desktop's browser or in a given browser program. */
public class LaunchBrowser {
    public static void launchDefaultBrowser(String url, String title) throws ExceptionRequestFailed {
        try {
            Desktop.getDesktop().browse(new URI(url));
        } catch (Exception | Error e) {
            throw new ExceptionRequestFailed(title, e);
        }
    }

    public static void launchBrowser(String url, String command) throws ExceptionRequestFailed,
            ExceptionFileNotFound, ExceptionNotAFile, ExceptionFileNotReadable {
        if (command == null) throw new ExceptionRequestFailed();
        ExecuteCmd.checkReadableFile(new File(command));
        try {
            new ProcessBuilder(command, url).start();
        } catch (Exception e) {
            throw new ExceptionRequestFailed(e);
        }
    }
}
