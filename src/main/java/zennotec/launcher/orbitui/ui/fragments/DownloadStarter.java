/*
 * Runs after the tap delay: it builds the full image URL from websiteUrl and the item's wallPath,
 * then starts a DownloadWallpaperTask.
 */
package zennotec.launcher.orbitui.ui.fragments;

import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import zennotec.launcher.orbitui.ui.customs.WallpaperItem;

public final class DownloadStarter implements Runnable {
    public final WallpaperAdapter adapter;
    public final WallpaperItem item;

    public DownloadStarter(WallpaperAdapter adapter, WallpaperItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void run() {
        WallpaperAdapter adapter = this.adapter;
        String imageUrl = LauncherSettingsUtils.websiteUrl + item.wallPath;
        // The task is stored in fragment.downloadBitmap before execute, so the fragment holds a
        // reference to the running download.
        StaticWallpaperFragment fragment = adapter.fragment;
        (fragment.downloadBitmap = new DownloadWallpaperTask(fragment, imageUrl)).execute(new String[0]);
    }
}
