/*
 * Wraps a native ad row for ParallaxWallpaperAdapter, which supplies its view at creation and
 * binds nothing into it.
 */
package zennotec.launcher.orbitui.ui.fragments;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;

public final class NativeAdViewHolder extends RecyclerView.ViewHolder {
    public NativeAdViewHolder(View view) {
        super(view);
    }
}
