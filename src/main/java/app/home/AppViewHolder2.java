/*
 * Row holder for the single-app picker. Its constructor leaves titleView and iconView null, and
 * AppListAdapter3 fills them right after creating it.
 */
package app.home;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.imageview.ShapeableImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class AppViewHolder2 extends RecyclerView.ViewHolder {
    public TextView titleView;
    public ShapeableImageView iconView;

    public AppViewHolder2(@NonNull View itemView) {
        super(itemView);
    }
}
