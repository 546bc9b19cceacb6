package com.valtarex.avworks.services;

import java.awt.Window;
import java.util.Hashtable;
import java.util.Map;

/**
 * Keeps the windows that the console opens, by name, until they close.
 */
public class AVWorksWindowManager {
    private static final Map windows = new Hashtable();

    public static void registerWindow(final String name, String type, int targets, Window window) {
        windows.put(name, window);
        window.addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosed(java.awt.event.WindowEvent e) {
                windows.remove(name);
            }
        });
    }
}
