/*
 * Starts the service but carries on if that fails; any Throwable is caught and printed. The later
 * steps need no running service. It sorts names case-insensitively and prints a default appliance
 * name built from a MAC address. It then tries discover on a loopback address that was just put on
 * the ignore list, so ExceptionNoValue comes back before any SNMP request is sent.
 */
package com.valtarex.avworks.services;

import com.valtarex.lib.exceptions.ExceptionNoValue;
import com.valtarex.lib.net.IpAddress;
import com.valtarex.lib.net.MacAddress;

/**
 * Starts the service and runs the jobs that can run without it.
 */
public class ServicesExample {
    public static void main(String[] args) throws Exception {
        try {
            AVWorksService.start();
            System.out.println("service started");
        } catch (Throwable e) {
            System.out.println("service did not start: " + e);
        }
        String[] names = Sorter.sortStringArray(new String[] { "switch-b", "Rack 2", "console" }, true);
        System.out.println("sorted: " + String.join(", ", names));
        System.out.println("default name: " + Unit.createDefaultApplianceName("Appliance", new MacAddress("00:1a:2b:3c:4d:5e")));
        DefaultNmm nmm = new DefaultNmm(1, null);
        nmm.setIgnoredApplianceList(new String[] { "127.0.0.1" });
        try {
            nmm.discover(new IpAddress("127.0.0.1"), "public");
        } catch (ExceptionNoValue e) {
            System.out.println("discover: " + e.getMessage());
        }
        // Ends the process even if the service started threads that are still running.
        System.exit(0);
    }
}
