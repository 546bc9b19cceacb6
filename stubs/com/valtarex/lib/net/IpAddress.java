/* Stand-in for the maker's support library, which is not to be had: only the members this project calls. */
package com.valtarex.lib.net;

public class IpAddress {
    private final String address;

    public IpAddress(String address) { this.address = address; }
    public String getString() { return address; }
}
