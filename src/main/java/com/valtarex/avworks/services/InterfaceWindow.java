package com.valtarex.avworks.services;

/**
 * The states of a window that the console opens.
 */
public interface InterfaceWindow {
    int STATUS_CREATED = 1;
}
