/*
 * Holds the views of one parallax wallpaper row; the constructor looks nothing up, so
 * ParallaxWallpaperAdapter assigns every field right after creating it.
 */
package zennotec.launcher.orbitui.ui.fragments;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

public final class ParallaxItemViewHolder extends RecyclerView.ViewHolder {
    public RoundedImageView image;
    public ImageView lockIcon;
    public TextView countLabel;
    public TextView typeLabel;
    public TextView badge;

    public ParallaxItemViewHolder(View view) {
        super(view);
    }
}
