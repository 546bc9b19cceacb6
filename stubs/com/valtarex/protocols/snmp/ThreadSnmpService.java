/* Stand-in for the maker's SNMP library, which is not to be had: it hands the work on to SNMP4J. */
package com.valtarex.protocols.snmp;

import java.io.IOException;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

public class ThreadSnmpService {
    private static ThreadSnmpService instance;
    private Snmp snmp;

    public static synchronized ThreadSnmpService getInstance() {
        if (instance == null) instance = new ThreadSnmpService();
        return instance;
    }

    public synchronized void startup() throws IOException {
        if (snmp == null) {
            snmp = new Snmp(new DefaultUdpTransportMapping());
            snmp.listen();
        }
    }

    public synchronized void shutdown() {
        try {
            if (snmp != null) snmp.close();
        } catch (IOException e) {
            // already closed
        }
        snmp = null;
    }

    /** Sends the request and waits for the answer; false if the service is down or no answer came. */
    public boolean request(SnmpRequest request) {
        Snmp session = snmp;
        if (session == null) return false;
        Address address = GenericAddress.parse(request.address);
        if (address == null) return false;
        CommunityTarget<Address> target = new CommunityTarget<>(address, new OctetString(request.community));
        target.setVersion(SnmpConstants.version2c);
        target.setTimeout(2000);
        target.setRetries(1);
        PDU pdu = new PDU();
        pdu.add(new VariableBinding(new OID(request.oid)));
        try {
            ResponseEvent<Address> event = session.get(pdu, target);
            PDU response = event.getResponse();
            if (response == null || response.getErrorStatus() != 0) return false;
            request.value = response.get(0).toValueString();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
