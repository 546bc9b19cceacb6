package com.valtarex.avworks.services;

/**
 * Receives the events that AVWorksEventBroadcaster fires.
 */
public interface InterfaceAVWorksEventBroadcasterListener {
    void fire(Object source, int event);
}
