/* Stand-in for the maker's support library, which is not to be had: only the members this project calls. */
package com.valtarex.lib.exceptions;

public class ExceptionConstructorFailed extends Exception {
    public ExceptionConstructorFailed() { super(); }
    public ExceptionConstructorFailed(String message) { super(message); }
    public ExceptionConstructorFailed(String message, Throwable cause) { super(message, cause); }
    public ExceptionConstructorFailed(Throwable cause) { super(cause); }
}
