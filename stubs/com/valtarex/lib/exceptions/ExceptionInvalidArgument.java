/* Stand-in for the maker's support library, which is not to be had: only the members this project calls. */
package com.valtarex.lib.exceptions;

public class ExceptionInvalidArgument extends Exception {
    public ExceptionInvalidArgument() { super(); }
    public ExceptionInvalidArgument(String message) { super(message); }
    public ExceptionInvalidArgument(String message, Throwable cause) { super(message, cause); }
    public ExceptionInvalidArgument(Throwable cause) { super(cause); }
}
