package app.home;

import recycler.BaseViewHolder;

public final class CardViewHolder extends BaseViewHolder {
    public android.widget.ImageView icon;
    public androidx.cardview.widget.CardView card;
    public android.widget.TextView subtitle;
    public android.widget.TextView title;

    /**
     * The fields stay null until the creating adapter assigns them.
     */
    public CardViewHolder(android.view.View view) {
        super(view);
    }
}
