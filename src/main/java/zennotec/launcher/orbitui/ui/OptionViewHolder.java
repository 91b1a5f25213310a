package zennotec.launcher.orbitui.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import recycler.BaseViewHolder;

/**
 * Row holder for LanguageAdapter. title and check are assigned right after construction, not by
 * the constructor.
 */
public final class OptionViewHolder extends BaseViewHolder {

    public TextView title;

    public ImageView check;

    public OptionViewHolder(View view) {
        super(view);
    }
}
