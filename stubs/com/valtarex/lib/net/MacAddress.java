/* Stand-in for the maker's support library, which is not to be had: only the members this project calls. */
package com.valtarex.lib.net;

/** A MAC address written as six colon-separated hex pairs, e.g. 00:11:22:33:44:55. */
public class MacAddress {
    private final String address;

    public MacAddress(String address) { this.address = address.toUpperCase(); }
    public String getString() { return address; }
}
