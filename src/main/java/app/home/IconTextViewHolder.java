/*
 * Holds a row's icon, title and subtitle views. The fields stay null until the adapter that
 * creates the holder assigns them after inflation.
 */
package app.home;

import androidx.recyclerview.widget.RecyclerView;

public final class IconTextViewHolder extends RecyclerView.ViewHolder {
    public android.widget.ImageView icon;
    public android.widget.TextView subtitle;
    public android.widget.TextView title;

    public IconTextViewHolder(android.view.View view) {
        super(view);
    }
}
