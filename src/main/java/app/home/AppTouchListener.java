/*
 * Handles touches on app rows for two lists: the all-apps grid (mode 0) and search results (any
 * other mode). Each event first writes the touched app's package, class, user handle, position and
 * container into static fields of AllAppsFragment or SearchFragment. A down event posts that
 * fragment's long-press task after longPressTimeout. A release within 600 ms removes the task and
 * launches the app. Moving more than 25 px on either axis, or a cancel, removes the task. Every
 * event is consumed.
 */
package app.home;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import zennotec.launcher.orbitui.ui.AppListLoader;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import zennotec.launcher.orbitui.ui.customs.AppLauncher;

import androidx.recyclerview.widget.RecyclerView;

import prefs.HomePrefs;

import java.util.ArrayList;

public final class AppTouchListener implements View.OnTouchListener {
    /**
     * 0 selects the all-apps branch, which uses AppViewHolder and AppListAdapter2. Any other value
     * selects the search branch, which uses SearchViewHolder and AppListAdapter4.
     */
    public final int mode;

    public final RecyclerView.Adapter adapter;

    public final AppListLoader appInfo;

    public final int position;

    public final RecyclerView.ViewHolder holder;

    public AppTouchListener(RecyclerView.Adapter adapter, AppListLoader appInfo, int position, RecyclerView.ViewHolder holder, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.appInfo = appInfo;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final boolean onTouch(final View v, MotionEvent event) {
        final RecyclerView.Adapter adapter = this.adapter;
        final RecyclerView.ViewHolder holder = this.holder;
        final int position = this.position;
        final AppListLoader appInfo = this.appInfo;
        switch (mode) {
            case 0: {
                // Written on every event, before the action is checked, so these static fields
                // always describe the row touched last.
                AllAppsFragment.pendingQuery = appInfo.packageName;
                AllAppsFragment.pendingCategory = appInfo.className;
                AllAppsFragment.lastQuery = appInfo.userHandle + "";

                AllAppsFragment.pendingIndex = position;

                AppViewHolder appHolder = (AppViewHolder) holder;

                AllAppsFragment.headerLayout = appHolder.container;

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    AllAppsFragment.lastReloadTime = System.currentTimeMillis();

                    AllAppsFragment.isReloading = true;

                    // Presses the row down to 95% of its size; the up, move and cancel paths
                    // animate it back to full size.
                    AllAppsFragment.animateScale(appHolder.container, 1.0f, 0.95f, 1.0f, 0.95f);

                    // The settings and DIY shortcuts get no delayed task, and any task already
                    // queued is removed.
                    if (appInfo.isSettingsShortcut || appInfo.isDiyShortcut) {
                        AllAppsFragment.handler.removeCallbacks(AllAppsFragment.reloadTask);
                    } else {
                        // Entries that are not shortcuts post reloadTask to run after
                        // longPressTimeout; a later up, move or cancel event can remove it first.
                        if (AllAppsFragment.isReloading) {
                            AllAppsFragment.isReloading = false;

                            AllAppsFragment.handler.postDelayed(
                                    AllAppsFragment.reloadTask, LauncherSettingsUtils.longPressTimeout);
                        }
                    }

                    // translationStart keeps the raw Y and translationEnd the raw X of the down
                    // point, for the move check below.
                    AllAppsFragment.translationStart = event.getRawY();
                    AllAppsFragment.translationEnd = event.getRawX();
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    AllAppsFragment.isReloading = false;

                    // A short press launches the app instead of waiting for the long press.
                    if (System.currentTimeMillis() - AllAppsFragment.lastReloadTime < 600) {
                        // Example: down at 1000 ms and up at 1400 ms is under 600 ms, so the
                        // pending task is removed and the app launches. A longer hold only
                        // restores the scale.
                        AllAppsFragment.handler.removeCallbacks(AllAppsFragment.reloadTask);

                        AllAppsFragment.animateScale(appHolder.container, 0.95f, 1.0f, 0.95f, 1.0f);

                        AppListAdapter2 adap1 = (AppListAdapter2) adapter;

                        // Launches with the adapter's context, the entry's package, class and user
                        // handle, and the touched view.
                        AppLauncher.launch(adap1.context, appInfo.packageName, appInfo.className, appInfo.userHandle, v);
                    }

                    AllAppsFragment.animateScale(appHolder.container, 0.95f, 1.0f, 0.95f, 1.0f);
                }

                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // The tolerance is 25 raw pixels per axis from the down point. With a down X
                    // of 300, a move to 326 cancels the pending task but 324 does not. Y is
                    // checked only while X stays inside.
                    float currentX = event.getRawX();
                    float currentY = event.getRawY();

                    // Moving the finger too far cancels the pending long press.
                    if (currentX > AllAppsFragment.translationEnd + 25
                            || currentX < AllAppsFragment.translationEnd - 25) {
                        AllAppsFragment.handler.removeCallbacks(AllAppsFragment.reloadTask);

                        AllAppsFragment.animateScale(appHolder.container, 0.95f, 1.0f, 0.95f, 1.0f);
                    } else {
                        if (currentY > AllAppsFragment.translationStart + 25
                                || currentY < AllAppsFragment.translationStart - 25) {
                            AllAppsFragment.handler.removeCallbacks(AllAppsFragment.reloadTask);

                            AllAppsFragment.animateScale(appHolder.container, 0.95f, 1.0f, 0.95f, 1.0f);
                        }
                    }
                }

                // A cancel removes the pending task and restores the scale, just as a long move
                // does.
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    AllAppsFragment.handler.removeCallbacks(AllAppsFragment.reloadTask);

                    AllAppsFragment.animateScale(appHolder.container, 0.95f, 1.0f, 0.95f, 1.0f);
                }

                // Returning true consumes every event, so the row receives the whole gesture
                // sequence.
                return true;
            }
            default: {
                SearchFragment.queryText = appInfo.packageName;
                SearchFragment.lastQueryText = appInfo.className;
                SearchFragment.pendingQueryText = appInfo.userHandle + "";

                SearchFragment.lastState = position;

                SearchViewHolder searchHolder = (SearchViewHolder) holder;

                SearchFragment.recentContainer = searchHolder.container;

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    SearchFragment.lastUpdateTime = System.currentTimeMillis();

                    // Unlike mode 0, every entry posts searchRunnable here, with no shortcut
                    // check.
                    SearchFragment.handler.postDelayed(
                            SearchFragment.searchRunnable, LauncherSettingsUtils.longPressTimeout);

                    // startX keeps the raw Y and startY the raw X; the move check below compares
                    // against them the same way.
                    SearchFragment.startX = event.getRawY();
                    SearchFragment.startY = event.getRawX();
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Same 600 ms cut-off as mode 0: a quicker release removes searchRunnable,
                    // restores the container's alpha and launches.
                    if (System.currentTimeMillis() - SearchFragment.lastUpdateTime < 600) {
                        SearchFragment.handler.removeCallbacks(SearchFragment.searchRunnable);

                        searchHolder.container.setAlpha(1.0f);

                        AppListAdapter4 adap1 = (AppListAdapter4) adapter;

                        Activity act = adap1.fragment.getActivity();

                        if (act != null) {
                            // The search field loses focus and the soft keyboard is hidden before
                            // the launch. When nothing has focus, a new View supplies the window
                            // token.
                            if (SearchFragment.searchInput != null) {
                                SearchFragment.searchInput.clearFocus();

                                InputMethodManager imm =
                                        (InputMethodManager)
                                                adap1.fragment
                                                        .getActivity()
                                                        .getSystemService(Context.INPUT_METHOD_SERVICE);

                                View he = adap1.fragment.getActivity().getCurrentFocus();
                                if (he == null) he = new View(adap1.fragment.getActivity());
                                if (imm != null) {
                                    imm.hideSoftInputFromWindow(he.getWindowToken(), 0);
                                }
                            }
                        }

                        // The recent-app key joins the package, class and user handle text with
                        // "//", in the form pkg//cls//user.
                        String newQuery = SearchFragment.queryText
                                + "//"
                                + SearchFragment.lastQueryText
                                + "//"
                                + SearchFragment.pendingQueryText;

                        HomePrefs prefs = new HomePrefs(adap1.context, 16);

                        ArrayList<String> recentApps = prefs.getStringList("RECENT_APPS");

                        // Move the launched app to the end of the recent list.
                        if (recentApps.contains(newQuery)) {
                            // Removing and then appending keeps each key in the list once, at the
                            // end.
                            recentApps.remove(newQuery);
                        }

                        recentApps.add(newQuery);

                        prefs.putStringList("RECENT_APPS", recentApps);

                        // Launches from the fragment's activity, with the row container as the
                        // source view.
                        AppLauncher.launch(
                                adap1.fragment.getActivity(),
                                SearchFragment.queryText,
                                SearchFragment.lastQueryText,
                                appInfo.userHandle,
                                searchHolder.container);
                    }
                }

                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (event.getRawX() > SearchFragment.startY + 25
                            || event.getRawX() < SearchFragment.startY - 25) {
                        SearchFragment.handler.removeCallbacks(SearchFragment.searchRunnable);
                    } else {
                        if (event.getRawY() > SearchFragment.startX + 25
                                || event.getRawY() < SearchFragment.startX - 25) {
                            SearchFragment.handler.removeCallbacks(SearchFragment.searchRunnable);
                        }
                    }
                }

                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // A cancel only removes searchRunnable; this branch changes no scale.
                    SearchFragment.handler.removeCallbacks(SearchFragment.searchRunnable);
                }

                return true;
            }
        }
    }
}
