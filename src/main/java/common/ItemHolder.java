package common;

import android.view.View;

/**
 * A row whose icon view is redrawn while a tint animates (TintAnimatorListener, other modes).
 */
public class ItemHolder {
    public View iconView;
}
