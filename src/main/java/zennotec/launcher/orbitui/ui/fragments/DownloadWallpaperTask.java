/*
 * Downloads a wallpaper image into a fixed cache file, then hands the decoded bitmap to
 * SetWallpaperTask. onPreExecute, on the main thread, resets and shows the progress view and fades
 * the container out. doInBackground streams the bytes to the file and publishes percentages, which
 * onProgressUpdate passes to the progress view. onPostExecute restores the container, re-enables
 * taps and decodes the file. fragment.context is also read on the background thread.
 */
package zennotec.launcher.orbitui.ui.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import zennotec.launcher.orbitui.ui.customs.BoltWaveProgressView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public final class DownloadWallpaperTask extends AsyncTask<String, Integer, Bitmap> {
    public final StaticWallpaperFragment fragment;
    public final String url;

    public DownloadWallpaperTask(StaticWallpaperFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    /**
     * Failures are logged and the cache file is removed. onPostExecute judges the outcome from the
     * state of the cache file.
     */
    public final void download() {
        try {
            URL url = new URL(this.url);
            URLConnection connection = url.openConnection();
            connection.connect();
            // This connection only supplies the length, and the bytes come from the separate
            // stream opened by url.openStream(). getContentLength returns -1 when no length is
            // sent, which turns off progress reporting below.
            final int fileLength = connection.getContentLength();
            // The same file name is reused, so each download overwrites the last one. A failed
            // download removes the file.
            File file = new File(fragment.context.getCacheDir(), "/orbit_wallpaper.jpeg");
            try (
                    InputStream input = new BufferedInputStream(url.openStream());
                    OutputStream output = new FileOutputStream(file)) {
                // The copy runs in 1 KB chunks. total is a long, so total * 100 stays in range for
                // large files; for example, 2048 of 8192 bytes publishes 25.
                byte[] data = new byte[1024];
                int count;
                long total = 0L;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    if (fileLength > 0) {
                        publishProgress((int) (total * 100 / (long) fileLength));
                    }
                    output.write(data, 0, count);
                }
                output.flush();
            }
        } catch (Exception e) {
            Log.e("DownloadBitmap", "Error: " + e.getMessage());
            if (fragment.context != null) {
                new File(fragment.context.getCacheDir(), "/orbit_wallpaper.jpeg").delete();
            }
        }
    }

    @Override
    public final Bitmap doInBackground(String... params) {
        this.download();
        return null;
    }

    @Override
    public final void onPostExecute(Bitmap bitmap) {
        StaticWallpaperFragment fragment = this.fragment;
        // The task can finish after the fragment is detached, and in that case nothing in the UI
        // is touched.
        if (fragment.isAdded() && fragment.getContext() != null) {
            fragment.containerBox.setVisibility(View.VISIBLE);
            fragment.downloadProgressView.setVisibility(View.GONE);
            fragment.containerBox.animate().alpha(1.0F);
            LauncherSettingsUtils.setWallpaperChanged(fragment.context, true);
            // This re-enables wallpaper taps, which ClickDispatcher cleared when the download
            // began.
            fragment.singleTap = true;
            File bitmapFile = new File(fragment.context.getCacheDir(), "/orbit_wallpaper.jpeg");
            if (bitmapFile.exists() && bitmapFile.canRead() && bitmapFile.length() > 0L) {
                // doInBackground always passes null, so the image is decoded from the cache file
                // instead; decodeFile returns null when the data cannot be read as an image.
                bitmap = BitmapFactory.decodeFile(bitmapFile.getAbsolutePath());
                if (bitmap != null) {
                    new SetWallpaperTask(fragment, bitmap).execute(new String[0]);
                } else {
                    Toast.makeText(fragment.context, R.string.wallpaper_decode_failed, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(fragment.context, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        StaticWallpaperFragment fragment = this.fragment;
        BoltWaveProgressView downloadProgressView = fragment.downloadProgressView;
        // Without a progress view, the container is left visible and is not faded.
        if (downloadProgressView != null) {
            downloadProgressView.setProgress(0);
            fragment.downloadProgressView.setVisibility(View.VISIBLE);
            fragment.containerBox.animate().withEndAction(new ActionRunnable(this, 0)).alpha(0.0F);
        }

    }

    @Override
    public final void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        StaticWallpaperFragment fragment = this.fragment;
        // Each value is the percentage computed in download().
        if (fragment.context != null && fragment.downloadProgressView != null) {
            fragment.downloadProgressView.setProgress(progress[0]);
        }

    }
}
