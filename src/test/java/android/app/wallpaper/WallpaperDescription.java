// Empty on purpose: Robolectric 4.18.1's WallpaperManager shadow names this API 36 class, which
// android-all 15 lacks, so no WallpaperManager can be made without it.
package android.app.wallpaper;

/**
 * Declares no members; only the class name is there to be resolved.
 */
public class WallpaperDescription {
}
