import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/*
 * Runs the game in MicroEmulator with no window, and reaches the game's
 * classes through the class loader that the phone loaded them with.
 */
final class Phone {
    
    // The running game, started on the first call and again once it has ended
    static MIDlet game() {
        MIDlet midlet = MIDletBridge.getCurrentMIDlet();
        if (midlet == null || !midlet.getClass().getName().equals("RockNRoll")) {
            Headless.main(new String[] {"RockNRoll"});
            midlet = MIDletBridge.getCurrentMIDlet();
        }
        return midlet;
    }
    
    static MIDletAccess access() {
        return MIDletBridge.getMIDletAccess(game());
    }
    
    static Object screen() throws Exception {
        return get(type("RockNRoll"), "gameScreen");
    }
    
    static void key(int keyCode) {
        access().getDisplayAccess().keyPressed(keyCode);
    }
    
    static Class<?> type(String name) throws Exception {
        return Class.forName(name, true, game().getClass().getClassLoader());
    }
    
    // owner is a class for a static member, else the object
    static Object get(Object owner, String name) throws Exception {
        return field(owner, name).get(owner);
    }
    
    static void set(Object owner, String name, Object value) throws Exception {
        field(owner, name).set(owner, value);
    }
    
    static Object call(Object owner, String name, Object... args) throws Exception {
        for (Class<?> c = owner instanceof Class ? (Class<?>) owner : owner.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                    m.setAccessible(true);
                    return m.invoke(owner, args);
                }
            }
        }
        throw new NoSuchMethodException(name);
    }
    
    private static Field field(Object owner, String name) throws Exception {
        for (Class<?> c = owner instanceof Class ? (Class<?>) owner : owner.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                if (c.getSuperclass() == null)
                    throw e;
            }
        }
    }
    
    interface Condition {
        boolean holds() throws Exception;
    }
    
    // Waits up to five seconds for the condition
    static boolean waitFor(Condition condition) throws Exception {
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            if (condition.holds())
                return true;
        }
        return condition.holds();
    }
}
