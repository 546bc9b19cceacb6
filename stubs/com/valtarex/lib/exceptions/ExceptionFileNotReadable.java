/* Stand-in for the maker's support library, which is not to be had: only the members this project calls. */
package com.valtarex.lib.exceptions;

import java.io.File;

public class ExceptionFileNotReadable extends Exception {
    private final File file;
    public ExceptionFileNotReadable(File file) { super(String.valueOf(file)); this.file = file; }
    public File getFile() { return file; }
}
