/*
 * JUnit 4 tests for case-insensitive sorting, default appliance names, event delivery by event
 * number, custom-field numbering, and the NMM ignore list. The broadcaster is used through static
 * calls, so its listeners are shared by every test. The delivery test therefore removes what it
 * added, and it waits on latches with time limits rather than checking right after firing.
 */
package com.valtarex.avworks.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.valtarex.lib.exceptions.ExceptionInvalidArgument;
import com.valtarex.lib.exceptions.ExceptionNoValue;
import com.valtarex.lib.net.IpAddress;
import com.valtarex.lib.net.MacAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

public class ServicesTest {
    @Test
    public void sortsNamesIgnoringCase() {
        // With the flag set, "Beta" falls between "alpha" and "gamma". Plain String order would
        // put it first, because uppercase letters sort before lowercase ones.
        assertArrayEquals(new String[] { "alpha", "Beta", "gamma" },
                Sorter.sortStringArray(new String[] { "gamma", "Beta", "alpha" }, true));
    }

    @Test
    public void defaultApplianceNameTakesTheLastThreeMacBytes() {
        // From 00:1a:2b:3c:4d:5e, the last three bytes are 3c, 4d and 5e. They are upper-cased,
        // joined by hyphens and put after the prefix and a space.
        assertEquals("Appliance 3C-4D-5E",
                Unit.createDefaultApplianceName("Appliance", new MacAddress("00:1a:2b:3c:4d:5e")));
    }

    @Test
    public void broadcasterNotifiesOnlyRegisteredListeners() throws Exception {
        CountDownLatch loaded = new CountDownLatch(1);
        CountDownLatch other = new CountDownLatch(1);
        InterfaceAVWorksEventBroadcasterListener onLoaded = (source, event) -> loaded.countDown();
        InterfaceAVWorksEventBroadcasterListener onOther = (source, event) -> other.countDown();
        // The test expects the database-loaded event to reach the listener registered for 5 and
        // not the one registered for 3.
        AVWorksEventBroadcaster.addListener(onLoaded, new int[] { 5 });
        AVWorksEventBroadcaster.addListener(onOther, new int[] { 3 });
        AVWorksEventBroadcaster.fireDatabaseLoadedEvent();
        assertTrue(loaded.await(5, TimeUnit.SECONDS));
        // The 200 ms wait leaves time for a wrongly delivered event to arrive before asserting
        // that none did.
        assertFalse(other.await(200, TimeUnit.MILLISECONDS));
        AVWorksEventBroadcaster.removeListener(onLoaded);
        AVWorksEventBroadcaster.removeListener(onOther);
    }

    @Test
    public void broadcasterRefusesMissingListenerOrEvents() {
        InterfaceAVWorksEventBroadcasterListener listener = (source, event) -> { };
        try {
            // A null listener and an empty event array must both be rejected with
            // ExceptionInvalidArgument.
            AVWorksEventBroadcaster.addListener(null, new int[] { 1 });
            fail();
        } catch (ExceptionInvalidArgument expected) {
        }
        try {
            AVWorksEventBroadcaster.addListener(listener, new int[0]);
            fail();
        } catch (ExceptionInvalidArgument expected) {
        }
    }

    @Test
    public void customFieldsAreNumberedOneToThree() throws Exception {
        ApplianceInfo info = new ApplianceInfo(7, "rack", "kvm", "10.0.0.7", "", 1);
        // 3 is the highest valid number, and 0 falls below the range.
        info.setCustomField(3, "row 4");
        assertEquals("row 4", info.getCustomField(3));
        try {
            info.setCustomField(0, "x");
            fail();
        } catch (ExceptionInvalidArgument expected) {
        }
    }

    @Test(expected = ExceptionNoValue.class)
    public void nmmSkipsIgnoredAddresses() throws Exception {
        DefaultNmm nmm = new DefaultNmm(1, null);
        // The address is on the ignore list, so discover throws ExceptionNoValue before any SNMP
        // request.
        nmm.setIgnoredApplianceList(new String[] { "192.0.2.1" });
        nmm.discover(new IpAddress("192.0.2.1"), "public");
    }
}
