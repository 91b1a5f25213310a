/*
 * Handles a click in one of two lists, chosen by which constructor built the listener and recorded
 * in mode; the shared fields hold different types per mode, and each branch casts them back to
 * what its constructor stored. In mode 0 it loads a named app group from prefs or from a bundled
 * asset, expands each package into full entries from AllAppsFragment.appItems, and merges them
 * into the folder's list without duplicates, up to 20 entries. It then saves through the host
 * fragment and refreshes the folder. In mode 1 it adds or removes one app in the adapter's
 * selectedKeys and rebinds only that row.
 */
package app.home;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import prefs.HomePrefs;

import zennotec.launcher.orbitui.ui.AppListLoader;

import com.google.android.gms.internal.ads.RA;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * AppPickClickListener.java
 *
 * Handles item clicks for two distinct lists:
 *
 * mode=0 - AppPickerAdapter item click.
 *   Reads the app list stored under the chosen name (falling back to a bundled asset file),
 *   adds entries for matching installed apps that are not yet in the folder list, caps the
 *   total at 20 items, saves the list, closes the dialogs and shows a Toast with the result.
 *
 * mode=1 - AppListAdapter item click (multi-select add/remove flow).
 *   Toggles the selected app in the shared selectedKeys list. Enforces a limit of 20 selected
 *   apps. Refreshes only the affected item.
 */
public final class AppPickClickListener implements View.OnClickListener {

    /**
     * Set to 0 by the picker constructor and 1 by the list constructor; onClick sends every
     * non-zero value to the toggle branch.
     */
    public final int mode;
    public final RecyclerView.Adapter adapter;
    /**
     * The dialog dismissed first in mode 0, or the class name in mode 1; onClick casts it to match
     * the mode.
     */
    public final Object dialogOrClassName;
    /**
     * The picker dialog dismissed after a successful add in mode 0, or the user id string in mode
     * 1.
     */
    public final Object pickDialogOrUserId;
    /**
     * The folder's entry list in mode 0, which onClick changes in place before saving it, or the
     * AppListLoader record in mode 1.
     */
    public final Object entriesOrApp;
    /**
     * In mode 0, the folder position used both to save the list and to read the matching
     * home_apps_list entry; in mode 1, the adapter position of the row to refresh.
     */
    public final int index;
    /**
     * In mode 0, the group name, which is also the prefs key and the asset file stem; in mode 1,
     * the package name.
     */
    public final String name;

    // mode=0: AppPickerAdapter item click
    public AppPickClickListener(AppPickerAdapter adapter, Dialog host, int screenId,
            ArrayList<String> homeAppComponents, Dialog pickDialog, String sourceName) {
        this.mode = 0;
        this.adapter = adapter;
        this.dialogOrClassName = host;
        this.index = screenId;
        this.entriesOrApp = homeAppComponents;
        this.pickDialogOrUserId = pickDialog;
        this.name = sourceName;
    }

