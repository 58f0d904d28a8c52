import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
 *	class GameScreen
 *	The game area: runs the game thread, and holds the screen
 *	size, the text and the angle helpers that the other classes use
 */
public class GameScreen extends BlockImageCache implements Runnable	{
    
    // Size of the screen
    public static int	screenWidth = 0,
            screenHeight = 0;
    
    // The one font for all the game's text
    private static final Font	font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static final int	fontHeight = font.getHeight();
    
    // Music: whether it plays, the track names, and when it was last requested
    public static boolean	soundEnabled = true;
    public static String	trackNames[] = {"theme"};
    public static long	lastMusicTime = 0;
    
    // Milliseconds the game thread sleeps after each tick
    private static final int	TICK_TIME = 50;
    
    // Height of the blocks' centers
    private static final int	BLOCK_Y = 50;
    
    // The walker crosses the screen in WALK_STEPS ticks, then walks back
    private final AnimatedSprite	walker = new AnimatedSprite();
    private boolean	walkingLeft = false;
    private static final int	WALKER_Y = 100,
            WALKER_FRAMES = 3,
            WALK_STEPS = 60;
    private static final int	WALK_SEQUENCE[] = {0, 1, 0, 2};
    
    // The dancer stands above the soft-key labels
    private final SpriteFrames	dancer = new SpriteFrames();
    
    // The game thread runs while active is set
    public volatile boolean	active = true;
    private Thread	thread = null;
    // Ticks since the game started
    int	tick = 0;
    
    private RockNRoll	midlet;
    
    /*
     *		The game screen makes itself the current screen
     */
    public GameScreen(Display display, RockNRoll midlet)	{
        this.midlet = midlet;
        
        screenWidth = getWidth();
        screenHeight = getHeight();
        
        // The blocks that the game ships: block 0 has pre-rotated copies, block 1 has none
        blockPresent = new boolean[BLOCK_COUNT];
        hasRotation = new boolean[BLOCK_COUNT];
        blockPresent[0] = blockPresent[1] = true;
        hasRotation[0] = true;
        
        // The sprites, with their art faced right
        dancer.load(new DataInputStream(GameConfig.resourceClass.getResourceAsStream("dancer.dat")));
        try	{
            dancer.setImage(1, Image.createImage("/dancer.png"));
            walker.frames = new Image[WALKER_FRAMES];
            for(int i=0; i<WALKER_FRAMES; i++)
                walker.frames[i] = Image.createImage("/walk" + i + ".png");
        }catch(IOException e)	{
        }
        walker.frameSequence = WALK_SEQUENCE;
        walker.loop = true;
        walker.frameDelay = 150;
        walker.startMove(0, WALKER_Y, walkerEnd(), WALKER_Y, WALK_STEPS);
        
        display.setCurrent(this);
    }
    
    /*
     *		start runs the game thread, unless one is running
     */
    public synchronized void start()	{
        if(thread == null)	{
            thread = new Thread(this);
            thread.start();
        }
    }
    
    // Once active is cleared the thread ends, and start may make a new one
    private synchronized boolean ticking()	{
        if(!active)
            thread = null;
        return active;
    }
    
    public void run()	{
        while(ticking())	{
            update();
            repaint();
            try	{
                Thread.sleep(TICK_TIME);
            }catch(InterruptedException e)	{
            }
        }//endwhile ticking
    }//endrun
    
    // One game tick
    void update()	{
        tick++;
        
        // The blocks load one a tick, then the music starts
        if(currentBlock < BLOCK_COUNT - 1)	{
            loadBlocks();
            playMusic();
        }
        else	{
            walker.update();
            
            // At either side the walker turns back
            if(walker.moveSteps == 0)	{
                walkingLeft = !walkingLeft;
                walker.startMove(walker.x, WALKER_Y, walkingLeft ? 0 : walkerEnd(), WALKER_Y, WALK_STEPS);
            }
        }//endelse loaded
    }//endupdate
    
    // Plays the game's track, looping, once the blocks are loaded and while sound is on
    private void playMusic()	{
        if(currentBlock >= BLOCK_COUNT - 1)
            MusicPlayer.playTrack(0, -1);
    }
    
    // Where the walker stops at the right side
    private int walkerEnd()	{
        return screenWidth - walker.frames[0].getWidth();
    }
    
    public void paint(Graphics g)	{
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        
        if(currentBlock < BLOCK_COUNT - 1)	{
            drawString(g, "Loading " + loadedBlocks + " of " + totalBlocks, 2, 2);
        }
        else	{
            // Block 0 turns a step of 5760 every other tick, through its pre-rotated copies.
            // Block 1 has none, so it turns whole quarter turns only.
            drawBlock(g, 0, (tick / 2 % 16) * 5760, screenWidth / 3, BLOCK_Y);
            drawBlock(g, 1, (int)toAngle(tick / 8 % 4 * 90), screenWidth * 2 / 3, BLOCK_Y);
            
            // The walker is mirrored while it walks left
            walker.draw(g, walkingLeft);
            dancer.draw(g, tick / 4 % dancer.widths.length, (screenWidth - dancer.widths[0]) / 2,
                    screenHeight - fontHeight - 2 - dancer.getMaxHeight(0), true);
        }//endelse loaded
        
        drawLabels(g, soundEnabled ? "Sound on" : "Sound off", "Exit");
    }//endpaint
    
    /*
     *		The left soft key turns the sound on and off, the right
     *		one ends the game
     */
    protected void keyPressed(int keyCode)	{
        if(keyCode == KEY_SOFTKEY1)	{
            soundEnabled = !soundEnabled;
            if(soundEnabled)
                playMusic();
            else
                MusicPlayer.stopMusic();
        }
        else if(keyCode == KEY_SOFTKEY2)	{
            MusicPlayer.stopMusic();
            active = false;
            midlet.destroyApp(true);
        }
    }//endkeyPressed
    
    /*
     *		hideNotify ends the game thread and stops the music
     */
    protected void hideNotify()	{
        active = false;
        MusicPlayer.stopMusic();
    }
    
    // Redoes what the game needs when it comes back
    void prepareResume()	{
        playMusic();
    }
    
    // Angles are kept in 256 units a degree
    public static long toAngle(long degrees)	{
        return degrees * 256;
    }
    
    public static int toDegrees(int angle)	{
        return angle / 256;
    }
    
    // Cosine and sine of an angle, times 256
    public static int cos(int angle)	{
        return (int)(Math.cos(Math.toRadians(angle / 256.0)) * 256);
    }
    
    public static int sin(int angle)	{
        return (int)(Math.sin(Math.toRadians(angle / 256.0)) * 256);
    }
    
    // Draws text with its top left at x, y
    public static void drawString(Graphics g, String text, int x, int y)	{
        g.setFont(font);
        g.setColor(0xffffff);
        g.drawString(text, x, y, Graphics.LEFT | Graphics.TOP);
    }
    
    public static int stringWidth(String text)	{
        return font.stringWidth(text);
    }
    
    public static void setClip(Graphics g, int x, int y, int width, int height)	{
        g.setClip(x, y, width, height);
    }
    
}//endclass GameScreen
