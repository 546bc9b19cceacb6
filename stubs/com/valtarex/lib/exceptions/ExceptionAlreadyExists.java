/* Stand-in for the maker's support library, which is not to be had: only the members this project calls. */
package com.valtarex.lib.exceptions;

public class ExceptionAlreadyExists extends Exception {
    public ExceptionAlreadyExists() { super(); }
    public ExceptionAlreadyExists(String message) { super(message); }
    public ExceptionAlreadyExists(String message, Throwable cause) { super(message, cause); }
    public ExceptionAlreadyExists(Throwable cause) { super(cause); }
}
