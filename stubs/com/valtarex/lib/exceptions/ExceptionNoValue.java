/* Stand-in for the maker's support library, which is not to be had: only the members this project calls. */
package com.valtarex.lib.exceptions;

public class ExceptionNoValue extends Exception {
    public ExceptionNoValue() { super(); }
    public ExceptionNoValue(String message) { super(message); }
    public ExceptionNoValue(String message, Throwable cause) { super(message, cause); }
    public ExceptionNoValue(Throwable cause) { super(cause); }
}
