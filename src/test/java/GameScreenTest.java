/*
 * Checks that the game screen becomes the current display at 176 by 220, that its tick count
 * climbs while running, stays fixed while paused and climbs again after resume, and that resuming
 * keeps the same screen object.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameScreenTest {
    
    @Test
    public void gameScreenTicksStopsOnPauseAndResumes() throws Exception {
        final Object screen = Phone.screen();
        assertTrue(Phone.waitFor(() -> screen == Phone.access().getDisplayAccess().getCurrent()));
        assertEquals(176, Phone.get(screen.getClass(), "screenWidth"));
        assertEquals(220, Phone.get(screen.getClass(), "screenHeight"));
        final int started = (Integer) Phone.get(screen, "tick");
        assertTrue(Phone.waitFor(() -> (Integer) Phone.get(screen, "tick") > started));
        
        Phone.access().pauseApp();
        // The first wait lets a tick already under way finish; the next 300 ms span six 50 ms
        // ticks, so any running thread would change the count.
        Thread.sleep(200);
        final int paused = (Integer) Phone.get(screen, "tick");
        Thread.sleep(300);
        assertEquals(paused, Phone.get(screen, "tick"));
        
        Phone.access().startApp();
        assertSame(screen, Phone.screen());
        assertTrue(Phone.waitFor(() -> screen == Phone.access().getDisplayAccess().getCurrent()));
        // Still ticking once the phone has handled the resume
        Thread.sleep(500);
        final int resumed = (Integer) Phone.get(screen, "tick");
        assertTrue(resumed > paused);
        assertTrue(Phone.waitFor(() -> (Integer) Phone.get(screen, "tick") > resumed));
    }
}
