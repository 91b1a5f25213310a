/*
 * Reads the saved home entries once to seed the checked set, lets AppListAdapter3 in mode 1 toggle
 * keys in selectedApps, and rewrites the stored list only when Done is tapped. Keys are
 * "package|class" with no user part, so one check covers every user entry of that app.
 * saveSelection rebuilds the list in two passes: apps already stored keep their order, and new
 * ones are appended in picker order.
 */
package zennotec.launcher.orbitui.ui.homefrags;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppListLoader;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;

import app.holders.DispatchingTextWatcher;
import app.home.AppListAdapter3;
import base.ActivityHost;
import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;
import prefs.HomePrefs;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Picks the home apps: rows toggle a check mark (DialogButtonHandler 11) on the key
 * "package|class"; Done writes the checked apps into home_apps_list as TAG_APP//pkg//act//user,
 * keeping its other entries, and reloads the home apps.
 */
public class MultiAppPickerActivity extends ActivityHost {
    public ArrayList<AppListLoader> apps;
    public AppListAdapter3 adapter;
    public final HashSet<String> selectedApps = new HashSet<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) getSupportActionBar().hide();
        setContentView(R.layout.activity_app_picker);

        TextView title = findViewById(R.id.picker_title);
        title.setTypeface(LauncherSettingsUtils.getAppTypeface(this));
        title.setText(R.string.select_home_apps);
        // Close finishes without saving, so any toggles made here are lost.
        findViewById(R.id.picker_close).setOnClickListener(v -> finish());
        findViewById(R.id.picker_done).setOnClickListener(v -> saveSelection());

        apps = AppPickerActivity.pickableApps();
        for (String entry : new HomePrefs(this, 16).getList("home_apps_list")) {
            String[] parts = entry.split("//");
            // Only well-formed TAG_APP entries seed the check marks; other tags and short entries
            // are ignored here and left in place on save.
            if (parts.length > 2 && parts[0].equals("TAG_APP")) selectedApps.add(parts[1] + "|" + parts[2]);
        }

        IndexFastScrollRecyclerView list = findViewById(R.id.picker_recycler);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new AppListAdapter3(this, this, apps, 1);
        list.setAdapter(adapter);
        list.setIndexBarTransparentValue(0.0f);

        EditText search = findViewById(R.id.picker_search);
        search.setTypeface(LauncherSettingsUtils.getAppTypeface(this));
        search.addTextChangedListener(new DispatchingTextWatcher(this, 8));
    }

    public final void saveSelection() {
        HomePrefs prefs = new HomePrefs(this, 16);
        ArrayList<String> entries = new ArrayList<>();
        HashSet<String> kept = new HashSet<>();
        for (String entry : prefs.getList("home_apps_list")) {
            String[] parts = entry.split("//");
            if (parts.length > 2 && parts[0].equals("TAG_APP")) {
                String key = parts[1] + "|" + parts[2];
                // A stored app entry whose key is unchecked is dropped; every other entry,
                // including non-app tags, keeps its position.
                if (!selectedApps.contains(key)) continue;
                kept.add(key);
            }
            entries.add(entry);
        }
        for (AppListLoader app : apps) {
            String key = app.packageName + "|" + app.className;
            // kept.add returns false for a key already written, so an app that was stored before
            // is not added again, and only the first picker row with a given key is appended.
            // Example: stored [TAG_APP//a//A//0, X//1, TAG_APP//b//B//0] with b|B and c|C checked
            // becomes [X//1, TAG_APP//b//B//0, TAG_APP//c//C//user].
            if (selectedApps.contains(key) && kept.add(key)) {
                entries.add("TAG_APP//" + app.packageName + "//" + app.className + "//" + app.userHandle);
            }
        }
        prefs.putList("home_apps_list", entries);
        com.bumptech.glide.ReloadBroadcasts.reloadHomeApps(this);
        finish();
    }
}
