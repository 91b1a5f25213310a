package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * The launcher's small floating dialog: no title and a transparent window, so the rounded card
 * that the caller sets as content is all that shows.
 */
public class AppListSettingsDialog extends Dialog {

    public AppListSettingsDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
    }
}
