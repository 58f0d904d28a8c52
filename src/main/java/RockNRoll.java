import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/*
 *	class RockNRoll
 *	MIDlet entry point
 */
public class RockNRoll extends MIDlet {
    // The main game area
    protected static GameScreen gameScreen = null;
    
    /*
     *		startApp creates the game screen on the first start.
     *		On a later start it makes the existing game screen
     *		current again and resumes it.
     */
    protected void startApp() {
        Display	myDisplay;
        
        // gameScreen is static, so a later startApp finds it already set and reuses the existing
        // screen instead of building a new one.
        if(gameScreen == null)	{
            // Get the Display object for this MIDlet
            myDisplay = Display.getDisplay(this);
            
            // Create the game screen and start it
            gameScreen = new GameScreen(myDisplay, this);
            gameScreen.start();
        }
        else	{
            // Get the Display object for this MIDlet
            myDisplay = Display.getDisplay(this);
            
            // Set the current Screen. A phone may hide and show again a screen that is set while
            // it is current, and the hide would end the resumed game, so then it is left as it is.
            if(myDisplay.getCurrent() != gameScreen)
                myDisplay.setCurrent(gameScreen);
            
            // The resume preparation runs before active is set and the game is started again.
            gameScreen.prepareResume();
            
            gameScreen.active = true;
            gameScreen.start();
        }
    }
    
    /*
     *		pauseApp
     *		Called when the application is paused.
     *		Lets the game screen handle being hidden.
     */
    protected void pauseApp() {
        // There is nothing to pause until the first startApp has created the screen.
        if(gameScreen !=null)	{
            gameScreen.hideNotify();
        }
    }
    
    /*
     *		destroyApp ends the MIDlet
     */
    public void destroyApp(boolean unconditional)	{
        // The unconditional flag is not checked, so the MIDlet always ends.
        notifyDestroyed();
    }
}
