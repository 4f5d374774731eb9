package config;

/**
 * The GIF editor's picture quality: 0 original, 1 high (0.75 scale), 2 medium (0.6), 3 low (0.3).
 */
public class CompressConfig {
    public static int mode;
}
