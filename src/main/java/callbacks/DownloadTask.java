/*
 * Background job for the parallax preview. It downloads both images into the files folder, stores
 * the File references on the activity and decodes them into bitmaps. Progress and results go back
 * through runOnUiThread, and the bitmaps reach the renderer through the GL view's queueEvent. Any
 * exception hides the progress and shows a toast.
 */
package callbacks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Toast;

import java.io.File;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.activities.ParallaxPreviewActivity;

/**
 * Downloads the original and depth images of a parallax wallpaper (kind 0) into the files folder,
 * where the applied wallpaper is read from, then gives them to the renderer.
 */
public final class DownloadTask implements Runnable {
    public final ParallaxPreviewActivity activity;
    public final int kind;

    public DownloadTask(ParallaxPreviewActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        final ParallaxPreviewActivity a = activity;
        try {
            File original = new File(a.getFilesDir(),
                    "parallax_original" + ParallaxPreviewActivity.getFileExtension(a.originalUrl));
            File depth = new File(a.getFilesDir(),
                    "parallax_depth" + ParallaxPreviewActivity.getFileExtension(a.depthUrl));
            ParallaxPreviewActivity.downloadFile(original, a.originalUrl);
            // Each download counts as half, so progress jumps to 50 after the first file; there is
            // no per-byte progress.
            a.runOnUiThread(() -> a.waveProgress.setProgress(50));
            ParallaxPreviewActivity.downloadFile(depth, a.depthUrl);
            a.originalFile = original;
            a.depthFile = depth;
            final Bitmap image = BitmapFactory.decodeFile(original.getAbsolutePath());
            final Bitmap depthMap = BitmapFactory.decodeFile(depth.getAbsolutePath());
            a.runOnUiThread(() -> {
                // The activity may have closed during the downloads; in that case its views are
                // left alone.
                if (a.isFinishing() || a.isDestroyed()) {
                    return;
                }
                a.waveProgress.setProgress(100);
                a.waveProgress.setVisibility(View.GONE);
                // queueEvent runs setImages on the GL view's render thread, not on the UI thread.
                a.glView.queueEvent(() -> a.renderer.setImages(image, depthMap));
                a.refreshUnlockState();
            });
        } catch (Exception e) {
            a.runOnUiThread(() -> {
                a.waveProgress.setVisibility(View.GONE);
                Toast.makeText(a, R.string.parallax_load_failed, Toast.LENGTH_SHORT).show();
            });
        }
    }
}
