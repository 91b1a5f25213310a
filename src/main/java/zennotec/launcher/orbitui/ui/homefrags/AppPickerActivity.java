/*
 * Builds the single-app picker from the drawer's loaded apps, minus settings and DIY shortcuts,
 * and hands that list to AppListAdapter3 in mode 0. The multi-app picker also calls pickableApps,
 * so both pickers offer the same apps. Search text goes to DispatchingTextWatcher kind 5 and the
 * close button to ClickHandler kind 13.
 */
package zennotec.launcher.orbitui.ui.homefrags;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppListLoader;
import zennotec.launcher.orbitui.ui.ClickHandler;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;

import app.holders.DispatchingTextWatcher;
import app.home.AllAppsFragment;
import app.home.AppListAdapter3;
import base.ActivityHost;
import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import java.util.ArrayList;

/**
 * Picks one app and returns it as a result: a tap on a row (ActionClickListener 8) sets
 * package_name, activity_name and user_handle. The list is the drawer's, searchable and indexed.
 */
public class AppPickerActivity extends ActivityHost {
    public ArrayList<AppListLoader> apps;
    public AppListAdapter3 adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar is hidden only when the theme supplies one; otherwise getSupportActionBar
        // returns null and nothing is done.
        if (getSupportActionBar() != null) getSupportActionBar().hide();
        setContentView(R.layout.activity_app_picker);

        TextView title = findViewById(R.id.picker_title);
        title.setTypeface(LauncherSettingsUtils.getAppTypeface(this));
        // The layout is shared with the multi-app picker, whose Done button saves a selection; a
        // single pick needs none, so the button is taken out of the layout flow.
        findViewById(R.id.picker_done).setVisibility(View.GONE);
        findViewById(R.id.picker_close).setOnClickListener(new ClickHandler(this, 13));

        apps = pickableApps();
        IndexFastScrollRecyclerView list = findViewById(R.id.picker_recycler);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new AppListAdapter3(this, this, apps, 0);
        list.setAdapter(adapter);
        // A value of 0.0f makes the index bar's background fully transparent, leaving only its
        // letters over the list.
        list.setIndexBarTransparentValue(0.0f);

        EditText search = findViewById(R.id.picker_search);
        search.setTypeface(LauncherSettingsUtils.getAppTypeface(this));
        search.addTextChangedListener(new DispatchingTextWatcher(this, 5));
    }

    /** The drawer's apps without the settings and DIY shortcuts. */
    public static ArrayList<AppListLoader> pickableApps() {
        // The list is new, so filtering or changing it leaves AllAppsFragment.appItems untouched.
        ArrayList<AppListLoader> apps = new ArrayList<>();
        // When appItems is null the picker gets an empty list instead of an exception.
        if (AllAppsFragment.appItems != null) {
            for (AppListLoader app : AllAppsFragment.appItems) {
                if (!app.isSettingsShortcut && !app.isDiyShortcut) apps.add(app);
            }
        }
        return apps;
    }
}
