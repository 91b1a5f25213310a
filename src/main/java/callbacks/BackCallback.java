package callbacks;

import androidx.activity.OnBackPressedCallback;

/**
 * Swallows the back press while enabled, so a blocking page can't be left with back.
 */
public final class BackCallback extends OnBackPressedCallback {
    public BackCallback(boolean enabled) {
        super(enabled);
    }

    @Override
    public void handleOnBackPressed() {
    }
}
