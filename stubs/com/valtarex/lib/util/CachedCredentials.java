/* Stand-in for the maker's support library, which is not to be had: only the members this project calls. */
package com.valtarex.lib.util;

/** Credentials kept for the session; none are kept until a login stores them. */
public class CachedCredentials {
    private static UsernamePassword credentials = new UsernamePassword();

    public static String getUsername() { return credentials.getUsername(); }
    public static UsernamePassword getCredentials() { return credentials; }
}
