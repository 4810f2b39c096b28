package android.app.wallpaper;

/**
 * Stands for the SDK 36 class that Robolectric's ShadowWallpaperManager names in its members; the
 * SDK 35 android-all jar the tests run on lacks it, so without this the shadow cannot load and
 * WallpaperManager cannot be used in a test at all. Nothing here is used on SDK 35.
 */
public final class WallpaperDescription {
}
