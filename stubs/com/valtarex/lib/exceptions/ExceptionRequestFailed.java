/* Stand-in for the maker's support library, which is not to be had: only the members this project calls. */
package com.valtarex.lib.exceptions;

public class ExceptionRequestFailed extends Exception {
    public ExceptionRequestFailed() { super(); }
    public ExceptionRequestFailed(String message) { super(message); }
    public ExceptionRequestFailed(String message, Throwable cause) { super(message, cause); }
    public ExceptionRequestFailed(Throwable cause) { super(cause); }
}
