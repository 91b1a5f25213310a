package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.home.BottomWidgetFragment;

/**
 * A local broadcast receiver whose kind picks the screen it refreshes. Kind 15
 * ("bottom_widget_apply_change") rebuilds the bottom widget's slots and re-applies its style.
 */
public final class ReceiverHelper extends BroadcastReceiver {
    public final Object owner;
    public final int kind;

    public ReceiverHelper(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (this.kind) {
            case 13: {
                // "load_contacts_dialer": the contacts page loads its list again.
                app.dialer.ContactsFragment fragment = (app.dialer.ContactsFragment) this.owner;
                if (!fragment.isAdded()) return;
                new tasks.BackgroundTask(fragment, 3).execute(new String[0]);
                return;
            }
            case 15: {
                BottomWidgetFragment fragment = (BottomWidgetFragment) this.owner;
                if (!fragment.isAdded() || fragment.getView() == null) return;
                fragment.refreshSlots();
                fragment.applyThemeStyle(fragment.getView());
                return;
            }
        }
    }
}
