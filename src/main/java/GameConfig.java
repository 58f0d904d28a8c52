/*
 *	class GameConfig
 *	Settings shared by the game's classes
 */
public final class GameConfig	{
    // The class through which the game's resource files are found. It is in
    // the default package, so a relative name finds a file at the root of the jar.
    public static final Class	resourceClass = GameConfig.class;
}//endclass GameConfig
