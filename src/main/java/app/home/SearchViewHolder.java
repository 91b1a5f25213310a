package app.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;

/**
 * Row holder of the search results (AppListAdapter4); AppTouchListener scales and reads its
 * container.
 */
public final class SearchViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout container;
    public ShapeableImageView iconView;
    public TextView titleView;
    public TextView badgeView;

    public SearchViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
