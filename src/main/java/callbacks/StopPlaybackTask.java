package callbacks;

import android.media.MediaPlayer;

import zennotec.launcher.orbitui.ui.activities.LiveWallpaperPreviewActivity;

/** Pauses the preview video when its time is up (kind 0: the 5 s preview limit). */
public final class StopPlaybackTask implements Runnable {
    public final LiveWallpaperPreviewActivity activity;
    public final MediaPlayer player;
    public final int kind;

    public StopPlaybackTask(LiveWallpaperPreviewActivity activity, MediaPlayer player, int kind) {
        this.activity = activity;
        this.player = player;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (activity.videoView != null && activity.videoView.isPlaying()) {
            activity.videoView.pause();
        }
    }
}
