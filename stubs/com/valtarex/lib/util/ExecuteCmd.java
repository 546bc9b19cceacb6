/* Stand-in for the maker's support library, which is not to be had: only the members this project calls. */
package com.valtarex.lib.util;

import com.valtarex.lib.exceptions.ExceptionFileNotFound;
import com.valtarex.lib.exceptions.ExceptionFileNotReadable;
import com.valtarex.lib.exceptions.ExceptionNotAFile;
import com.valtarex.lib.exceptions.ExceptionRequestFailed;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/** Runs a program with its arguments and gives back its exit code. */
public class ExecuteCmd {
    public static int execute(String program, String arguments, boolean hideOnFailure, boolean wait)
            throws ExceptionRequestFailed, ExceptionFileNotFound, ExceptionNotAFile, ExceptionFileNotReadable {
        File file = new File(program);
        if (file.isAbsolute()) checkReadableFile(file);
        List<String> command = new ArrayList<>();
        command.add(program);
        if (arguments != null) {
            StringTokenizer st = new StringTokenizer(arguments);
            while (st.hasMoreTokens()) command.add(st.nextToken());
        }
        try {
            Process p = new ProcessBuilder(command).inheritIO().start();
            return wait ? p.waitFor() : 0;
        } catch (IOException | InterruptedException e) {
            throw new ExceptionRequestFailed(e.getMessage(), e);
        }
    }

    /** Throws the exception that says why the program file cannot be run. */
    public static void checkReadableFile(File file) throws ExceptionFileNotFound, ExceptionNotAFile, ExceptionFileNotReadable {
        if (!file.exists()) throw new ExceptionFileNotFound(file);
        if (!file.isFile()) throw new ExceptionNotAFile(file);
        if (!file.canRead()) throw new ExceptionFileNotReadable(file);
    }
}
