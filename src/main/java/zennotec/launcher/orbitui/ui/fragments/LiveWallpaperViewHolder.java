/*
 * Holds the views of one live wallpaper row: ad rows fill only container, and wallpaper rows fill
 * the image, lock icon, badge and count label. Fields that are not looked up stay null.
 */
package zennotec.launcher.orbitui.ui.fragments;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import zennotec.launcher.orbitui.R;

import com.makeramen.roundedimageview.RoundedImageView;

public final class LiveWallpaperViewHolder extends RecyclerView.ViewHolder {
    public ViewGroup container;
    public RoundedImageView image;
    public TextView badge;
    public TextView countLabel;
    public ImageView lockIcon;

    /**
     * z selects the ad-row lookups and must match the layout inflated for the row.
     */
    public LiveWallpaperViewHolder(View view, boolean z) {
        super(view);
        if (z) {
            this.container = view.findViewById(R.id.ad_container);
        } else {
            this.image = view.findViewById(R.id.wall_card_image);
            this.lockIcon = view.findViewById(R.id.lockIcon);
            this.badge = view.findViewById(R.id.badge);
            this.countLabel = view.findViewById(R.id.likeCount);
        }
    }
}
