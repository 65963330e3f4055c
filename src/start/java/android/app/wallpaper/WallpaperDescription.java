package android.app.wallpaper;

/**
 * Host fix, not app code: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class,
 * which SDK 35 lacks, so android.app.WallpaperManager cannot load without it. Nothing uses it.
 */
public final class WallpaperDescription {
}
