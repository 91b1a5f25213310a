package app.home;

import android.view.View;

import androidx.fragment.app.Fragment;

import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;

/**
 * Taps on the first bottom widget. Modes 4, 5, 1 and 2 are slots 1 to 4 with nothing to launch:
 * they open the slot's picker. Mode 0 (the search bar's button) goes to the search page, mode 3
 * (the corner icon) stops its pulse and opens the picker of slot 1.
 */
public final class WidgetActionListener implements View.OnClickListener {
    public final BottomWidgetFragment fragment;
    public final int mode;

    public WidgetActionListener(BottomWidgetFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        LauncherSettingsUtils.playUtilSound(fragment.context);
        switch (this.mode) {
            case 0: {
                // BottomWidgetFragment sits in HomeFragment, which is a page of HomePagerFragment.
                Fragment home = fragment.getParentFragment();
                Fragment pager = home != null ? home.getParentFragment() : null;
                if (pager instanceof HomePagerFragment && ((HomePagerFragment) pager).pager != null) {
                    ((HomePagerFragment) pager).pager.setCurrentItem(0, true);
                }
                return;
            }
            case 3:
                BottomWidgetFragment.setPulseAnimation(false);
                fragment.showPickerDialog(1);
                return;
            case 4:
                fragment.showPickerDialog(1);
                return;
            case 5:
                fragment.showPickerDialog(2);
                return;
            case 1:
                fragment.showPickerDialog(3);
                return;
            default:
                fragment.showPickerDialog(4);
                return;
        }
    }
}
