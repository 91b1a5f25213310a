package zennotec.launcher.orbitui.ui.customs;

import android.service.wallpaper.WallpaperService;

/** The live wallpaper that applying a video wallpaper hands to the system. */
public class LiveWallService extends WallpaperService {
    @Override
    public Engine onCreateEngine() {
        return new LiveWallpaperEngine(this);
    }
}
