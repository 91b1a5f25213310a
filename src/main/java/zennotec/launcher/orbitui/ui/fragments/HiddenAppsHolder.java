/*
 * Handles clicks for two fragments, with mode choosing the action and deciding how the shared
 * position, payload and view fields are cast. Mode 0 passes the click, list, index and TextView on
 * to StaticWallpaperFragment.forwardCategoryClick. Mode 1 builds a centred card dialog, sized from
 * the screen width, with a title and two action tiles, each wired to a FolderActionListener. Any
 * other mode renames a folder entry in the stored home apps list using the text of an EditText,
 * then refreshes the home fragment and closes the dialog.
 */
package zennotec.launcher.orbitui.ui.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import zennotec.launcher.orbitui.ui.customs.ActionTileFactory;

import java.util.ArrayList;

import app.home.FolderActionListener;
import app.home.HomeAppsFragment;
import prefs.HomePrefs;

public final class HiddenAppsHolder implements View.OnClickListener {
    public final int mode;
    public final Fragment owner;
    /**
     * Its type follows mode: an ArrayList in modes 0 and 1, and the EditText holding the new
     * folder name in any other mode.
     */
    public final Object payload;
    public final int position;
    /**
     * A TextView in mode 0 and a Dialog otherwise; in rename mode that dialog is dismissed after a
     * non-empty name is submitted.
     */
    public final KeyEvent.Callback view;

    public HiddenAppsHolder(Fragment owner, Object payload, int position, KeyEvent.Callback view, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.payload = payload;
        this.position = position;
        this.view = view;
    }

    /**
     * Fixes mode at 1, so a click opens the selection dialog; the dialog given here is passed
     * unchanged to both tiles' listeners alongside the newly built one.
     */
    public HiddenAppsHolder(HomeAppsFragment homeAppsFragment, int i, ArrayList arrayList, Dialog dialog) {
        this.mode = 1;
        this.owner = homeAppsFragment;
        this.position = i;
        this.payload = arrayList;
        this.view = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.position;
        KeyEvent.Callback callback = this.view;
        Object obj = this.payload;
        Fragment fragment = this.owner;
        switch (this.mode) {
            case 0:
                StaticWallpaperFragment.forwardCategoryClick((StaticWallpaperFragment) fragment, (ArrayList) obj, i, (TextView) callback, view);
                break;
            case 1:
                HomeAppsFragment homeAppsFragment = (HomeAppsFragment) fragment;
                // A new dialog is built on every click, and both it and the stored dialog go to
                // the tile listeners.
                Dialog dialog = new Dialog(homeAppsFragment.context, android.R.style.Theme_Translucent_NoTitleBar);
                int i2 = homeAppsFragment.context.getResources().getDisplayMetrics().widthPixels;
                LinearLayout linearLayout = new LinearLayout(homeAppsFragment.context);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                // Corner radius is 3% and padding 5% of the screen width in pixels, using integer
                // division: on a 1080-pixel screen that gives 32 and 54.
                linearLayout.setBackground(LauncherSettingsUtils.createCardBackground(homeAppsFragment.context, (i2 * 3) / 100, true));
                int i3 = i2 / 20;
                linearLayout.setPadding(i3, i3, i3, i3);
                TextView textView = new TextView(homeAppsFragment.context);
                textView.setText(homeAppsFragment.getString(R.string.select_app));
                // -1 is opaque white; style 1 is bold and gravity 17 centres the text.
                textView.setTextColor(-1);
                textView.setTextSize(20.0f);
                textView.setTypeface(homeAppsFragment.typeface, 1);
                textView.setGravity(17);
                textView.setPadding(0, 0, 0, i3);
                linearLayout.addView(textView);
                Resources resources = homeAppsFragment.context.getResources();
                Drawable drawableLoad = ResourcesCompat.getDrawable(resources, R.drawable.ic_grid, null);
                // getDrawable can return null; the tint is then skipped and the null drawable is
                // still handed to the tile factory.
                if (drawableLoad != null) {
                    drawableLoad.setTint(-1);
                }
                View viewCreateTile = ActionTileFactory.createActionTile((Activity) homeAppsFragment.context, drawableLoad, R.string.select_app, false, true);
                ArrayList arrayList = (ArrayList) obj;
                Dialog dialog2 = (Dialog) callback;
                // Both tiles get the same two dialogs, index and list; only the final argument, 0
                // here and 1 for the category tile, tells the listener which tile was pressed.
                viewCreateTile.setOnClickListener(new FolderActionListener(homeAppsFragment, dialog, i, arrayList, dialog2, 0));
                linearLayout.addView(viewCreateTile);
                Drawable drawableLoad2 = ResourcesCompat.getDrawable(homeAppsFragment.context.getResources(), R.drawable.ic_category, null);
                if (drawableLoad2 != null) {
                    drawableLoad2.setTint(-1);
                }
                // The tile is built with the categories string, and its title view is then
                // overwritten with fixed text.
                View viewCreateTile2 = ActionTileFactory.createActionTile((Activity) homeAppsFragment.context, drawableLoad2, R.string.categories, false, true);
                ((TextView) viewCreateTile2.findViewById(R.id.tile_title)).setText("Add by Category");
                viewCreateTile2.setOnClickListener(new FolderActionListener(homeAppsFragment, dialog, i, arrayList, dialog2, 1));
                linearLayout.addView(viewCreateTile2);
                dialog.setContentView(linearLayout);
                // getWindow can return null, in which case the dialog is shown with its default
                // window settings.
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    // A transparent window background leaves only the card visible; width is 85%
                    // of the screen (918 pixels on a 1080-pixel screen), -2 wraps the height and
                    // gravity 17 centres it.
                    dialog.getWindow().setLayout((int) (i2 * 0.85d), -2);
                    dialog.getWindow().setGravity(17);
                    LauncherSettingsUtils.applyWindowFlags(dialog.getWindow());
                }
                dialog.show();
                break;
            default:
                HomeAppsFragment homeAppsFragment2 = (HomeAppsFragment) fragment;
                String string = ((EditText) obj).getText().toString();
                // An empty name only shows a toast; the dialog stays open and nothing is saved.
                if (string.isEmpty()) {
                    Toast.makeText(homeAppsFragment2.context, "Name cannot be empty", Toast.LENGTH_SHORT).show();
                } else {
                    HomePrefs homePrefs = new HomePrefs(homeAppsFragment2.context, 16);
                    ArrayList stringList = homePrefs.getStringList("home_apps_list");
                    // Limit 3 keeps every later "//" inside the third part:
                    // "TAG_FOLDER//Games//a//b" splits into "TAG_FOLDER", "Games" and "a//b". The
                    // index must lie inside the stored list, or get throws.
                    String[] strArrSplit = ((String) stringList.get(i)).split("//", 3);
                    // An entry with no "//" is left unchanged, though the dialog is still
                    // dismissed.
                    if (strArrSplit.length >= 2) {
                        // The third part holds all the apps, with the "//" inside them.
                        stringList.set(i, "TAG_FOLDER//" + string + "//" + (strArrSplit.length > 2 ? strArrSplit[2] : ""));
                        // The first part is always rewritten as TAG_FOLDER, and a two-part entry
                        // gains an empty tail: "X//Old" renamed to "New" becomes
                        // "TAG_FOLDER//New//". The list is saved before the fragment refreshes its
                        // items.
                        homePrefs.putStringList("home_apps_list", stringList);
                        homeAppsFragment2.refreshItems();
                    }
                    ((Dialog) callback).dismiss();
                }
                break;
        }
    }
}
