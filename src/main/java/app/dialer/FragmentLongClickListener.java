/*
 * Handles long presses for two screens, with the mode chosen at construction. Mode 0 clears the
 * keypad's typed number. Any other mode opens quick settings from the home fragment with a
 * slide-up animation.
 */
package app.dialer;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.activities.QuickSettingsActivity;

import app.home.HomeFragment;

public final class FragmentLongClickListener implements View.OnLongClickListener {
    public final int mode;
    public final Fragment fragment;

    public FragmentLongClickListener(Fragment fragment, int i) {
        this.mode = i;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        switch (this.mode) {
            case 0:
                // The fragment must be a KeypadFragment in mode 0 and a HomeFragment otherwise, or
                // the cast throws.
                KeypadFragment keypadFragment = (KeypadFragment) this.fragment;
                keypadFragment.numberInput.setText("");
                // Returns false, so the long press is not reported as consumed.
                return false;
            default:
                HomeFragment homeFragment = (HomeFragment) this.fragment;
                homeFragment.startActivity(new Intent(homeFragment.context, QuickSettingsActivity.class));
                // getActivity() is null when the fragment is detached; the transition is then
                // skipped but the activity still starts.
                if (homeFragment.getActivity() != null) {
                    homeFragment.getActivity().overridePendingTransition(R.anim.slide_up, 0);
                }
                return true;
        }
    }
}
