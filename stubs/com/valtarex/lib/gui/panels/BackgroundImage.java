/* Stand-in for the maker's support library, which is not to be had: only the members this project calls. */
package com.valtarex.lib.gui.panels;

import java.awt.Image;
import javax.swing.ImageIcon;

public class BackgroundImage {
    private final ImageIcon icon;
    private final int position;
    private final int repeat;

    public BackgroundImage(ImageIcon icon, int position, int repeat) {
        this.icon = icon;
        this.position = position;
        this.repeat = repeat;
    }
    public Image getImage() { return icon.getImage(); }
}
