/*
 * Handles clicks in the home-screen folder editing flow, with action choosing one of three
 * behaviours. Action 0 closes the current dialog and builds a full-screen app picker with a search
 * field, an alphabet sidebar and a save button, with the folder's entries preselected. Action 1
 * closes it and opens a category picker served by AppPickerAdapter. Any other action joins the
 * entries with ",," and writes them back into the folder at position. The save button built in
 * case 0 gets a listener from the five-argument constructor, which fixes the action at 2 so its
 * click reaches the save branch with the edited list.
 */
package app.home;

import android.content.Context;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import callbacks.ProductCallback;
import app.sorting.ItemComparator;
import prefs.HomePrefs;
import views.AlphabetIndexView;
import app.holders.DispatchingTextWatcher;

public final class FolderActionListener implements android.view.View.OnClickListener {
    /**
     * Selects the onClick branch: 0 is the app picker, 1 is the category picker, and any other
     * value saves.
     */
    public final int action;
    public final HomeAppsFragment fragment;
    public final android.app.Dialog dialog;
    /**
     * Index of the folder entry in the home_apps_list preference list. The save branch calls
     * get(position) on that list, so the index must be within its range.
     */
    public final int position;
    /**
     * Folder entries as strings. Case 0 splits each one on "//", and the save branch joins them
     * with ",,".
     */
    public final java.util.ArrayList apps;
    /**
     * The outer dialog, dismissed together with dialog once the save branch finishes.
     */
    public final android.app.Dialog parentDialog;

    public FolderActionListener(HomeAppsFragment homeAppsFragment, android.app.Dialog dialog, int i, java.util.ArrayList arrayList, android.app.Dialog dialog2, int i2) {
        this.action = i2;
        this.fragment = homeAppsFragment;
        this.dialog = dialog;
        this.position = i;
        this.apps = arrayList;
        this.parentDialog = dialog2;
    }

    /**
     * Always sets action 2, so listeners built this way run only the save branch.
     */
    public FolderActionListener(HomeAppsFragment homeAppsFragment, java.util.ArrayList arrayList, int i, android.app.Dialog dialog, android.app.Dialog dialog2) {
        this.action = 2;
        this.fragment = homeAppsFragment;
        this.apps = arrayList;
        this.position = i;
        this.dialog = dialog;
        this.parentDialog = dialog2;
    }

