package app.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;

/**
 * Row holder for the multi-pick list: AppViewHolder2 with a check mark. The adapter fills the
 * fields after construction.
 */
public final class MultiAppViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public ShapeableImageView iconView;
    public ImageView checkIcon;

    public MultiAppViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
