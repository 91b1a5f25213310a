/*
 * Cleans up after one category dialog closes. It stops tracking the dialog in the adapter, clears
 * adapter.activeDialog, unregisters the dialog's broadcast receiver and fades the category list
 * back to full opacity. Only when reloadFlag is set does it save the categories and refresh the
 * cards through the fragment held by changeListener.
 */
package launcher.home;

import android.app.Dialog;
import android.content.DialogInterface;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import categories.CategoryPageAdapter;
import categories.CategorySection;

import java.util.concurrent.atomic.AtomicBoolean;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final CategoryPageAdapter owner;
    public final Dialog dialog;
    public final AtomicBoolean reloadFlag;
    public final ClearHighlightTask pending;

    public DialogDismissListener(CategoryPageAdapter owner, Dialog dialog, ClearHighlightTask pending, AtomicBoolean reloadFlag, CategorySection category) {
        this.owner = owner;
        this.dialog = dialog;
        this.pending = pending;
        this.reloadFlag = reloadFlag;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        CategoryPageAdapter owner = this.owner;
        owner.dialogs.remove(this.dialog);
        owner.activeDialog = null;
        LocalBroadcastManager.getInstance(owner.context).unregisterReceiver(this.pending);
        if (owner.recyclerView != null)
            owner.recyclerView.animate().alpha(1.0f).setDuration(200).start();

        // reloadFlag stays false for dialogs that changed nothing, and a null changeListener also
        // skips the save.
        if (this.reloadFlag.get()) {
            FragmentCallback callback = owner.changeListener;
            if (callback != null) {
                CategoryFragment fragment = callback.fragment;
                fragment.saveCategories();
                fragment.adapter.refresh();
            }
        }
    }
}
