/*
 * Stand-in for Nokia's UI API com.nokia.mid.ui.DirectGraphics, which no
 * registry serves: drawImage flips and turns the image through MIDP 2.0's
 * Graphics.drawRegion.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class DirectGraphics {
    public static final int FLIP_HORIZONTAL = 0x2000;
    
    // drawRegion's transforms for 0 to 3 clockwise quarter turns, unmirrored and mirrored
    private static final int TURNS[] = {Sprite.TRANS_NONE, Sprite.TRANS_ROT90, Sprite.TRANS_ROT180, Sprite.TRANS_ROT270};
    private static final int MIRRORED_TURNS[] = {Sprite.TRANS_MIRROR, Sprite.TRANS_MIRROR_ROT90, Sprite.TRANS_MIRROR_ROT180, Sprite.TRANS_MIRROR_ROT270};
    
    private final Graphics graphics;
    
    DirectGraphics(Graphics g) {
        graphics = g;
    }
    
    /*
     * manipulation holds FLIP_HORIZONTAL and a turn of 0, 90, 180 or 270
     * degrees counter-clockwise. The image is flipped first, then turned.
     */
    public void drawImage(Image img, int x, int y, int anchor, int manipulation) {
        int turns = (360 - (manipulation & 0x1ff) % 360) / 90 % 4;
        int transform = ((manipulation & FLIP_HORIZONTAL) != 0) ? MIRRORED_TURNS[turns] : TURNS[turns];
        graphics.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), transform, x, y, anchor);
    }
}
