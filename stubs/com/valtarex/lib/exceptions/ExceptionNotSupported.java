/* Stand-in for the maker's support library, which is not to be had: only the members this project calls. */
package com.valtarex.lib.exceptions;

public class ExceptionNotSupported extends Exception {
    public ExceptionNotSupported() { super(); }
    public ExceptionNotSupported(String message) { super(message); }
    public ExceptionNotSupported(String message, Throwable cause) { super(message, cause); }
    public ExceptionNotSupported(Throwable cause) { super(cause); }
}
