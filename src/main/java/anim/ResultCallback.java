package anim;

import android.animation.Animator;
import android.app.Dialog;

import com.daimajia.androidanimations.library.YoYo;

/**
 * Runs when a YoYo animation ends. Kind 28 closes the dialog whose card has just zoomed out.
 */
public final class ResultCallback implements YoYo.AnimatorCallback {
    public final Object target;
    public final int kind;

    public ResultCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void call(Animator animator) {
        if (kind == 28) {
            ((Dialog) target).dismiss();
        }
    }
}
