/* Stand-in for the maker's support library, which is not to be had: only the members this project calls. */
package com.valtarex.lib.exceptions;

import java.io.File;

public class ExceptionNotAFile extends Exception {
    private final File file;
    public ExceptionNotAFile(File file) { super(String.valueOf(file)); this.file = file; }
    public File getFile() { return file; }
}
