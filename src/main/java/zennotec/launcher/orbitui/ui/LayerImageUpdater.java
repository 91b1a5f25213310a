/*
 * Deferred task that puts a prepared layered drawable into an image view and can also apply the
 * default icon shape. It checks the view's tag first, so a view that now shows another item, or
 * that has left the window, keeps its current image.
 */
package zennotec.launcher.orbitui.ui;

import android.content.Context;
import android.graphics.drawable.LayerDrawable;
import android.widget.ImageView;

import com.google.android.material.imageview.ShapeableImageView;

public final class LayerImageUpdater implements Runnable {

    public final String expectedTag;

    public final ImageView imageView;

    public final LayerDrawable layerDrawable;

    /**
     * When true, the image view must be a ShapeableImageView, because run casts it.
     */
    public final boolean applyShape;

    public final Context context;

    public LayerImageUpdater(String expectedTag, ImageView imageView, LayerDrawable layerDrawable, boolean applyShape, Context context) {
        this.expectedTag = expectedTag;
        this.imageView = imageView;
        this.layerDrawable = layerDrawable;
        this.applyShape = applyShape;
        this.context = context;
    }

    @Override
    public final void run() {
        ImageView imageView = this.imageView;
        Object tag = imageView.getTag();
        // Only update if the view still shows the same item and is attached
        if (this.expectedTag.equals(tag) && imageView.getWindowToken() != null) {
            imageView.setImageDrawable(this.layerDrawable);
            if (this.applyShape) {
                ShapeableImageView shapeableImageView = (ShapeableImageView) imageView;
                LauncherSettingsUtils.applyDefaultShape(this.context, shapeableImageView);
            }
        }
    }
}
