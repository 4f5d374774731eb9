package config;

/**
 * The GIF editor's crop state, shared by the editor, the split screen and the save dialog.
 * The rectangle is in the decoded frame's pixels; it counts only while enabled is true.
 */
public class CropConfig {
    public static boolean enabled;
    public static int left;
    public static int top;
    public static int width;
    public static int height;
}
