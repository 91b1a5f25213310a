package zennotec.launcher.orbitui.ui.fragments;

/**
 * What MusicAppsTask does with a generated palette: type 0 saves the colours for the live
 * wallpaper gallery, type 1 for the parallax gallery. The callback holds the gallery fragment in
 * its target.
 */
public final class PaletteRequest {
    public final ThemeImageCallback callback;
    public final int type;

    public PaletteRequest(ThemeImageCallback callback, int type) {
        this.callback = callback;
        this.type = type;
    }
}
