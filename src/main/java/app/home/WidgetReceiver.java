/*
 * Receives broadcasts for a SearchFragment, with the behaviour chosen by mode. Mode 0 posts
 * ActionRunnable 25 to the UI thread when an adapter and activity exist. Mode 1 restyles the views
 * when the fragment is attached with a view. Mode 2 reapplies the typeface, redraws the search
 * border under the default theme and rebuilds the app list without hidden apps. Every other mode
 * calls notifyDataSetChanged on the current adapter.
 */
package app.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;

import app.actions.ActionRunnable;
import zennotec.launcher.orbitui.themes.ThemeManager;
import zennotec.launcher.orbitui.ui.AppListLoader;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;

public final class WidgetReceiver extends BroadcastReceiver {
    public final int mode;
    public final SearchFragment fragment;

    public WidgetReceiver(SearchFragment fragment, int i) {
        this.mode = i;
        this.fragment = fragment;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        switch (this.mode) {
            case 0:
                SearchFragment searchFragment = this.fragment;
                if (searchFragment.adapter != null && searchFragment.getActivity() != null) {
                    searchFragment.getActivity().runOnUiThread(new ActionRunnable(this, 25));
                    return;
                }
                return;
            case 1:
                SearchFragment attachedFragment = this.fragment;
                if (attachedFragment.isAdded() && context != null && attachedFragment.getView() != null) {
                    attachedFragment.styleViews(null);
                    return;
                }
                return;
            case 2:
                SearchFragment themedFragment = this.fragment;
                // Typefaces are applied only when the static searchInput exists. The label fields
                // are then used without null checks, so they must already be bound.
                if (SearchFragment.searchInput != null) {
                    Typeface appTypeface = LauncherSettingsUtils.getAppTypeface(context);
                    themedFragment.typeface = appTypeface;
                    SearchFragment.searchInput.setTypeface(appTypeface);
                    themedFragment.firstLabel.setTypeface(themedFragment.typeface);
                    themedFragment.secondLabel.setTypeface(themedFragment.typeface);
                    themedFragment.thirdLabel.setTypeface(themedFragment.typeface);
                    themedFragment.sectionTitle.setTypeface(themedFragment.typeface);
                    themedFragment.noResultsText.setTypeface(themedFragment.typeface);
                    themedFragment.suggestionsTitle.setTypeface(themedFragment.typeface);
                }
                if (!ThemeManager.getInstance(context).isCustomThemeActive() && SearchFragment.searchContainer != null) {
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    // Stroke width is 1/200 of the screen width and corner radius is 10%, both
                    // with integer division. For example, a width of 1080 gives a 5 px stroke and
                    // a 108 px radius.
                    gradientDrawable.setStroke(themedFragment.screenWidth / 200, LauncherSettingsUtils.getThemeColor1(context));
                    gradientDrawable.setCornerRadius((themedFragment.screenWidth * 10) / 100);
                    SearchFragment.searchContainer.setBackground(gradientDrawable);
                }
                // Rebuild the app list without the hidden apps
                ArrayList results = themedFragment.suggestions;
                if (results != null) {
                    results.clear();
                    ArrayList visibleApps = themedFragment.apps;
                    if (visibleApps != null) {
                        visibleApps.clear();
                        ArrayList allApps = AllAppsFragment.appItems;
                        if (allApps != null) {
                            themedFragment.apps.addAll(allApps);
                            ArrayList hiddenApps = new ArrayList();
                            hiddenApps.addAll(LauncherSettingsUtils.getHiddenAppsList(context));
                            // Each hidden package name scans the whole list and removes every
                            // case-insensitive match, so duplicate entries are all dropped.
                            for (int i = 0; i < hiddenApps.size(); i++) {
                                Iterator it = themedFragment.apps.iterator();
                                while (it.hasNext()) {
                                    if (((AppListLoader) it.next()).packageName.equalsIgnoreCase((String) hiddenApps.get(i))) {
                                        it.remove();
                                    }
                                }
                            }
                            // The old adapter is detached first. The new AppListAdapter4 is built
                            // over suggestions, which was cleared above, and becomes the
                            // fragment's adapter.
                            themedFragment.resultsList.setAdapter(null);
                            AppListAdapter4 appListAdapter4 = new AppListAdapter4(themedFragment, context, themedFragment.suggestions, LauncherSettingsUtils.isTextOnlyMode(context));
                            themedFragment.adapter = appListAdapter4;
                            themedFragment.resultsList.setAdapter(appListAdapter4);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                // Refreshes whatever adapter the fragment currently holds; nothing happens if
                // there is none.
                RecyclerView.Adapter listAdapter = this.fragment.adapter;
                if (listAdapter != null) {
                    listAdapter.notifyDataSetChanged();
                    return;
                }
                return;
        }
    }
}
