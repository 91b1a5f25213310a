package app.home;

import android.view.HapticFeedbackConstants;
import android.view.View;

/**
 * Long press on a bottom-widget slot opens its picker (app or icon). Mode 0 is a slot that shows
 * an app or icon, mode 1 an empty slot; both may be changed the same way.
 */
public final class SlotLongClickListener implements View.OnLongClickListener {
    public final BottomWidgetFragment fragment;
    public final int slot;
    public final int mode;

    public SlotLongClickListener(BottomWidgetFragment fragment, int slot, int mode) {
        this.fragment = fragment;
        this.slot = slot;
        this.mode = mode;
    }

    @Override
    public boolean onLongClick(View view) {
        view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        fragment.showPickerDialog(slot);
        return true;
    }
}
