import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 *	class AnimatedSprite
 *	encompasses animation frames and movement
 *	
 */
public final class AnimatedSprite 	{
    
    boolean     visible = true;
    int         lastIndex = -1,
    frameDelay = 0;
    private long        lastFrameTime = 0;
    int         x = 0,
    y = 0,
    stepX = 0;
    private int stepY = 0,
    scaledX = 0,
    scaledY = 0,
    stepCount = 0;
    int         moveSteps = 0;
    private int targetX = 0,
    targetY = 0;
    int[]       frameSequence;
    int         sequenceIndex = 0;
    boolean     loop = false;
    Image[] 	frames;
    int 	currentFrame = 0;
    
    final void draw(Graphics g, boolean mirrored) {
        if (visible) {
            // The clip is reset first, since other drawing may leave it narrowed to a single
            // frame.
            g.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
            Image img = frames[currentFrame];
            // When mirrored is set, the frame is drawn flipped horizontally.
            if (mirrored)
                BlockImageCache.drawImageDirect(g,  img, x, y, true, false, 0);
            else
                g.drawImage(img, x, y, Graphics.LEFT | Graphics.TOP);
        }//endif visible
    }//endDraw
    
    final void startMove(int startX, int startY, int endX, int endY, int steps) {
        // Positions are kept in hundredths of a pixel, and steps must not be 0. Moving 0 to 10 in
        // 3 steps gives stepX 333 and x 3, 6, 9, then 10.
        stepX = ((endX - startX) * 100) / steps;
        stepY = ((endY - startY) * 100) / steps;
        scaledX = startX * 100;
        scaledY = startY * 100;
        stepCount = 0;
        moveSteps = steps;
        x = startX;
        y = startY;
        targetX = endX;
        targetY = endY;
    }//endstartMove
    
    final void update() {
        // Move the character if necessary
        // Animate the character if necessary
        if (moveSteps != 0) {
            // After steps updates the sprite snaps to the target, dropping rounding error, and
            // stops moving.
            if (stepCount >= moveSteps) {
                x = targetX;
                y = targetY;
                moveSteps = 0;
            }//endif stepcount is done
            else {
                scaledX += stepX;
                scaledY += stepY;
                x = scaledX / 100;
                y = scaledY / 100;
                stepCount++;
            }//endelse keep moving
        }//endif moveSteps != 0
        
        if (frameSequence != null)                 {
            // frameDelay is in milliseconds since the last frame change.
            if (System.currentTimeMillis() - lastFrameTime > frameDelay) {
                lastFrameTime = System.currentTimeMillis();
                if (sequenceIndex >= frameSequence.length) {
                    // A loop wraps to the first frame in the same tick; a sequence played once
                    // stays on its last frame.
                    if (loop) {
                        sequenceIndex = 0;
                    }//endif loop
                    else {
                        sequenceIndex = frameSequence.length - 1;
                    }//else it's done
                }//endif beyond end of array
                currentFrame = frameSequence[sequenceIndex];
                sequenceIndex++;
            }//if frameDelay is up
        }//endif frameSequence != null
        
    }//endupdate
    
}//endclass AnimatedSprite
