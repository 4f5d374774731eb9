/*
 * Offers a static scaleView that does nothing with its listener or end value.
 */
package app.ui;

public final class ScaleHelper {

    public static void scaleView(final ScaleTarget.ScaleListener listener, float end) {
        // No-op.
    }
}
