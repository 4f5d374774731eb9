/*
 * Holds DEFAULT_ORIENTATION, the value 0 that ActivityTracker falls back to.
 */
package app.core;

public class ScreenConstants {
    public static final int DEFAULT_ORIENTATION = 0;

}
