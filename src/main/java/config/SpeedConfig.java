package config;

/**
 * The GIF editor's play speed: 0 is 0.5X, 1 is 1X, 2 is 1.5X, 3 is 2X.
 */
public class SpeedConfig {
    public static int mode = 1;
}
