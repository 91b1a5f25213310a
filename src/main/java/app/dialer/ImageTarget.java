package app.dialer;

import V.RoundedDrawable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.widget.ImageView;

import p2.BaseImageTarget;

/**
 * The meaning of the fields depends on mode. In mode 0, target is the ContactAdapter and owner the
 * ContactViewHolder. In mode 1, owner is a Context and target the ImageView to fill.
 */
public final class ImageTarget extends BaseImageTarget {
    public final int mode;
    public final Object owner;
    public final Object target;

    public ImageTarget(ImageView view, Context context, ImageView imageView) {
        super(view, 0);
        this.mode = 1;
        this.owner = context;
        this.target = imageView;
    }

    public ImageTarget(ContactAdapter adapter, ImageView view, ContactViewHolder holder) {
        super(view, 0);
        this.mode = 0;
        this.target = adapter;
        this.owner = holder;
    }

    @Override // p2.BaseImageTarget
    public final void onBitmapLoaded(Bitmap bitmap) {
        switch (this.mode) {
            case 0:
                Resources resources = ((ContactAdapter) this.target).context.getResources();
                RoundedDrawable roundedDrawable = new RoundedDrawable(resources, bitmap);
                // The bitmap is rounded before it is set, in both modes.
                roundedDrawable.applyRounding();
                ((ContactViewHolder) this.owner).icon.setImageDrawable(roundedDrawable);
                return;
            default:
                Resources resources2 = ((Context) this.owner).getResources();
                RoundedDrawable roundedDrawable2 = new RoundedDrawable(resources2, bitmap);
                roundedDrawable2.applyRounding();
                ((ImageView) this.target).setImageDrawable(roundedDrawable2);
                return;
        }
    }

    /**
     * Both modes forward to onBitmapLoaded, so the resource must be a Bitmap or the cast throws.
     */
    @Override // p2.BaseImageTarget
    public final void setResource(Object resource) {
        switch (this.mode) {
            case 0:
                onBitmapLoaded((Bitmap) resource);
                return;
            default:
                onBitmapLoaded((Bitmap) resource);
                return;
        }
    }
}
