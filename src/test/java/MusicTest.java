/*
 * Checks MusicPlayer's player field through the running game: the left soft key (-6) stops the
 * music and starts it again, asking for the track already playing keeps the same player, sound off
 * leaves no player, pausing drops the player and resuming restarts it, and the right soft key (-7)
 * ends the game with no player and active cleared.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;

import org.microemu.MIDletBridge;

public class MusicTest {
    
    private static Player player() throws Exception {
        return (Player) Phone.get(Phone.type("MusicPlayer"), "player");
    }
    
    // A started player whose track has moved on
    private static boolean playing() throws Exception {
        // A media time above zero shows the track is really advancing, not only that the player
        // reached STARTED.
        return Phone.waitFor(() -> player() != null && player().getState() == Player.STARTED && player().getMediaTime() > 0);
    }
    
    @Test
    public void leftSoftKeyStopsTheMusicAndStartsItAgain() throws Exception {
        Class<?> screen = Phone.type("GameScreen");
        assertTrue(playing());
        Phone.key(-6);
        assertTrue(Phone.waitFor(() -> player() == null));
        assertFalse((Boolean) Phone.get(screen, "soundEnabled"));
        Phone.key(-6);
        assertTrue(playing());
        assertTrue((Boolean) Phone.get(screen, "soundEnabled"));
    }
    
    @Test
    public void sameTrackKeepsItsPlayerAndSoundOffMakesNone() throws Exception {
        Class<?> music = Phone.type("MusicPlayer");
        Class<?> screen = Phone.type("GameScreen");
        assertTrue(playing());
        Player player = player();
        Phone.call(music, "playTrack", 0, -1);
        // Asking again for the track already playing keeps the existing player.
        assertSame(player, player());
        try {
            Phone.set(screen, "soundEnabled", false);
            Phone.call(music, "stopMusic");
            // With soundEnabled false, playTrack makes no player after stopMusic has dropped the
            // old one.
            Phone.call(music, "playTrack", 0, -1);
            assertNull(player());
        } finally {
            Phone.set(screen, "soundEnabled", true);
            // Sound and music are restored so later tests find the track playing; the player is
            // then a new one, since stopMusic dropped the first.
            Phone.call(music, "playTrack", 0, -1);
        }
        assertNotSame(player, player());
    }
    
    @Test
    public void pauseStopsTheMusicAndStartPlaysItAgain() throws Exception {
        assertTrue(playing());
        Phone.access().pauseApp();
        assertNull(player());
        Phone.access().startApp();
        assertTrue(playing());
    }
    
    @Test
    public void rightSoftKeyEndsTheGame() throws Exception {
        Object game = Phone.game();
        Object screen = Phone.screen();
        assertTrue(playing());
        Phone.key(-7);
        // Once the game has ended the current MIDlet changes, and the next Phone.game call starts
        // a fresh game for later tests.
        assertTrue(Phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() != game));
        assertNull(player());
        assertFalse((Boolean) Phone.get(screen, "active"));
    }
}
