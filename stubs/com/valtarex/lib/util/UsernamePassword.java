/* Stand-in for the maker's support library, which is not to be had: only the members this project calls. */
package com.valtarex.lib.util;

public class UsernamePassword {
    String username;
    String password;

    public UsernamePassword() { this("", ""); }
    public UsernamePassword(String username, String password) {
        this.username = username;
        this.password = password;
    }
    public String getUsername() { return username; }
    public String getPassword() { return password; }
}
