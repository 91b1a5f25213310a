package tasks;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.dialer.ContactAdapter;
import app.home.ButtonClickListener;
import app.home.HomePagerFragment;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.activities.ShortcutPickerActivity;
import zennotec.launcher.orbitui.ui.customs.ActionClickListener;

/**
 * The second half of a pressed button: it runs shortly after the press, puts the pressed view back
 * to full size and then does the button's job, chosen by kind. 25 opens the tapped contact's card;
 * 26 centres the home root's pivot once it has its size; 27, 28 and 29 are the search page's quick
 * actions: the app drawer, the home page with the favourite apps, and the shortcut picker.
 */
public final class DelayedClick implements Runnable {
    public final Object owner;
    public final View view;
    public final int kind;

    public DelayedClick(Object owner, View view, int kind, boolean unused) {
        this.owner = owner;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        view.setScaleX(1f);
        view.setScaleY(1f);
        switch (kind) {
            case 25: {
                // The contact row's listener holds the adapter as host and the contact as target.
                ActionClickListener row = (ActionClickListener) owner;
                new ActionClickListener(row.target, ((ContactAdapter) row.host).context, 2, false).onClick(view);
                return;
            }
            case 26:
                view.setPivotX(view.getWidth() / 2f);
                view.setPivotY(view.getHeight() / 2f);
                return;
            case 27:
                // Page 2 of the main pager is the app drawer.
                if (MainActivity.viewPager != null) {
                    MainActivity.viewPager.setCurrentItem(2, true);
                }
                return;
            case 28: {
                Fragment parent = ((ButtonClickListener) owner).fragment.getParentFragment();
                if (parent instanceof HomePagerFragment) {
                    ((HomePagerFragment) parent).scrollToCenterPage();
                }
                return;
            }
            default: {
                ButtonClickListener button = (ButtonClickListener) owner;
                if (button.fragment.getContext() != null) {
                    button.fragment.startActivity(new android.content.Intent(button.fragment.getContext(), ShortcutPickerActivity.class));
                }
            }
        }
    }
}
