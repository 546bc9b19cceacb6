/* Stand-in for the maker's support library, which is not to be had: only the members this project calls. */
package com.valtarex.lib.gui.dialogs;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Plain stand-in: shows a message box, or prints the message where there is no screen. */
public class Message {
    public static void show(Frame parent, String text) {
        if (GraphicsEnvironment.isHeadless()) System.err.println(text);
        else JOptionPane.showMessageDialog(parent, text);
    }

    public static void invokeLater(Component parent, String text) {
        if (GraphicsEnvironment.isHeadless()) System.err.println(text);
        else SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(parent, text));
    }
}
