/*
 * Plain holder pairing an icon with a label. The constructor leaves both fields null, so whoever
 * creates it must assign them.
 */
package app.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.recyclerview.widget.RecyclerView;

public final class GridItemViewHolder extends RecyclerView.ViewHolder {
    public ImageView iconView;
    public TextView labelView;

    public GridItemViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
