package app.dialer;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;

/**
 * A Glide target that shows a loaded bitmap as a circular drawable. The constructor used sets the
 * mode, and the mode also fixes the roles of owner and target. In mode 0 target is the
 * ContactAdapter and owner the row holder. In mode 1 owner is a Context and target the ImageView
 * to fill. In mode 0 the drawable goes on the holder's icon, which ContactAdapter passes as the
 * Glide view too. In mode 1 it goes on the separate imageView argument, not necessarily the view
 * Glide tracks.
 */
public final class ImageTarget extends ImageViewTarget<Bitmap> {
    public final int mode;
    public final Object owner;
    public final Object target;

    public ImageTarget(ImageView view, Context context, ImageView imageView) {
        super(view);
        this.mode = 1;
        this.owner = context;
        this.target = imageView;
    }

    public ImageTarget(ContactAdapter adapter, ImageView view, ContactViewHolder holder) {
        super(view);
        this.mode = 0;
        this.target = adapter;
        this.owner = holder;
    }

    public final void onBitmapLoaded(Bitmap bitmap) {
        switch (this.mode) {
            case 0:
                // Resources come from the adapter's context so the drawable is scaled for the
                // device's density.
                Resources resources = ((ContactAdapter) this.target).context.getResources();
                RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(resources, bitmap);
                // setCircular crops the bitmap to a circle that fits its shorter side.
                roundedDrawable.setCircular(true);
                ((ContactViewHolder) this.owner).icon.setImageDrawable(roundedDrawable);
                return;
            default:
                Resources resources2 = ((Context) this.owner).getResources();
                RoundedBitmapDrawable roundedDrawable2 = RoundedBitmapDrawableFactory.create(resources2, bitmap);
                roundedDrawable2.setCircular(true);
                ((ImageView) this.target).setImageDrawable(roundedDrawable2);
                return;
        }
    }

    @Override // ImageViewTarget
    public final void setResource(Bitmap resource) {
        switch (this.mode) {
            case 0:
                // Both modes hand the bitmap to onBitmapLoaded, which then branches on mode
                // itself.
                onBitmapLoaded((Bitmap) resource);
                return;
            default:
                onBitmapLoaded((Bitmap) resource);
                return;
        }
    }
}
