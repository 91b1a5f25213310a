/*
 * Background download of the live wallpaper preview. It streams the URL in videoPath to a fixed
 * cache file and reports percent progress on the UI thread. On success it records the file on the
 * activity and sets up the VideoView on the UI thread. Any exception hides the progress, shows a
 * toast and returns before videoFile is set.
 */
package callbacks;

import android.view.View;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.activities.LiveWallpaperPreviewActivity;

/**
 * Fetches the preview video into the cache (kind 0), showing the wave progress, then hands it to
 * the VideoView; playback starts once it is prepared.
 */
public final class VideoLoadTask implements Runnable {
    public final LiveWallpaperPreviewActivity activity;
    public final int kind;

    public VideoLoadTask(LiveWallpaperPreviewActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        final LiveWallpaperPreviewActivity a = activity;
        File file = new File(a.getCacheDir(), "live_preview.mp4");
        try {
            URLConnection connection = new URL(a.videoPath).openConnection();
            connection.connect();
            // The length is -1 when the server doesn't send it, and progress updates are then
            // skipped.
            int length = connection.getContentLength();
            try (InputStream in = new BufferedInputStream(connection.getInputStream());
                 OutputStream out = new FileOutputStream(file)) {
                byte[] data = new byte[8192];
                long total = 0;
                int count;
                while ((count = in.read(data)) != -1) {
                    out.write(data, 0, count);
                    total += count;
                    if (length > 0) {
                        // total is a long, so total * 100 doesn't overflow for large files; for
                        // example, 4096 of 8192 bytes gives 50.
                        final int percent = (int) (total * 100 / length);
                        a.runOnUiThread(() -> a.waveProgress.setProgress(percent));
                    }
                }
            }
        } catch (Exception e) {
            a.runOnUiThread(() -> {
                a.waveProgress.setVisibility(View.GONE);
                Toast.makeText(a, R.string.live_wallpaper_load_failed, Toast.LENGTH_SHORT).show();
            });
            return;
        }
        a.videoFile = file;
        a.runOnUiThread(() -> {
            // If the activity closed during the download, its views are left alone.
            if (a.isFinishing() || a.isDestroyed()) {
                return;
            }
            a.waveProgress.setVisibility(View.GONE);
            a.videoView.setVideoPath(file.getAbsolutePath());
            // Playback waits for the prepared callback instead of starting right after
            // setVideoPath.
            a.videoView.setOnPreparedListener(a::startPlayback);
            a.refreshUnlockState();
        });
    }
}
