/*
 * Runs work when a dialog appears, with the kind of target fixed by mode. Mode 0 treats the target
 * as a BottomSheetDialog and hands it, with the shown dialog, to MainActivity. Any other mode
 * treats it as a CardView and plays a 200 ms zoom-in on it.
 */
package zennotec.launcher.orbitui.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

import androidx.cardview.widget.CardView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.daimajia.androidanimations.library.Techniques;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.daimajia.androidanimations.library.YoYo;

public final class DialogShowListener implements DialogInterface.OnShowListener {

    /**
     * Typed as KeyEvent.Callback, which both Dialog and View implement; the cast in onShow must
     * match mode or it throws ClassCastException.
     */
    public final KeyEvent.Callback target;
    public final int mode;

    public DialogShowListener(KeyEvent.Callback target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        switch (mode) {
            case 0:
                MainActivity.onDialogShown((BottomSheetDialog) this.target, dialogInterface);
                return;
            default:
                YoYo.with(Techniques.ZoomIn).duration(200L).playOn((CardView) this.target);
                return;
        }
    }
}
