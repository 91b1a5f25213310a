package zennotec.launcher.orbitui.ui.customs;

import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;

/**
 * A video wallpaper's drawing engine; player plays the video (ClearHighlightTask 1 pauses it
 * after a timeout).
 */
public class LiveWallpaperEngine extends WallpaperService.Engine {
    public MediaPlayer player;

    public LiveWallpaperEngine(WallpaperService service) {
        service.super();
    }
}
