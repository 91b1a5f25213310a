package app.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.widget.BaseViewHolder;

/**
 * The constructor leaves all three fields null; they must be assigned before use.
 */
public final class ColorSchemeViewHolder extends BaseViewHolder {
    public RelativeLayout container;
    public ImageView iconView;
    public TextView titleView;

    public ColorSchemeViewHolder(View view) {
        super(view);
    }
}
