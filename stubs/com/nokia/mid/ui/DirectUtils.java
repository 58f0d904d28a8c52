/*
 * Stand-in for Nokia's UI API class com.nokia.mid.ui.DirectUtils, which no
 * registry serves.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;

public class DirectUtils {
    // A DirectGraphics that draws on g
    public static DirectGraphics getDirectGraphics(Graphics g) {
        return new DirectGraphics(g);
    }
}
