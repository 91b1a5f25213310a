package holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A news row of ListAdapter (mode 2); the views are assigned by the adapter after inflation.
 */
public final class NewsViewHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;
    public TextView titleView;
    public TextView sourceView;
    public TextView descView;
    public TextView dateView;

    public NewsViewHolder(View view) {
        super(view);
    }
}
