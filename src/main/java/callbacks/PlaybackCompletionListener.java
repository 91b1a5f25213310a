package callbacks;

import android.media.MediaPlayer;

import zennotec.launcher.orbitui.ui.activities.LiveWallpaperPreviewActivity;

/** A video shorter than the preview limit ended by itself: the pending stop is dropped. */
public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    public final LiveWallpaperPreviewActivity activity;
    public final MediaPlayer player;

    public PlaybackCompletionListener(LiveWallpaperPreviewActivity activity, MediaPlayer player) {
        this.activity = activity;
        this.player = player;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (activity.stopTask != null) {
            activity.handler.removeCallbacks(activity.stopTask);
        }
    }
}
