/*
 * Recycler row holder with public slots for a container, icon and title; the constructor leaves
 * all three null.
 */
package app.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ColorSchemeViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout container;
    public ImageView iconView;
    public TextView titleView;

    public ColorSchemeViewHolder(View view) {
        super(view);
    }
}
