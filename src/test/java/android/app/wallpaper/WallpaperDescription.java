/*
 * Stand-in for an Android 16 class that Robolectric 4.18.1's ShadowWallpaperManager names in its
 * method signatures. Android 15 (SDK 35) has no such class, so without this one the shadow cannot
 * be read and WallpaperManager cannot load under Robolectric. Nothing uses it.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
