package app.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import recycler.BaseViewHolder;

public final class GridItemViewHolder extends BaseViewHolder {
    public ImageView iconView;
    public TextView labelView;

    public GridItemViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
