/*
 * Holds the views of one app row; AppListAdapter2.onCreateViewHolder fills the fields, creating
 * badgeView itself when the layout has a view to replace.
 */
package app.home;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class AppViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public ShapeableImageView iconView;
    public ConstraintLayout container;
    public TextView badgeView;

    public AppViewHolder(View itemView) {
        super(itemView);
    }
}
