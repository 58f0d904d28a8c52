import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class MusicPlayer	{
    // Track of the current player, and the Player to handle sounds
    private static int currentTrack = -1;
    private static Player	player = null;
    
    /**
     * Nothing plays when sound is off, and every playback error is swallowed. lastMusicTime is
     * updated in all cases.
     */
    protected static void playTrack(int trackNumber, int loopCount)	{
        try	{
            if(GameScreen.soundEnabled)	{
                
                // If the same track is already loaded, just set the
                // volume and start it again
                if(player != null && trackNumber == currentTrack)	{
                    
                    try	{
                        VolumeControl vc;
                        // Volume is set to 33 of 100 on a replay as well as on creation.
                        if((vc = (VolumeControl) player.getControl("VolumeControl")) != null) {
                            vc.setLevel(33);
                        }//endif vc
                        
                    }catch(Throwable t)	{
                        // No volume control available
                    }//endcatch
                    
                    // A replay restarts the existing player with the loop count it was given when
                    // created.
                    player.start();
                    
                }//endif player != null
                else	{
                    
                    // Release the previous player
                    if(player != null)	{
                        
                        // The old player is stopped, deallocated and closed before a new one is
                        // made.
                        player.stop();
                        player.deallocate();
                        player.close();
                        player = null;
                        
                    }//endif player != null
                    
                    
                    // trackNumber indexes GameScreen.trackNames, and the resource is that name
                    // plus .mid.
                    player = Manager.createPlayer(GameConfig.resourceClass.getResourceAsStream(GameScreen.trackNames[trackNumber] + ".mid"),"audio/midi");
                    currentTrack = trackNumber;
                    
                    
                    if (player != null)         {
                        
                        // Realizing first makes the volume control obtainable before start.
                        player.realize();
                        
                        try         {
                            
                            VolumeControl vc;
                            if( (vc = (VolumeControl)player.getControl("VolumeControl")) != null)
                            {	vc.setLevel( 100 / 3 );
                            }//endif vc != null
                            
                        }catch( Throwable ignored )     {
                            // No volume control available
                        }//endcatch
                        
                        
                        // The loop count must be set before start. A value of -1 loops without
                        // end.
                        player.setLoopCount(loopCount);
                        
                        player.start();
                        
                    }//endif player != null
                    
                }//endelse
                
            }//endif soundEnabled
            
        }catch(Throwable t)	{
            
            // Playback errors are ignored
            
        }//endcatch
        
        // Remember when music was last requested
        GameScreen.lastMusicTime = System.currentTimeMillis();
        
    }//end playTrack(int,int)
    
    public static final void stopMusic()
    {
        if( player != null )
        {	
            try
            {	
                player.stop();
                player.deallocate();
                player.close();
                player = null;
            }
            catch (Exception e)
            {
                // player is cleared even when stopping fails, so the next playTrack creates a
                // fresh one.
                player = null;
            }//endcatch
        }
        else
            return;
        
    }//endstopMusic
    
}//endclass MusicPlayer
