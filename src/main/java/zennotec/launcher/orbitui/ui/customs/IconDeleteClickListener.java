/*
 * Saves the icon a user picked for an app and restarts the launcher to show it. Kind 0 comes from
 * EditIconActivity and requires an unlock; any other kind comes from the ShowAllIcons grid. Each
 * path blocks repeat taps, marks the icon change as busy and shows progress. It then removes the
 * app's old entries from the custom-icon list and appends a new "app//pack//id" entry. Finally it
 * sends reload broadcasts, finishes the screen and starts MainActivity.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import prefs.HomePrefs;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.MultiTypeAdapter;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;

import java.util.ArrayList;

import org.json.JSONArray;

public final class IconDeleteClickListener implements View.OnClickListener {
    /**
     * 0 selects the editor path; every other value selects the icon-pack grid path.
     */
    public final int kind;
    public final RecyclerView.Adapter holder;
    /**
     * Index into the editor's icons for kind 0, or into the adapter's source list otherwise.
     */
    public final int position;

    public IconDeleteClickListener(RecyclerView.Adapter multiTypeAdapter, int position, int kind) {
        this.kind = kind;
        this.holder = multiTypeAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                MultiTypeAdapter multiTypeAdapter = (MultiTypeAdapter) this.holder;
                boolean unlocked = LauncherSettingsUtils.isUnlocked((EditIconActivity) multiTypeAdapter.owner);
                final EditIconActivity editIconActivity = (EditIconActivity) multiTypeAdapter.owner;
                // When not unlocked, only the unlock dialog is shown, and only if the activity is
                // not finishing. Nothing is saved.
                if (!unlocked) {
                    if (!editIconActivity.isFinishing()) {
                        LauncherSettingsUtils.showUnlockDialog(editIconActivity);
                        return;
                    }
                    return;
                }
                // canApply is a one-shot guard: the first tap clears it, so later taps do nothing
                // while this activity lives. The delayed action is posted on the current thread's
                // looper after 2500 ms.
                if (editIconActivity.canApply) {
                    editIconActivity.canApply = false;
                    LauncherSettingsUtils.iconChangeBusy = true;
                    new Handler().postDelayed(new androidx.emoji2.text.AnimationEndAction(4), 2500L);
                    editIconActivity.progressView.setVisibility(View.VISIBLE);
                    OnClickAction.reset();
                    OnClickAction.apply(editIconActivity, LauncherSettingsUtils.getIconOption((EditIconActivity) multiTypeAdapter.owner));
                    ArrayList customIcons = LauncherSettingsUtils.getCustomIcons(editIconActivity);
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(editIconActivity).edit();
                    ArrayList icons = editIconActivity.icons;
                    int position = this.position;
                    String packName = ((IconEntry) icons.get(position)).packName;
                    String appPackage = editIconActivity.icons.get(position).appPackage;
                    int iconId = editIconActivity.icons.get(position).drawableId;
                    // Removes every entry that starts with appPackage + "//". The index-- rechecks
                    // the element that shifts into the freed slot. For example, [a//x//1, a//y//2,
                    // b//z//3] with appPackage "a" becomes [b//z//3]. The separator keeps "ab//…"
                    // from matching.
                    for (int index = 0; index < customIcons.size(); index++) {
                        if (((String) customIcons.get(index)).startsWith(appPackage + "//")) {
                            customIcons.remove(index);
                            index--;
                        }
                    }
                    String key = LauncherSettingsUtils.customIconsKey;
                    // The pruned list is written as one JSON string under customIconsKey; apply()
                    // commits to memory at once and to disk in the background.
                    JSONArray jsonArray = new JSONArray(customIcons);
                    editor.remove(key);
                    editor.putString(key, jsonArray.toString());
                    editor.apply();
                    // For example, app "com.example", pack "com.pack" and id 42 give
                    // "com.example//com.pack//42".
                    String entry = appPackage + "//" + packName + "//" + iconId;
                    HomePrefs homePrefs = new HomePrefs(editIconActivity, 16);
                    ArrayList entries = new ArrayList();
                    // Reads the current list through HomePrefs, appends the new entry and writes
                    // the whole list back under the same key.
                    entries.addAll(homePrefs.getList(LauncherSettingsUtils.customIconsKey));
                    entries.add(entry);
                    homePrefs.putList(LauncherSettingsUtils.customIconsKey, entries);
                    com.bumptech.glide.ReloadBroadcasts.reloadHomeApps((EditIconActivity) multiTypeAdapter.owner);
                    com.bumptech.glide.ReloadBroadcasts.reloadDrawerClearingCache((EditIconActivity) multiTypeAdapter.owner);
                    // Finishes the editor and starts MainActivity so the home screen shows the new
                    // icon.
                    editIconActivity.finish();
                    editIconActivity.startActivity(new Intent((EditIconActivity) multiTypeAdapter.owner, MainActivity.class));
                    return;
                }
                return;
            default:
                // The grid path has no unlock check, and enabled is its one-shot guard. The app
                // package comes from EditIconActivity.selectedPackage and the pack from
                // ShowAllIcons.iconPackPackageName. Old entries are pruned before the icon option
                // is reset and applied.
                MultiTypeAdapter multiTypeAdapter2 = (MultiTypeAdapter) this.holder;
                final ShowAllIcons showAllIcons = (ShowAllIcons) multiTypeAdapter2.owner;
                if (showAllIcons.enabled) {
                    showAllIcons.enabled = false;
                    LauncherSettingsUtils.iconChangeBusy = true;
                    new Handler().postDelayed(new androidx.emoji2.text.AnimationEndAction(8), 2500L);
                    ShowAllIcons showAllIcons2 = (ShowAllIcons) multiTypeAdapter2.owner;
                    showAllIcons2.progressBar.setVisibility(View.VISIBLE);
                    // The drawable id comes from the IconEntry at position in the adapter's source
                    // list.
                    int iconId2 = ((IconEntry) ((ArrayList) multiTypeAdapter2.source).get(this.position)).drawableId;
                    String targetPackage = ShowAllIcons.iconPackPackageName;
                    String selectedPackage = EditIconActivity.selectedPackage;
                    String entry2 = selectedPackage + "//" + targetPackage + "//" + iconId2;
                    ArrayList customIcons2 = LauncherSettingsUtils.getCustomIcons(showAllIcons2);
                    for (int index = 0; index < customIcons2.size(); index++) {
                        if (((String) customIcons2.get(index)).startsWith(selectedPackage + "//")) {
                            customIcons2.remove(index);
                            index--;
                        }
                    }
                    OnClickAction.reset();
                    OnClickAction.apply(showAllIcons2, LauncherSettingsUtils.getIconOption((ShowAllIcons) multiTypeAdapter2.owner));
                    SharedPreferences.Editor editor2 = PreferenceManager.getDefaultSharedPreferences(showAllIcons2).edit();
                    String key2 = LauncherSettingsUtils.customIconsKey;
                    JSONArray jsonArray2 = new JSONArray(customIcons2);
                    editor2.remove(key2);
                    editor2.putString(key2, jsonArray2.toString());
                    editor2.apply();
                    HomePrefs homePrefs2 = new HomePrefs(showAllIcons2, 16);
                    ArrayList entries2 = new ArrayList();
                    entries2.addAll(homePrefs2.getList(LauncherSettingsUtils.customIconsKey));
                    entries2.add(entry2);
                    homePrefs2.putList(LauncherSettingsUtils.customIconsKey, entries2);
                    com.bumptech.glide.ReloadBroadcasts.reloadHomeApps((ShowAllIcons) multiTypeAdapter2.owner);
                    com.bumptech.glide.ReloadBroadcasts.reloadDrawerClearingCache((ShowAllIcons) multiTypeAdapter2.owner);
                    showAllIcons2.finish();
                    showAllIcons2.startActivity(new Intent((ShowAllIcons) multiTypeAdapter2.owner, MainActivity.class));
                    return;
                }
                return;
        }
    }
}
