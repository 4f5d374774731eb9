package android.app.wallpaper;

/**
 * Test support, not app code: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16
 * type in its methods, and the Android 15 runtime used here lacks it, so loading WallpaperManager
 * failed with NoClassDefFoundError (robolectric/robolectric#11520). An empty type lets the shadow
 * load; the app never uses it.
 */
public final class WallpaperDescription {
}
