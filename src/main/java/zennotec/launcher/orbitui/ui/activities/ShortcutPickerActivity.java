/*
 * Lists every activity on the device that answers ACTION_CREATE_SHORTCUT, sorted, in a fast-scroll
 * list with a search box. When a shortcut-creating activity returns under request code 1001,
 * onActivityResult turns its legacy shortcut extras into one encoded string. It writes that string
 * into the first empty slot of the stored home_apps_list, signals the home screen to reload and
 * closes. If no slot is free, nothing is stored.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.ClickHandler;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import zennotec.launcher.orbitui.ui.MultiTypeAdapter;

import base.ActivityHost;

import com.bumptech.glide.ReloadBroadcasts;

import app.sorting.ItemComparator;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import prefs.HomePrefs;

import app.model.ShortcutItem;

import app.holders.DispatchingTextWatcher;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

public class ShortcutPickerActivity extends ActivityHost {

    public ShortcutPickerActivity activity;
    public IndexFastScrollRecyclerView shortcutList;
    public MultiTypeAdapter appAdapter;
    public ArrayList<ShortcutItem> shortcutItems;
    /**
     * Passed to queryIntentActivities as "no extra match flags".
     */
    public static final int DEFAULT_FLAG = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shortcut_picker_layout);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        this.activity = this;

        shortcutList = findViewById(R.id.pick_recycler);
        EditText searchBox = findViewById(R.id.search_box);
        TextView headerTitle = findViewById(R.id.header_title);

        headerTitle.setTypeface(LauncherSettingsUtils.getAppTypeface(this.activity));

        findViewById(R.id.header_arrow_btn).setOnClickListener(new ClickHandler(this, 10));

        shortcutItems = new ArrayList<>();

        PackageManager pm = getPackageManager();
        Intent shortcutIntent = new Intent(Intent.ACTION_CREATE_SHORTCUT);
        // Each ResolveInfo is one shortcut provider. If none exist, the picker shows an empty
        // list.
        List<ResolveInfo> shortcuts = pm.queryIntentActivities(shortcutIntent, DEFAULT_FLAG);

        for (ResolveInfo ri : shortcuts) {
            ShortcutItem item = new ShortcutItem();
            item.label = ri.loadLabel(pm).toString();
            item.icon = ri.loadIcon(pm);
            item.packageName = ri.activityInfo.packageName;
            item.activityName = ri.activityInfo.name;
            shortcutItems.add(item);
        }

        Collections.sort(shortcutItems, new ItemComparator(8));
        shortcutList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter is given the same shortcutItems list that was just sorted, so the list order
        // is the sort order.
        this.appAdapter = new MultiTypeAdapter((Object) this, (Context) this.activity, shortcutItems, 4);
        shortcutList.setAdapter(this.appAdapter);

        shortcutList.setIndexTextSize(12);
        // Fully transparent index bar background with white letters and no border.
        shortcutList.setIndexBarColor("#00000000");
        shortcutList.setIndexBarTextColor("#FFFFFF");
        shortcutList.setIndexBarStrokeVisibility(false);

        searchBox.addTextChangedListener(new DispatchingTextWatcher(this, 2));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // All three conditions must hold; any other result, including a cancel, is ignored.
        if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            // These keys are the values of Intent.EXTRA_SHORTCUT_INTENT, EXTRA_SHORTCUT_NAME,
            // EXTRA_SHORTCUT_ICON and EXTRA_SHORTCUT_ICON_RESOURCE.
            Intent shortcutIntent = data.getParcelableExtra("android.intent.extra.shortcut.INTENT");
            String nameValue = data.getStringExtra("android.intent.extra.shortcut.NAME");

            Bitmap bitmapIcon = data.getParcelableExtra("android.intent.extra.shortcut.ICON");
            Intent.ShortcutIconResource resourceIcon = data.getParcelableExtra("android.intent.extra.shortcut.ICON_RESOURCE");

            // Without both a target intent and a name the result is dropped silently. A bitmap
            // icon takes priority over a resource icon.
            if (shortcutIntent != null && nameValue != null) {
                // toUri(0) turns the intent into a single string so it can be stored in a string
                // list.
                String intentUri = shortcutIntent.toUri(0);
                // "NONE" remains when there is no icon or when saving the bitmap fails.
                String iconData = "NONE";

                if (bitmapIcon != null) {
                    // The millisecond timestamp keeps file names distinct between shortcuts.
                    String filename = "shortcut_" + System.currentTimeMillis() + ".png";
                    try {
                        // The PNG goes to the app's private files directory. On any exception
                        // filename becomes null, so iconData stays "NONE".
                        FileOutputStream fos = this.activity.openFileOutput(filename, Context.MODE_PRIVATE);
                        bitmapIcon.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        filename = null;
                    }
                    if (filename != null) {
                        // This gives a value like "BITMAP|~|shortcut_<millis>.png", so a reader
                        // can tell the icon kind from its first field.
                        iconData = "BITMAP|~|" + filename;
                    }
                } else if (resourceIcon != null) {
                    // This gives "RESOURCE|~|<package>|~|<resource name>", so the icon can later
                    // be looked up in the other package.
                    iconData = "RESOURCE|~|" + resourceIcon.packageName + "|~|" + resourceIcon.resourceName;
                }

                HomePrefs prefs = new HomePrefs(this.activity, 16);
                ArrayList<String> flatList = prefs.getList("home_apps_list");
                // The format is "SHORTCUT//<name>//<intent uri>|~|<icon data>". Because iconData
                // contains "|~|" itself, splitting the part after the intent URI on "|~|" yields
                // the icon kind followed by its fields.
                String shortcutData = "SHORTCUT//" + nameValue + "//" + intentUri + "|~|" + iconData;

                boolean added = false;
                // Only the first entry equal to the empty-slot marker, ignoring case, is replaced.
                // The list length does not change, so every other item keeps its position.
                for (int i = 0; i < flatList.size(); i++) {
                    if ("tag_empty@tag_empty".equalsIgnoreCase(flatList.get(i))) {
                        flatList.set(i, shortcutData);
                        added = true;
                        break;
                    }
                }

                // Only a successful insert saves the list, sends the reload and closes the picker.
                // With no free slot, the list is left untouched and the picker stays open.
                if (added) {
                    prefs.putList("home_apps_list", flatList);
                    ReloadBroadcasts.reloadHomeApps(this.activity);
                    Toast.makeText(this.activity, nameValue + " " + getString(R.string.add_success), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(this.activity, "No space on home screen", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

}
