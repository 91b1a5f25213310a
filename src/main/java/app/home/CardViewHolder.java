/*
 * Holds the icon, card, title and subtitle views of one card row. The fields start null and must
 * be set by whoever creates the holder.
 */
package app.home;

import androidx.recyclerview.widget.RecyclerView;

public final class CardViewHolder extends RecyclerView.ViewHolder {
    public android.widget.ImageView icon;
    public androidx.cardview.widget.CardView card;
    public android.widget.TextView subtitle;
    public android.widget.TextView title;

    public CardViewHolder(android.view.View view) {
        super(view);
    }
}
