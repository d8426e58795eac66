package android.app.wallpaper;

/**
 * Test-side workaround: Robolectric's wallpaper shadow for sdk 35 refers to this API 36 class,
 * which android-all 35 lacks; an empty class lets WallpaperManager load.
 */
public final class WallpaperDescription {
}
