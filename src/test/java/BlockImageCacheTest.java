/*
 * Checks the block cache inside the running game, reached by reflection through Phone: that
 * loading ends with both shipped blocks and block 0's rotated copies, that a block marked present
 * but with no file is counted in the total yet never loaded, and that drawBlock turns an image
 * clockwise and leaves pixels past the screen's right edge untouched. Loading counts as finished
 * once currentBlock reaches BLOCK_COUNT - 1, the same test that GameScreen.update and paint use.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class BlockImageCacheTest {
    
    private static boolean loaded(Class<?> cache) throws Exception {
        // waitFor polls every 20 ms for up to five seconds, so false here means loading did not
        // end within that time.
        return Phone.waitFor(() -> (Integer) Phone.get(cache, "currentBlock") >= (Integer) Phone.get(cache, "BLOCK_COUNT") - 1);
    }
    
    @Test
    public void gameLoadsItsBlocksWithPreRotatedCopies() throws Exception {
        Class<?> cache = Phone.type("BlockImageCache");
        assertTrue(loaded(cache));
        assertEquals(2, Phone.get(cache, "totalBlocks"));
        assertEquals(2, Phone.get(cache, "loadedBlocks"));
        Image[] images = (Image[]) Phone.get(cache, "blockImages");
        Image[] rotated = (Image[]) Phone.get(cache, "rotatedImages");
        assertNotNull(images[0]);
        assertNotNull(images[1]);
        // Block 0 has copies at 22.5, 45 and 67.5 degrees; block 1 has none
        assertNotNull(rotated[0]);
        // The middle copy is the 45 degree one; a 16 pixel square turned 45 degrees spans 16 times
        // the square root of 2, about 22.6, so the copy is 22 by 22.
        assertEquals(22, rotated[1].getWidth());
        assertEquals(22, rotated[1].getHeight());
        assertNotNull(rotated[2]);
        assertNull(rotated[3]);
    }
    
    @Test
    public void presentBlockWithoutFileIsNotCountedAndLoadingEnds() throws Exception {
        Class<?> cache = Phone.type("BlockImageCache");
        boolean[] present = (boolean[]) Phone.get(cache, "blockPresent");
        try {
            // Pausing stops the game thread, so no tick runs while blockPresent and currentBlock
            // are changed; setting currentBlock to -1 makes loading start over once the game
            // resumes.
            Phone.access().pauseApp();
            present[7] = true;
            Phone.set(cache, "currentBlock", -1);
            Phone.access().startApp();
            assertTrue(loaded(cache));
            // The three present blocks are counted, but only the two with files load, and loading
            // still reaches its end instead of stalling on block 7.
            assertEquals(3, Phone.get(cache, "totalBlocks"));
            assertEquals(2, Phone.get(cache, "loadedBlocks"));
            assertNull(((Image[]) Phone.get(cache, "blockImages"))[7]);
        } finally {
            // The game is shared by every test, so the block list is put back and reloaded for the
            // tests that follow.
            Phone.access().pauseApp();
            present[7] = false;
            Phone.set(cache, "currentBlock", -1);
            Phone.access().startApp();
            loaded(cache);
        }
    }
    
    @Test
    public void drawBlockTurnsClockwiseAndSkipsBlocksOffScreen() throws Exception {
        Class<?> screen = Phone.type("GameScreen");
        assertTrue(loaded(screen));
        int screenWidth = (Integer) Phone.get(screen, "screenWidth");
        // The image is 40 pixels wider than the screen so a draw that ignored the screen's edge
        // would leave marks the second check can see.
        Image target = Image.createImage(screenWidth + 40, 40);
        Graphics g = target.getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, screenWidth + 40, 40);
        
        // Block 0 is 16 by 16 with a white 5 by 5 top left corner; at 90 degrees it is drawn
        // from 12, 12 and the corner turns to the top right
        int angle = (int) (long) (Long) Phone.call(screen, "toAngle", 90L);
        Phone.call(screen, "drawBlock", g, 0, angle, 20, 20);
        // Pixel 26, 13 lies in the block's top right 5 by 5 corner (offsets 14 and 1 from 12, 12),
        // and 13, 13 in its top left one.
        assertEquals(0xffffff, pixel(target, 12 + 14, 12 + 1));
        assertTrue(pixel(target, 12 + 1, 12 + 1) != 0xffffff);
        
        // Wholly right of the screen, though inside the image
        Phone.call(screen, "drawBlock", g, 0, 0, screenWidth + 20, 20);
        for (int x = screenWidth; x < screenWidth + 40; x++)
            assertEquals(0, pixel(target, x, 20));
    }
    
    private static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // The mask drops the alpha byte so pixels compare as plain RGB values.
        return rgb[0] & 0xffffff;
    }
}
