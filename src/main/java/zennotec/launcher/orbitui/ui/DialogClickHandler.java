/*
 * Click handler whose variant chooses one of three dialog actions, casting the untyped sourceA to
 * sourceD and holder fields to what that variant needs. Variant 0 saves the assistant package
 * picked in a radio group. Variant 1 replaces a category's app lines in the stored category list
 * and broadcasts reload_cat. Any other value launches an app from an app card and dismisses the
 * adapter's dialog. The typed five-argument constructor always builds variant 1.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.UserHandle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.imageview.ShapeableImageView;

import app.home.AppCardHolder;
import categories.AppsSectionAdapter;
import categories.CategoryPageAdapter;
import categories.CategorySection;
import launcher.home.SearchableItem;
import launcher.home.SearchableItemAdapter;
import prefs.HomePrefs;
import zennotec.launcher.orbitui.ui.customs.AppLauncher;

import java.util.ArrayList;
import java.util.List;

public final class DialogClickHandler implements View.OnClickListener {
    public final int variant;
    /**
     * The type of each source field depends on the variant; the casts in onClick define it, and a
     * mismatch throws ClassCastException.
     */
    public final Object sourceA;
    public final Object sourceB;
    public final Object sourceC;
    public final Object sourceD;
    public final Object holder;

    public DialogClickHandler(Object sourceA, Object sourceB, Object sourceC, Object sourceD, Object holder, int variant) {
        this.variant = variant;
        this.sourceA = sourceA;
        this.sourceB = sourceB;
        this.sourceC = sourceC;
        this.sourceD = sourceD;
        this.holder = holder;
    }

    /**
     * dialog goes into sourceD and parentDialog into holder; variant 1 dismisses both after
     * saving.
     */
    public DialogClickHandler(CategoryPageAdapter host, CategorySection category, SearchableItemAdapter adapter, Dialog parentDialog, Dialog dialog) {
        this.variant = 1;
        this.sourceA = host;
        this.sourceB = category;
        this.sourceC = adapter;
        this.holder = parentDialog;
        this.sourceD = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (variant) {
            case 0:
                RadioGroup defaultRadio = (RadioGroup)sourceA;
                // -1 means no button is checked, and then the dialog is only dismissed.
                int selectedId = defaultRadio.getCheckedRadioButtonId();

                if (selectedId != -1) {
                    @SuppressWarnings("unchecked")
                    List<ResolveInfo> activities = (List<ResolveInfo>) sourceB;
                    // The checked radio button id is used as the list index, so button ids must
                    // run from 0 in the same order as the activities.
                    ResolveInfo info = activities.get(selectedId);
                    String pkg = info.activityInfo.packageName;

                    SettingsPage page = (SettingsPage) sourceC;
                    // Saved under assistant_pkg.
                    MainActivity.getSharedPreferences(page).edit().putString("assistant_pkg", pkg).apply();

                    // sourceD is cast to a PackageManager to load the label shown in the toast.
                    Toast.makeText((Context)sourceC, "Selected: " + info.loadLabel((PackageManager)sourceD), Toast.LENGTH_SHORT).show();
                }
                ((Dialog)holder).dismiss();
                break;
                
            case 1:
                CategoryPageAdapter host = (CategoryPageAdapter) sourceA;
                CategorySection category = (CategorySection) sourceB;
                HomePrefs prefs = new HomePrefs(host.context, 16);
                ArrayList<String> catList = prefs.getStringList("MAIN_CAT_LIST");
                // Returns without dismissing any dialog and without saving anything.
                if (category.name == null) return;
                // The list holds each category as its "CAT_NAME//name" header line.
                int targetIndex = catList.indexOf("CAT_NAME//" + category.name);
                // No matching header: the same early return, so nothing is saved and no dialog
                // closes.
                if (targetIndex == -1) return;

                // Drop the category's current apps up to the next category header
                int insertPos = targetIndex + 1;
                // Removing at the same index shifts the next line into place. Example: for
                // [CAT_NAME//Games, APP_PACK//a, APP_PACK//b, CAT_NAME//Tools], target 0 gives
                // insertPos 1. The loop removes a and b and stops at CAT_NAME//Tools. For the last
                // category it removes everything up to the end of the list.
                while (insertPos < catList.size() && !catList.get(insertPos).startsWith("CAT_NAME")) {
                    catList.remove(insertPos);
                }

                // Selected apps keep the order they have in the adapter's items.
                List<String> selectedApps = new ArrayList<>();
                ArrayList<?> items = ((SearchableItemAdapter) sourceC).items;
                for (Object item : items) {
                    SearchableItem searchItem = (SearchableItem) item;
                    if (searchItem.selected) {
                        // Stored as its "APP_PACK//pkg##class##label##user" line, the form the
                        // categories page reads back.
                        selectedApps.add(searchItem.metaData);
                    }
                }

                // The apps are inserted where the old ones were; an empty selection leaves the
                // header with no apps under it.
                catList.addAll(insertPos, selectedApps);
                prefs.putStringList("MAIN_CAT_LIST", catList);
                // Broadcast only after the list is saved, so receivers reload the updated data.
                LocalBroadcastManager.getInstance(host.context).sendBroadcast(new Intent("reload_cat"));
                ((Dialog) this.holder).dismiss();
                ((Dialog) sourceD).dismiss();
                break;
                
            default:
                // Here sourceA is the adapter, sourceB the package, sourceC the class, sourceD the
                // user and holder the card.
                AppsSectionAdapter adapter = (AppsSectionAdapter) sourceA;
                Context context = adapter.context;
                ShapeableImageView icon = ((AppCardHolder) holder).icon;
                String packageName = (String) sourceB;
                String className = (String) sourceC;
                UserHandle userHandle = (UserHandle) sourceD;
                AppLauncher.launch(context, packageName, className, userHandle, icon);
                adapter.dialog.dismiss();
                break;
        }
    }
}
