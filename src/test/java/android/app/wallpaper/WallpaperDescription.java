package android.app.wallpaper;

/**
 * Stands in, on the test class path only, for an SDK 36 class that Robolectric's
 * ShadowWallpaperManager names in its method signatures: the SDK 35 android-all jar lacks it, so
 * without it WallpaperManager fails to load (NoClassDefFoundError) in every test. Gradle builds
 * get it from the compile SDK's android.jar; it is never used on SDK 35.
 */
public final class WallpaperDescription {
}
