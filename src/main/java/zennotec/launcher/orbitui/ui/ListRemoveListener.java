/*
 * Removes one entry from a list shown in a host activity, saves what is left and slides the row
 * away. The entry at the stored position is dropped, and the remaining list is written as a JSON
 * array string to default SharedPreferences under a key chosen by kind. The row then moves left by
 * the host's screen width over 500 ms, after which an end-action task holding this listener runs.
 * Kind 0 serves HiddenAppsActivity and also sets clearCacheOnBack; any other kind serves
 * LockedAppsActivity.
 */
package zennotec.launcher.orbitui.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RelativeLayout;

import zennotec.launcher.orbitui.ui.customs.ClearHighlightTask;
import zennotec.launcher.orbitui.ui.customs.LockedAppsActivity;

import base.ActivityHost;

import java.util.ArrayList;

import org.json.JSONArray;

public final class ListRemoveListener implements View.OnClickListener {

    public final ActivityHost host;

    public final ArrayList items;

    public final int position;

    public final RelativeLayout layout;
    /**
     * 0 picks the hidden-apps path and any other value the locked-apps path. host must be an
     * instance of the matching activity, or the cast throws ClassCastException.
     */
    public final int kind;

    public ListRemoveListener(ActivityHost baseActivity, ArrayList arrayList, int i, RelativeLayout relativeLayout, int kind) {
        this.kind = kind;
        this.host = baseActivity;
        this.items = arrayList;
        this.position = i;
        this.layout = relativeLayout;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                // Removal is by index: position must be below the list's size when the click
                // arrives, and later entries move down by one.
                items.remove(position);
                HiddenAppsActivity hiddenAppsActivity = (HiddenAppsActivity) this.host;
                HiddenAppsActivity baseActivity = hiddenAppsActivity.hostActivity;

                SharedPreferences.Editor editor = null;
                SharedPreferences defaultSharedPreferences = null;
                // Without a hostActivity nothing is saved and only the in-memory list changes; the
                // editor stays null, so the write below is guarded by the preferences check.
                if (baseActivity != null) {
                    defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(baseActivity);
                    editor = defaultSharedPreferences.edit();
                }

                // JSONArray wraps each remaining element, and the resulting string replaces the
                // old value under the key.
                JSONArray jsonArray = new JSONArray(items);
                if (defaultSharedPreferences != null) {
                    editor.remove("hidden_apps_list");
                    editor.putString("hidden_apps_list", jsonArray.toString());
                    editor.apply();
                }
                // The negative translation moves the row left by the full screen width;
                // clearCacheOnBack is set at once, without waiting for the animation.
                layout.animate().withEndAction(new ActionRunner(this, 1)).translationX(-hiddenAppsActivity.screenWidth).setDuration(500);
                hiddenAppsActivity.clearCacheOnBack = true;
                return;
            default:
                items.remove(position);
                LockedAppsActivity lockedAppsActivity = (LockedAppsActivity) host;
                LockedAppsActivity lockedHost = lockedAppsActivity.hostActivity;
                SharedPreferences.Editor lockedEditor;
                SharedPreferences lockedPreferences = null;
                if (lockedHost != null) {
                    lockedPreferences = PreferenceManager.getDefaultSharedPreferences(lockedHost);
                    lockedEditor = lockedPreferences.edit();
                } else {
                    lockedEditor = null;
                }
                JSONArray lockedArray = new JSONArray(items);
                if (lockedPreferences != null) {
                    lockedEditor.remove("APP_LOCKER");
                    lockedEditor.putString("APP_LOCKER", lockedArray.toString());
                    lockedEditor.apply();
                }
                layout.animate().withEndAction(new ClearHighlightTask(this, 2)).translationX(-lockedAppsActivity.screenWidth).setDuration(500);
        }
    }
}
