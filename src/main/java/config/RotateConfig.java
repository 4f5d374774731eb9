package config;

/**
 * The GIF editor's rotate or flip mode: 0 original, 1 180°, 2 90° clockwise,
 * 3 90° counter-clockwise, 4 flip horizontally, 5 flip vertically.
 */
public class RotateConfig {
    public static int mode;
}
