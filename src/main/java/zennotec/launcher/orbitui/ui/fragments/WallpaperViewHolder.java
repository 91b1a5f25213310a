/*
 * One holder type serves both row kinds: isAd selects whether only the ad container or the photo,
 * badge and title views are looked up, and the other kind's fields stay null, so callers must
 * check the row type before use.
 */
package zennotec.launcher.orbitui.ui.fragments;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import zennotec.launcher.orbitui.R;

import com.makeramen.roundedimageview.RoundedImageView;

public final class WallpaperViewHolder extends RecyclerView.ViewHolder {
    public RoundedImageView photo;
    public ImageView badge;
    public TextView title;
    public ViewGroup container;

    public WallpaperViewHolder(View view, boolean isAd) {
        super(view);
        if (isAd) {
            container = view.findViewById(R.id.wpAdContainer);
        } else {
            photo = view.findViewById(R.id.photo);
            badge = view.findViewById(R.id.badge);
            title = view.findViewById(R.id.title);
        }
    }
}
