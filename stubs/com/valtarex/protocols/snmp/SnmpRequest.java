/* Stand-in for the maker's SNMP library, which is not to be had: it hands the work on to SNMP4J. */
package com.valtarex.protocols.snmp;

/** An SNMP v2c GET of one object from one agent; the service fills in the value. */
public class SnmpRequest {
    final String address;
    final String community;
    final String oid;
    String value;

    /** @param address agent address such as udp:host/161 */
    public SnmpRequest(String address, String community, String oid) {
        this.address = address;
        this.community = community;
        this.oid = oid;
    }

    public String getValue() { return value; }
}
