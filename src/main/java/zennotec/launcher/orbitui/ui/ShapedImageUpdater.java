/*
 * Deferred task that sets a drawable on an image view and can also shape it. It does so only if
 * the view's tag still equals the expected tag and the view is attached to a window. A shapeScale
 * of exactly 1.0 uses the default shape, and any other value goes to applyIconShape with that
 * scale.
 */
package zennotec.launcher.orbitui.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.google.android.material.imageview.ShapeableImageView;

public final class ShapedImageUpdater implements Runnable {

    public final String expectedTag;

    public final ImageView imageView;

    public final Drawable drawable;

    /**
     * When true, the image view must be a ShapeableImageView, because run casts it.
     */
    public final boolean applyShape;

    public final float shapeScale;

    public final Context context;

    public ShapedImageUpdater(String expectedTag, ImageView imageView, Drawable drawable, boolean applyShape, float shapeScale, Context context) {
        this.expectedTag = expectedTag;
        this.imageView = imageView;
        this.drawable = drawable;
        this.applyShape = applyShape;
        this.shapeScale = shapeScale;
        this.context = context;
    }

    @Override
    public final void run() {
        ImageView imageView = this.imageView;
        Object tag = imageView.getTag();
        // Only update if the view still shows the same item and is attached
        if (this.expectedTag.equals(tag) && imageView.getWindowToken() != null) {
            imageView.setImageDrawable(this.drawable);
            if (this.applyShape) {
                float scale = this.shapeScale;
                Context context = this.context;
                // This is an exact float comparison: 0.99 counts as scaled and takes
                // applyIconShape.
                if (scale != 1.0f) {
                    LauncherSettingsUtils.applyIconShape(context, (ShapeableImageView) imageView, scale);
                } else {
                    LauncherSettingsUtils.applyDefaultShape(context, (ShapeableImageView) imageView);
                }
            }
        }
    }
}
