import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
 *	class SpriteFrames
 *
 *	Frame table for a sprite image: per-frame offsets, sizes,
 *	image variants and anchors, and drawing of a single frame.
 */
public final class SpriteFrames	{
    /* the following variables are read from the sprite data
     * stream in load().
     */
    
    // Width of the bounding area
private int boundsWidth = 0;
    
    // The images that will be used during the game
private Image    image0 = null,
           image1 = null,
           image2 = null;
    
    // The total number of frames
private int       frameCount = 0;
    
    // Arrays describing each frame
private short[] offsetX = null, // X offset of the frame
            offsetY = null; // Y offset of the frame
public short[] widths = null;	 // Width of the frame
private short[] heights = null, // Height of the frame
            variants = null,// Which image this frame belongs to
            anchorX = null, // X offset of the drawing point for this frame
            anchorY = null; // Y offset of the drawing point for this frame
    
    // When set, frames are placed at their stored offsets
private boolean   mirrored = true;
    
    // When set, the clip is reset to the whole screen after drawing
private boolean   debugDraw = true;

public final void setImage (int assignmentBits, Image img)	{
    // Only the first image is assigned
    image0 = img;
}

// Returns the tallest frame that uses the first image
public final int getMaxHeight(int variant)	{
    // load must run first because the arrays are null before it. The result is 0 when no frame
    // uses image 0.
    int	max = 0;
    
    for(int i=0; i<variants.length; i++){
        if (variants[i] == 0)
            if (heights[i] > max)
                max = heights[i];
    }//endfor i in variants
    return max;
}//end getMaxHeight

/**
 * When false, draw leaves the clip narrowed to the last frame's rectangle, and later drawing by
 * the caller stays clipped.
 */
public final void setDebugDraw(boolean debug)	{
    debugDraw = debug;
}

/**
 * The stream holds the frame count, the bounds width, one unused int, then seven ints per frame in
 * the order below, each cut to a short. Three frames take 12 + 3 * 28 = 96 bytes. Read errors are
 * swallowed, and frames not yet read stay 0.
 */
public final void load(DataInputStream dataInput)	{
    try	{
        // Get the size of the image array from the input stream
        frameCount = dataInput.readInt();
        
        // Get the bounding box information; the height is not used
        boundsWidth = dataInput.readInt();
        dataInput.readInt();
        
        // Allocate memory for the rest of the integer arrays
        offsetX = new short[frameCount];
        offsetY = new short[frameCount];
        widths = new short[frameCount];
        heights = new short[frameCount];
        variants = new short[frameCount];
        anchorX = new short[frameCount];
        anchorY = new short[frameCount];
        
        // Assign all frames
        for (int i = 0; i < frameCount; i++) {
            offsetX[i] = (short)dataInput.readInt();
            offsetY[i] = (short)dataInput.readInt();
            widths[i] = (short)dataInput.readInt();
            heights[i] = (short)dataInput.readInt();
            variants[i] = (short)dataInput.readInt();
            anchorX[i] = (short)dataInput.readInt();
            anchorY[i] = (short)dataInput.readInt();
        }
    } catch (Throwable t)	{
    }
}//endload


public final void draw(Graphics g, int currentFrame,int pointX, int pointY,boolean facingRight)	{
    // Frames are never flipped
    int	flipped = 0;
    
    // currentFrame must be below the frame count read by load.
    // flipped is always 0, so with mirrored set x is pointX plus the frame's offset. Otherwise the
    // offset is ignored.
    int drawX = mirrored? (flipped == 1?  pointX + boundsWidth - this.offsetX[currentFrame] - this.widths[currentFrame] : pointX + this.offsetX[currentFrame]) : pointX;
    int drawY = pointY + offsetY[currentFrame];
    
    // Variant 0 uses image0, 1 uses image1, and any other value uses image2.
    Image frameImage = variants[currentFrame] == 0 ? image0 :
        variants[currentFrame] == 1 ? image1:
            image2;
    
    
    // Clip to the frame's area before drawing
    GameScreen.setClip(g, drawX, drawY, widths[currentFrame], heights[currentFrame]);
    // anchorX and anchorY locate the frame inside its image. With anchorX 32 the image is drawn 32
    // pixels left, so column 32 lands at drawX and the clip shows just the frame's width.
    g.drawImage(frameImage, drawX - anchorX[currentFrame], drawY - anchorY[currentFrame], Graphics.LEFT | Graphics.TOP);
    
    // Reset the clip to the whole screen
    if (debugDraw)
        GameScreen.setClip(g, 0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
    
    
}//endDraw

}//endclass SpriteFrames
