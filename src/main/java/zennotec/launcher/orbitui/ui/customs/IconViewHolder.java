package zennotec.launcher.orbitui.ui.customs;

import recycler.BaseViewHolder;

import android.view.View;
import android.widget.ImageView;

public final class IconViewHolder extends BaseViewHolder {
    public ImageView icon;
    /**
     * icon is not set here and must be assigned before use.
     */
    public IconViewHolder(View itemView) {
        super(itemView);
    }
}
