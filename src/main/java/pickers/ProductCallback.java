package pickers;

import android.app.Activity;
import android.app.Dialog;

/** The icon pack picker sheet and the screen that opened it (IconPackActivity2). */
public final class ProductCallback {
    public final Activity activity;
    public final Dialog dialog;

    public ProductCallback(Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
}
