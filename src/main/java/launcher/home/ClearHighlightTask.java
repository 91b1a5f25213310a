package launcher.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import categories.CategoryPageAdapter;

/**
 * Registered while a category's apps dialog shows (DialogDismissListener unregisters it): a
 * notification update redraws the dialog's badges.
 */
public final class ClearHighlightTask extends BroadcastReceiver {
    public final CategoryPageAdapter owner;
    public final int kind;

    public ClearHighlightTask(CategoryPageAdapter owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (owner.appsAdapter != null) owner.appsAdapter.notifyDataSetChanged();
    }
}