    @Override
    public final void onClick(android.view.View v) {
        // 0 opens the app picker, 1 the category picker, any other value saves the folder contents
        switch (this.action) {
            case 0: {
                HomeAppsFragment appsFragment = this.fragment;
                appsFragment.getClass();
                // The calling dialog is closed before the picker is shown, so the two never appear
                // together.
                this.dialog.dismiss();
                android.app.Dialog dialog = new android.app.Dialog(appsFragment.context, android.R.style.Theme_Translucent_NoTitleBar);
                dialog.setContentView(R.layout.apps_pop_screen);
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(0));
                    // -1 by -1 is MATCH_PARENT in both directions. The window becomes full screen
                    // with a transparent background and status bar, which is why the top padding
                    // below adds the status bar height.
                    dialog.getWindow().setLayout(-1, -1);
                    dialog.getWindow().getDecorView().setSystemUiVisibility(1280);
                    dialog.getWindow().addFlags(Integer.MIN_VALUE);
                    dialog.getWindow().setStatusBarColor(0);
                }
                final android.view.ViewGroup contentFrame = (android.view.ViewGroup) dialog.findViewById(R.id.popScreen);
                android.graphics.drawable.Drawable background = LauncherSettingsUtils.createCardBackground(appsFragment.context, 0, false);
                contentFrame.setBackground(background);
                // margin is one twentieth of the screen width, so 1080 px gives 54. Halves of it
                // (27 px in that case) are used for the smaller gaps.
                int margin = appsFragment.screenWidth / 20;
                int statusBarHeight = 0;
                // Looks up the platform status_bar_height dimension. If the id is not found,
                // statusBarHeight stays 0 and the top padding is just margin.
                int statusBarId = appsFragment.context.getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (statusBarId > 0) {
                    statusBarHeight = appsFragment.context.getResources().getDimensionPixelSize(statusBarId);
                }
                contentFrame.setPadding(margin, margin + statusBarHeight, margin, margin);
                android.widget.LinearLayout headerLayout = new android.widget.LinearLayout(appsFragment.context);
                headerLayout.setOrientation(android.widget.LinearLayout.VERTICAL);
                headerLayout.setPadding(0, 0, 0, 0);
                int headerId = android.view.View.generateViewId();
                headerLayout.setId(headerId);
                android.widget.TextView title = new android.widget.TextView(appsFragment.context);
                title.setText(R.string.add_apps);
                title.setTextColor(-1);
                title.setTextSize(22f);
                title.setTypeface(LauncherSettingsUtils.getAppTypeface(appsFragment.context), 1);
                title.setPadding(0, 0, 0, margin / 2);
                headerLayout.addView(title);
                android.widget.EditText search = new android.widget.EditText(appsFragment.context);
                search.setHint(appsFragment.getString(R.string.search));
                search.setHintTextColor(android.graphics.Color.parseColor("#80FFFFFF"));
                search.setTextColor(-1);
                search.setTypeface(LauncherSettingsUtils.getAppTypeface(appsFragment.context));
                search.setBackgroundResource(R.drawable.search_field_bg);
                // With the icon, the left padding makes room for the icon plus the 12 px drawable
                // padding; for margin 54 and a 48 px icon that is 114. A missing icon or any
                // exception falls back to padding without that room.
                try {
                    android.content.res.Resources res = appsFragment.context.getResources();
                    android.graphics.drawable.Drawable searchIcon = ResourcesCompat.getDrawable(res, R.drawable.ic_search_field, null);
                    if (searchIcon != null) {
                        searchIcon.setBounds(0, 0, searchIcon.getIntrinsicWidth(), searchIcon.getIntrinsicHeight());
                        search.setCompoundDrawables(searchIcon, null, null, null);
                        search.setCompoundDrawablePadding(12);
                        search.setPadding(margin + 12 + searchIcon.getIntrinsicWidth(), margin / 2, margin, margin / 2);
                    } else {
                        search.setPadding(margin, margin / 2, margin, margin / 2);
                    }
                } catch (Exception e) {
                    search.setPadding(margin, margin / 2, margin, margin / 2);
                }
                android.widget.LinearLayout.LayoutParams searchParams = new android.widget.LinearLayout.LayoutParams(-1, -2);
                searchParams.setMargins(0, 0, 0, margin / 2);
                search.setLayoutParams(searchParams);
                headerLayout.addView(search);
                // A width of 0 in ConstraintLayout means match constraints, so the header spans
                // from the parent's start to its end along the top (0 is the parent id).
                ConstraintLayout.LayoutParams headerParams = new ConstraintLayout.LayoutParams(0, -2);
                headerParams.topToTop = 0;
                headerParams.startToStart = 0;
                headerParams.endToEnd = 0;
                headerLayout.setLayoutParams(headerParams);
                contentFrame.addView(headerLayout);
                // The layout's own popHome list is taken out and replaced with a new RecyclerView
                // using the same id, so the new list can be constrained between header, save
                // button and sidebar. The layout must contain popHome inside a parent, or
                // removeView fails.
                RecyclerView oldList = (RecyclerView) dialog.findViewById(R.id.popHome);
                RecyclerView recyclerView = new RecyclerView(appsFragment.context, null);
                recyclerView.setId(R.id.popHome);
                recyclerView.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(appsFragment.context, 1, false));
                // Both ids are generated before their views exist so that the constraints can name
                // them. listId later goes to the save button and sidebarId to the alphabet view.
                int listId = android.view.View.generateViewId();
                int sidebarId = android.view.View.generateViewId();
                ConstraintLayout.LayoutParams listParams = new ConstraintLayout.LayoutParams(0, 0);
                listParams.topToBottom = headerId;
                listParams.bottomToTop = listId;
                listParams.startToStart = 0;
                listParams.endToStart = sidebarId;
                listParams.setMargins(0, margin / 2, 0, margin / 2);
                recyclerView.setLayoutParams(listParams);
                ((android.view.ViewGroup) oldList.getParent()).removeView(oldList);
                contentFrame.addView(recyclerView);
                // Entries without a user handle get the current one appended
                java.util.ArrayList innerApps = new java.util.ArrayList();
                for (String appData : (java.util.ArrayList<String>) this.apps) {
                    if (appData.split("//").length == 2) {
                        innerApps.add(new StringBuilder(appData).append("//").append(android.os.Process.myUserHandle().toString()).toString());
                    } else {
                        innerApps.add(appData);
                    }
                }
                // filteredApps and apps are separate copies of AllAppsFragment.appItems, so
                // sorting them with two comparator modes does not reorder the shared list.
                AppListAdapter appListAdapter = new AppListAdapter();
                appListAdapter.context = appsFragment.context;
                java.util.ArrayList allApps = AllAppsFragment.appItems;
                appListAdapter.filteredApps = new java.util.ArrayList(allApps);
                appListAdapter.apps = new java.util.ArrayList(allApps);
                // The same list object is passed to the save button's listener below, so what gets
                // saved is whatever this list holds when Save is tapped.
                appListAdapter.selectedKeys = innerApps;
                Collections.sort(appListAdapter.filteredApps, new ItemComparator(10));
                Collections.sort(appListAdapter.apps, new ItemComparator(11));
                recyclerView.setAdapter(appListAdapter);
                AlphabetIndexView alphabetIndexView = new AlphabetIndexView(appsFragment.context);
                alphabetIndexView.setId(sidebarId);
                alphabetIndexView.setOnAlphabetListener(new ProductCallback(appListAdapter, 14, recyclerView));
                // The sidebar is 6% of the screen width, truncated to an int, so 1080 px gives 64.
                int sidebarWidth = (int) (appsFragment.screenWidth * 0.06d);
                ConstraintLayout.LayoutParams alphabetParams = new ConstraintLayout.LayoutParams(sidebarWidth, 0);
                alphabetParams.topToBottom = headerId;
                alphabetParams.bottomToTop = listId;
                alphabetParams.endToEnd = 0;
                alphabetParams.setMargins(0, margin / 2, margin / 4, margin / 2);
                alphabetIndexView.setLayoutParams(alphabetParams);
                contentFrame.addView(alphabetIndexView);
                // Each change to the search text is passed on to appListAdapter.
                search.addTextChangedListener(new DispatchingTextWatcher(appListAdapter, 6));
                // The layout's optn view takes no space.
                dialog.findViewById(R.id.optn).setVisibility(android.view.View.GONE);
                android.widget.Button doneButton = new android.widget.Button(appsFragment.context);
                doneButton.setText(appsFragment.getString(R.string.save));
                doneButton.setId(listId);
                doneButton.setTextColor(-1);
                doneButton.setTypeface(LauncherSettingsUtils.getAppTypeface(appsFragment.context), 1);
                doneButton.setBackground(LauncherSettingsUtils.createCardBackground(appsFragment.context, 15, true));
                ConstraintLayout.LayoutParams doneParams = new ConstraintLayout.LayoutParams(0, -2);
                doneParams.bottomToBottom = 0;
                doneParams.startToStart = 0;
                doneParams.endToEnd = 0;
                // The list's bottom is tied to this button, and the button's top is tied to the
                // list. Together with the header this stacks header, list and button vertically,
                // and the button sits on the parent's bottom.
                doneParams.topToBottom = recyclerView.getId();
                doneParams.setMargins(0, margin / 2, 0, margin);
                doneButton.setLayoutParams(doneParams);
                // Gets action 2 and the innerApps list. The new picker dialog becomes dialog and
                // the original parentDialog is carried through, so a save closes both.
                doneButton.setOnClickListener(new FolderActionListener(appsFragment, innerApps, this.position, dialog, this.parentDialog));
                contentFrame.addView(doneButton);
                dialog.show();
                return;
            }
            case 1: {
                HomeAppsFragment homeAppsFragment = this.fragment;
                homeAppsFragment.getClass();
                this.dialog.dismiss();
                android.app.Dialog pickDialog = new android.app.Dialog(homeAppsFragment.context, android.R.style.Theme_Translucent_NoTitleBar);
                // The picker window is 85% by 60% of the display, so a 1080 by 2400 screen gives
                // 918 by 1440 px, and it is centred.
                int width = homeAppsFragment.context.getResources().getDisplayMetrics().widthPixels;
                int height = homeAppsFragment.context.getResources().getDisplayMetrics().heightPixels;
                android.widget.LinearLayout mainLayout = new android.widget.LinearLayout(homeAppsFragment.context);
                mainLayout.setOrientation(android.widget.LinearLayout.VERTICAL);
                mainLayout.setBackground(LauncherSettingsUtils.createCardBackground(homeAppsFragment.context, (width * 3) / 100, true));
                // One twentieth of the width, used as padding on all four sides and below the
                // title.
                final int padding = width / 20;
                mainLayout.setPadding(padding, padding, padding, padding);
                android.widget.TextView headerTitle = new android.widget.TextView(homeAppsFragment.context);
                headerTitle.setText("Select Category");
                headerTitle.setTextColor(-1);
                headerTitle.setTextSize(20f);
                headerTitle.setTypeface(homeAppsFragment.typeface, 1);
                headerTitle.setGravity(17);
                headerTitle.setPadding(0, 0, 0, padding);
                mainLayout.addView(headerTitle);
                RecyclerView recyclerView = new RecyclerView(homeAppsFragment.context, null);
                recyclerView.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(homeAppsFragment.context, 1, false));
                // Fixed category names. AppPickerAdapter receives them along with pickDialog,
                // position, the current entries and parentDialog, and it handles the choice.
                java.util.List appsList = java.util.Arrays.asList(new String[]{"Social", "Media", "Video", "Payment", "Games", "Shopping", "Kids", "Life style", "Music", "Photos", "Productivity", "Tools", "Google", "Business", "Communication", "Entertainment", "Transport", "Personalisation"});
                java.util.ArrayList currentApps = this.apps;
                recyclerView.setAdapter(new AppPickerAdapter(homeAppsFragment, appsList, pickDialog, this.position, currentApps, this.parentDialog));
                mainLayout.addView(recyclerView);
                pickDialog.setContentView(mainLayout);
                if (pickDialog.getWindow() != null) {
                    pickDialog.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(0));
                    pickDialog.getWindow().setLayout((int) (width * 0.85d), (int) (height * 0.6d));
                    pickDialog.getWindow().setGravity(17);
                    LauncherSettingsUtils.applyWindowFlags(pickDialog.getWindow());
                }
                pickDialog.show();
                return;
            }
            default: {
                HomeAppsFragment fragment = this.fragment;
                fragment.getClass();
                // Joins the entries with ",," and puts no separator after the last one, so
                // ["a","b"] gives "a,,b" and an empty list gives "".
                StringBuilder sb = new StringBuilder();
                int i = 0;
                while (true) {
                    java.util.ArrayList appEntries = this.apps;
                    if (i < appEntries.size()) {
                        sb.append((String) appEntries.get(i));
                        if (i < appEntries.size() - 1) {
                            sb.append(",,");
                        }
                        i++;
                    } else {
                        String newPkgList = sb.toString();
                        Context ctx = fragment.context;
                        HomePrefs listPrefs = new HomePrefs(ctx, 16);
                        // get(pos) below requires the saved list to have an entry at position.
                        java.util.ArrayList savedDockList = listPrefs.getList("home_apps_list");
                        int pos = this.position;
                        String[] dockData = HomeAppsFragment.folderParts((String) savedDockList.get(pos));
                        // Only the name is kept and the app list is replaced. An entry that is no
                        // folder (a free slot, a gone app's) is left as is and no refresh happens.
                        if (dockData.length >= 2) {
                            // For a folder named Work with entries a and b, this stores
                            // "TAG_FOLDER//Work//a,,b", and the fragment then reloads its items.
                            savedDockList.set(pos, "TAG_FOLDER//" + dockData[1] + "//" + newPkgList);
                            listPrefs.putList("home_apps_list", savedDockList);
                            fragment.refreshItems();
                        }
                        // Both dialogs are closed whether or not the entry was a folder.
                        this.dialog.dismiss();
                        this.parentDialog.dismiss();
                        Context context = fragment.context;
                        android.content.SharedPreferences prefs;
                        if (context != null) {
                            prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(context);
                            prefs.edit();
                        } else {
                            prefs = null;
                        }
                        // Re-reads home_apps_list from the default shared preferences as a JSON
                        // array of strings. A null context, the NOPREFSAVED marker for a missing
                        // key, or malformed JSON all leave savedList empty.
                        java.util.ArrayList savedList = new java.util.ArrayList();
                        if (prefs != null) {
                            String jsonEncoded = prefs.getString("home_apps_list", "NOPREFSAVED");
                            if (jsonEncoded.matches("NOPREFSAVED")) {
                                savedList = new java.util.ArrayList();
                            } else {
                                try {
                                    org.json.JSONArray array = new org.json.JSONArray(jsonEncoded);
                                    int i2 = 0;
                                    while (i2 < array.length()) {
                                        savedList.add(array.getString(i2));
                                        i2++;
                                    }
                                } catch (org.json.JSONException e2) {
                                    savedList = new java.util.ArrayList();
                                }
                            }
                        }
                        // The name is the second part, or "Folder" when the entry is no folder. An
                        // empty savedList makes get(pos) throw.
                        String[] folderParts = HomeAppsFragment.folderParts((String) savedList.get(pos));
                        String stripped = folderParts.length > 1 ? folderParts[1] : "Folder";
                        // sb.toString() gives the same joined text as newPkgList.
                        fragment.updateFolder(stripped, pos, sb.toString());
                        return;
                    }
                }
            }
        }
    }
}
