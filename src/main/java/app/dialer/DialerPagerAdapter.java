package app.dialer;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.U_2;
import androidx.fragment.app.Z_2;

import zennotec.launcher.orbitui.ui.dialer.DialerActivity;

public final class DialerPagerAdapter extends Z_2 {
    public final DialerActivity activity;

    public DialerPagerAdapter(DialerActivity dialerActivity, U_2 fragmentManager) {
        super(fragmentManager);
        this.activity = dialerActivity;
        // Clearing first keeps a recreated adapter from adding pages twice. The add order fixes
        // page indexes 0 recents, 1 keypad, 2 contacts, which DialerPageListener relies on.
        dialerActivity.fragments.clear();
        dialerActivity.fragments.add(new RecentsFragment());
        dialerActivity.fragments.add(new KeypadFragment());
        dialerActivity.fragments.add(new ContactsFragment());
    }

    @Override // U0.PagerAdapter
    public final int getCount() {
        return this.activity.fragments.size();
    }

    @Override // androidx.fragment.app.Z_2
    public final Fragment e(int i) {
        return (Fragment) this.activity.fragments.get(i);
    }
}
