/* Stand-in for the maker's support library, which is not to be had: only the members this project calls. */
package com.valtarex.lib.gui.dialogs;

import java.awt.Frame;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

/** Plain stand-in for the elapsed-time dialog: keeps its listeners, shows nothing. */
public class JDialogElapsedTime {
    private final String title;
    private final List<ActionListener> listeners = new ArrayList<>();

    public JDialogElapsedTime(Frame parent, String title, String text) { this.title = title; }
    public void addListener(ActionListener listener) { listeners.add(listener); }
    public void removeListener(ActionListener listener) { listeners.remove(listener); }
    public void setVisible(boolean visible) { }
    public String toString() { return "JDialogElapsedTime[" + title + "]"; }
}