    // mode=1: AppListAdapter multi-select toggle click
    public AppPickClickListener(AppListAdapter adapter, String pkg, String cls, String userId,
            AppListLoader itemRecord, int position) {
        this.mode = 1;
        this.adapter = adapter;
        this.name = pkg;
        this.dialogOrClassName = cls;
        this.pickDialogOrUserId = userId;
        this.entriesOrApp = itemRecord;
        this.index = position;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                // Pick a named group of apps into a home screen folder
                AppPickerAdapter pickerAdapter = (AppPickerAdapter) this.adapter;
                ((Dialog) this.dialogOrClassName).dismiss();
                HomePrefs prefs = new HomePrefs(pickerAdapter.host.context, 16);
                String screenName = this.name;
                // The group name is read as a prefs key first, so a list saved under that name
                // takes precedence over the asset file below.
                ArrayList<String> list = prefs.getList(screenName);
                // Fall back to bundled asset text file when the stored list is empty
                if (list.isEmpty()) {
                    // For example, a group named Social looks for the asset social.txt.
                    String fileName = screenName.toLowerCase() + ".txt";
                    String content = "";
                    try {
                        InputStream inputStream = pickerAdapter.host.context.getAssets().open(fileName);
                        byte[] buffer = new byte[inputStream.available()];
                        inputStream.read(buffer);
                        inputStream.close();
                        content = new String(buffer);
                    } catch (IOException e) {
                    }
                    // A missing or unreadable asset leaves content empty, so nothing is added and
                    // the empty-group toast below fires.
                    String content2 = content;
                    if (!content2.isEmpty()) {
                        // The asset holds comma-separated entries, and each piece is added as it
                        // stands, without trimming.
                        Collections.addAll(list, content2.split(","));
                    }
                }
                // An empty list here means neither prefs nor the asset gave any entries; the host
                // dialog has already been dismissed.
                if (list.isEmpty()) {
                    Toast.makeText(pickerAdapter.host.context, "No apps in " + screenName, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Map source list entries to "APP_PACK//pkg//cls//label//user" strings
                ArrayList<String> upgraded = new ArrayList<>();
                Iterator<String> it = list.iterator();
                while (it.hasNext()) {
                    String raw = it.next();
                    // A bare name is used whole, an APP_PACK entry gives field 1, and any other
                    // entry containing // gives field 0; for example, APP_PACK//com.a//Main//A//0
                    // gives com.a.
                    String pkg = raw.contains("//") ? raw.split("//")[raw.startsWith("APP_PACK//") ? 1 : 0] : raw;
                    // Every installed app whose package matches, ignoring case, is added. A
                    // package with several activities or users therefore yields several entries,
                    // and packages that are not installed drop out.
                    Iterator<AppListLoader> it2 = AllAppsFragment.appItems.iterator();
                    while (it2.hasNext()) {
                        AppListLoader app = it2.next();
                        if (app.packageName.equalsIgnoreCase(pkg)) {
                            upgraded.add("APP_PACK//" + app.packageName + "//" + app.className + "//" + app.label + "//" + app.userHandle);
                        }
                    }
                }
                ArrayList<String> existing = (ArrayList<String>) this.entriesOrApp;
                boolean anyAdded = false;
                Iterator<String> it3 = upgraded.iterator();
                while (true) {
                    if (!it3.hasNext()) {
                        break;
                    }
                    String entry = it3.next();
                    String[] entryParts = entry.split("//");
                    // Entries built above carry the APP_PACK prefix, so field 1 is the package and
                    // field 4 the user.
                    String entryPkg = entryParts[1];
                    // An empty user here matches any existing user in the duplicate check below.
                    String entryUser = entry.split("//").length > 4 ? entry.split("//")[4] : "";
                    boolean dup = false;
                    Iterator<String> it4 = existing.iterator();
                    while (true) {
                        if (!it4.hasNext()) {
                            break;
                        }
                        String existEntry = it4.next();
                        String[] parts = existEntry.split("//");
                        String existingPkg = "";
                        String existingUser = "";
                        // Existing entries may use the APP_PACK layout, with the user in field 4,
                        // or a shorter layout with the package in field 0 and the user in field 2.
                        // Entries with fewer than two fields keep an empty package.
                        if (parts.length > 0) {
                            if (parts[0].equals("APP_PACK") && parts.length > 4) {
                                existingPkg = parts[1];
                                existingUser = parts[4];
                            } else if (parts.length >= 2) {
                                existingPkg = parts[0];
                                existingUser = parts.length > 2 ? parts[2] : "";
                            }
                        }
                        // The same package with an empty user on either side counts as a
                        // duplicate, so an entry without a user blocks that package for every
                        // user.
                        if (existingPkg.equalsIgnoreCase(entryPkg) && (existingUser.isEmpty() || entryUser.isEmpty() || existingUser.equals(entryUser))) {
                            dup = true;
                            break;
                        }
                    }
                    if (!dup) {
                        // The cap is checked only before adding a new entry. Once the list holds
                        // 20 the loop stops, and the remaining entries of the group are not added.
                        if (existing.size() >= 20) {
                            // List full; stop adding further entries
                            break;
                        }
                        existing.add(entry);
                        anyAdded = true;
                    }
                }
                // Nothing is saved or refreshed when no entry was added, so a group made only of
                // duplicates leaves prefs unchanged.
                if (anyAdded) {
                    int index = this.index;
                    pickerAdapter.host.saveList(index, existing);
                    ((Dialog) this.pickDialogOrUserId).dismiss();
                    ArrayList<String> homeEntries = prefs.getList("home_apps_list");
                    // A limit of 3 keeps everything after the second separator in field 2; for
                    // example, A//B//C//D splits into A, B and C//D.
                    String[] parts2 = homeEntries.get(index).split("//", 3);
                    String homeExtra = parts2.length >= 2 ? parts2.length > 2 ? parts2[2] : "" : "";
                    // A home entry without a separator skips the folder refresh, but the success
                    // toast is still shown.
                    if (parts2.length >= 2) {
                        pickerAdapter.host.updateFolder(parts2[1], index, homeExtra);
                    }
                    Toast.makeText(pickerAdapter.host.context, screenName + " apps added", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(pickerAdapter.host.context, "No new apps to add from " + screenName, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            default: {
                // Toggle the app in the selected list
                AppListAdapter listAdapter = (AppListAdapter) this.adapter;
                // Changes are made directly to the adapter's selectedKeys list, with no copy.
                ArrayList<String> currentItems = listAdapter.selectedKeys;
                String pkg2 = this.name;
                String cls2 = (String) this.dialogOrClassName;
                String userId2 = (String) this.pickDialogOrUserId;
                // A result of -1 is treated as not selected; any other value is the position to
                // remove.
                int foundIndex = AppListAdapter.findSelectedIndex(currentItems, pkg2, cls2, userId2);
                if (foundIndex != -1) {
                    // Already selected: deselect
                    currentItems.remove(foundIndex);
                } else if (currentItems.size() >= 20) {
                    // At capacity: warn and stop
                    Toast.makeText(listAdapter.context, "Folder limit reached (20 apps)", Toast.LENGTH_SHORT).show();
                    // Returns without a refresh, since the selection did not change.
                    return;
                } else {
                    // Add as new selected entry
                    StringBuilder sb = RA.h("APP_PACK//", pkg2, "//", cls2, "//");
                    // The label comes from the item record given to the mode-1 constructor when
                    // the row was bound.
                    sb.append(((AppListLoader) this.entriesOrApp).label);
                    sb.append("//");
                    sb.append(userId2);
                    currentItems.add(sb.toString());
                }
                // Rebinds only the clicked row so that its selected state shows the toggle.
                listAdapter.notifyItemChanged(this.index);
                return;
            }
        }
    }
}
