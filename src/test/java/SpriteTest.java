/*
 * Tests the sprite classes: the game's walker cycling frames and walking across and back,
 * AnimatedSprite's stepped moves and frame sequences with and without loop, and the dancer's
 * SpriteFrames table and one-frame drawing. The walker test pauses the game so that its own calls
 * to update are the only ticks, which lets it compare positions before and after each one.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class SpriteTest {
    
    @Test
    public void walkerInTheGameAnimatesAndWalksAcrossAndBack() throws Exception {
        Object screen = Phone.screen();
        Object walker = Phone.get(screen, "walker");
        int frame = (Integer) Phone.get(walker, "currentFrame");
        // A changing frame shows the game thread is updating the walker.
        assertTrue(Phone.waitFor(() -> (Integer) Phone.get(walker, "currentFrame") != frame));
        
        // Paused, the test ticks the game itself: the walker moves the way it faces (drawn
        // mirrored while walkingLeft), and turns back at either side
        Phone.access().pauseApp();
        try {
            // Lets a tick already under way finish before the test drives the updates itself.
            Thread.sleep(100);
            int turns = 0;
            // Each crossing takes WALK_STEPS = 60 ticks, so wherever the walker starts, 130
            // updates finish its current crossing (at most 60) and a full one more (60), giving at
            // least two turns.
            for (int i = 0; i < 130; i++) {
                boolean left = (Boolean) Phone.get(screen, "walkingLeft");
                int x = (Integer) Phone.get(walker, "x");
                Phone.call(screen, "update");
                int now = (Integer) Phone.get(walker, "x");
                if ((Boolean) Phone.get(screen, "walkingLeft") != left) {
                    turns++;
                    // On the tick of a turn the walker has just reached its target: x 0 if it was
                    // walking left, walkerEnd if it was walking right.
                    assertEquals(left ? 0 : Phone.call(screen, "walkerEnd"), now);
                } else {
                    // Between turns x never moves against the way the walker faces.
                    assertTrue(left ? now <= x : now >= x);
                }
            }
            assertTrue(turns >= 2);
        } finally {
            Phone.access().startApp();
        }
    }
    
    @Test
    public void startMoveStepsThenSnapsToTheTarget() {
        AnimatedSprite sprite = new AnimatedSprite();
        // Moving 10 pixels in 3 steps gives steps of 10 / 3 = 3, reaching 9; the remainder lost to
        // integer division is made up by snapping to 10 on the next update, where the sprite then
        // stays.
        sprite.startMove(0, 0, 10, 0, 3);
        int[] xs = new int[5];
        for (int i = 0; i < xs.length; i++) {
            sprite.update();
            xs[i] = sprite.x;
        }
        assertEquals("[3, 6, 9, 10, 10]", java.util.Arrays.toString(xs));
    }
    
    @Test
    public void loopWrapsToTheFirstFrameAndOnceStaysOnTheLast() throws Exception {
        AnimatedSprite sprite = new AnimatedSprite();
        sprite.frameSequence = new int[] {4, 5, 6};
        sprite.frameDelay = 150;
        sprite.loop = true;
        // frameDelay is 150 ms and frames sleeps 160 ms before each sampled update, so each of
        // those moves one place along the sequence: 4, held 4, 5, 6, then back to 4 with loop set.
        assertEquals("[4, 4, 5, 6, 4]", frames(sprite));
        
        sprite.frameSequence = new int[] {7, 8};
        // The index is reset so the new sequence starts at its first entry.
        sprite.sequenceIndex = 0;
        sprite.loop = false;
        // Without loop the sprite stops on the last entry, 8, and keeps it.
        assertEquals("[7, 7, 8, 8, 8]", frames(sprite));
    }
    
    // The first frame and, within its delay, the same again; then one frame a delay
    private static String frames(AnimatedSprite sprite) throws Exception {
        // The first sleep lets the delay since the last frame change run out, so the first update
        // shows the sequence's first frame and the quick second update shows it held.
        Thread.sleep(160);
        sprite.update();
        String frames = "[" + sprite.currentFrame;
        sprite.update();
        frames += ", " + sprite.currentFrame;
        for (int i = 0; i < 3; i++) {
            Thread.sleep(160);
            sprite.update();
            frames += ", " + sprite.currentFrame;
        }
        return frames + "]";
    }
    
    @Test
    public void dancerReadsTheShippedTableAndDrawsJustOneFrame() throws Exception {
        Object dancer = Phone.get(Phone.screen(), "dancer");
        assertEquals(3, ((short[]) Phone.get(dancer, "widths")).length);
        // The shipped table holds three frames, and frame 0's tallest height is 24.
        assertEquals(24, Phone.call(dancer, "getMaxHeight", 0));
        
        Image target = Image.createImage(64, 40);
        Graphics g = target.getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, 64, 40);
        // Frame 1 is the sheet's 16 by 20 rectangle at 16, 4, drawn at 20, 14; the sheet's
        // pixel x, y lands at x + 4, y + 10
        Phone.call(dancer, "draw", g, 1, 20, 10, true);
        int[] rgb = new int[64];
        // Row 22 of the target is row 12 of the sheet; frame 1's bodies at columns 6 to 9 land at
        // 4 + 16 + 6 = 26 to 4 + 16 + 9 = 29, and every other pixel must stay black, so nothing
        // from neighboring frames is drawn.
        target.getRGB(rgb, 0, 64, 0, 22, 64, 1);
        for (int x = 0; x < 64; x++) {
            // The sheet's bodies stand at 6 to 9 in each frame
            boolean body = x >= 4 + 16 + 6 && x <= 4 + 16 + 9;
            assertEquals("x " + x, body ? 0x00a0ff : 0, rgb[x] & 0xffffff);
        }
    }
}
