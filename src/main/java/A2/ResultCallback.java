package A2;

import android.view.View;

import androidx.activity.result.ActivityResultCallback;

import app.dialer.ContactsFragment;
import tasks.BackgroundTask;

/**
 * The answer to a permission request. Kind 26: READ_CONTACTS for the contacts page; once granted,
 * the prompt hides and the contacts load in the background.
 */
public final class ResultCallback implements ActivityResultCallback<Boolean> {
    public final Object owner;
    public final int kind;

    public ResultCallback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onActivityResult(Boolean granted) {
        if (kind == 26 && Boolean.TRUE.equals(granted)) {
            ContactsFragment fragment = (ContactsFragment) owner;
            if (fragment.emptyView != null) {
                fragment.emptyView.setVisibility(View.GONE);
            }
            new BackgroundTask(fragment, 3).execute(new String[0]);
        }
    }
}
