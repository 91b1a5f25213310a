/*
 * Receives an image loaded by Glide and acts on it according to type. Types 0 and 1 run a
 * MusicAppsTask on AsyncTask's thread pool with a palette builder for the bitmap and a
 * PaletteRequest tagged with the same type. Type 2 sets the loaded drawable as a View's
 * background, and any other type shows a blurred copy of the bitmap in a
 * PremiumThemePreviewActivity. The resource must be a Drawable for type 2 and a Bitmap for every
 * other type, or the cast fails.
 */
package zennotec.launcher.orbitui.ui.fragments;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;

import zennotec.launcher.orbitui.ui.activities.PremiumThemePreviewActivity;

import java.util.concurrent.Executor;

import androidx.palette.graphics.Palette;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import app.norlato.MusicAppsTask;

public final class ThemeImageCallback extends CustomTarget {
    public final int type;
    public final Object target;

    /**
     * target must be a View for type 2 and a PremiumThemePreviewActivity for types above 2; types
     * 0 and 1 do not read it here.
     */
    public ThemeImageCallback(Object target, int i) {
        super();
        this.type = i;
        this.target = target;
    }

    // None of the targets needs cleanup when its image is cleared.
    private final void onFirstBitmapCleared(Drawable drawable) {
    }

    private final void onSecondBitmapCleared(Drawable drawable) {
    }

    private final void onBackgroundCleared(Drawable drawable) {
    }

    private final void onBlurredPreviewCleared(Drawable drawable) {
    }

    @Override
    public final void onLoadCleared(Drawable drawable) {
    }

    @Override
    public final void onLoadFailed(Drawable drawable) {
        int i = this.type;
    }

    @Override
    public final void onResourceReady(Object obj, Transition transition) {
        switch (this.type) {
            case 0:
                Bitmap bitmap = (Bitmap) obj;
                // The palette task runs on the thread pool rather than the thread that delivers
                // the resource, and the bitmap is also the task's single parameter.
                Palette.Builder bitmapHolder = new Palette.Builder(bitmap);
                PaletteRequest clearHighlightTask = new PaletteRequest(this, 0);
                MusicAppsTask musicAppsTask = new MusicAppsTask(bitmapHolder, clearHighlightTask);
                Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
                Bitmap[] bitmapArr = {bitmap};
                musicAppsTask.executeOnExecutor(executor, bitmapArr);
                return;
            case 1:
                Bitmap bitmap2 = (Bitmap) obj;
                Palette.Builder bitmapHolder2 = new Palette.Builder(bitmap2);
                // The 1 passed here, instead of 0, is the only difference from the type 0 branch.
                PaletteRequest clearHighlightTask2 = new PaletteRequest(this, 1);
                MusicAppsTask musicAppsTask2 = new MusicAppsTask(bitmapHolder2, clearHighlightTask2);
                Executor executor2 = AsyncTask.THREAD_POOL_EXECUTOR;
                Bitmap[] bitmapArr2 = {bitmap2};
                musicAppsTask2.executeOnExecutor(executor2, bitmapArr2);
                return;
            case 2:
                ((View) this.target).setBackground((Drawable) obj);
                return;
            default:
                Bitmap bitmap3 = (Bitmap) obj;
                PremiumThemePreviewActivity premiumThemePreviewActivity = (PremiumThemePreviewActivity) this.target;
                // The bitmap is blurred by the activity's blurBitmap at radius 25 before it is
                // displayed.
                premiumThemePreviewActivity.blurredBackground.setImageBitmap(premiumThemePreviewActivity.blurBitmap(bitmap3, 25.0f));
                return;
        }
    }
}
