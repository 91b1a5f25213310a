package app.home;

import recycler.BaseViewHolder;

public final class IconTextViewHolder extends BaseViewHolder {
    public android.widget.ImageView icon;
    public android.widget.TextView subtitle;
    public android.widget.TextView title;

    /**
     * The fields start out null and are assigned by AppWidgetAdapter after inflation.
     */
    public IconTextViewHolder(android.view.View view) {
        super(view);
    }
}
