/*
 * Pairs a listener with the event numbers it was registered for. Both are fixed by the
 * constructor, and the caller's array is stored and returned as is, so a change made to it through
 * any reference shows everywhere.
 */
package com.valtarex.avworks.services;

/**
 * A listener together with the events it was registered for.
 */
public class AVWorksEventBroadcasterRegisteredListener {
    private final InterfaceAVWorksEventBroadcasterListener listener;
    private final int[] eventList;

    public AVWorksEventBroadcasterRegisteredListener(InterfaceAVWorksEventBroadcasterListener listener, int[] eventList) {
        this.listener = listener;
        this.eventList = eventList;
    }

    public InterfaceAVWorksEventBroadcasterListener getListener() {
        return listener;
    }

    public int[] getEventList() {
        return eventList;
    }
}
