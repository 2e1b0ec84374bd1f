package android.app.wallpaper;

/**
 * Test stand-in for an SDK 36 class that Robolectric 4.18.1's WallpaperManager shadow names in its
 * method signatures; SDK 35 lacks it, so without it WallpaperManager cannot load in the tests.
 */
public final class WallpaperDescription {
}
