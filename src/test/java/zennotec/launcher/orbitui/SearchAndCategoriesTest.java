/*
 * Robolectric tests for the home pager's search page and categories page, run against fake apps
 * installed in both the package manager and LauncherApps. start() clears the static app caches,
 * installs APPS and builds MainActivity; homePage switches the pager and finds the page fragment
 * by tag. idle() pumps the main looper and waits on the app loader, category loaders and typing
 * timer, so assertions see finished loads. laidOut gives a RecyclerView a real size so view
 * holders exist to tap, and recordLaunches swaps the LauncherApps service for a proxy that records
 * launches instead of starting them. The tests share state through statics: controller and
 * fragment fields such as SearchFragment.searchInput.
 */
package zennotec.launcher.orbitui;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ILauncherApps;
import android.content.pm.IncrementalStatesInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherActivityInfoInternal;
import android.content.pm.LauncherApps;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.home.AllAppsFragment;
import app.home.HomePagerFragment;
import app.home.SearchFragment;
import categories.CategorySection;
import launcher.home.CategoryFragment;
import launcher.home.ReorderCallback;
import prefs.HomePrefs;
import zennotec.launcher.orbitui.ui.AppListLoader;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.customs.ActionTileFactory;
import zennotec.launcher.orbitui.ui.customs.RecentAppsFragment;

/** The home pager's search page (0) with its recent and new apps, and the categories page (2). */
@RunWith(RobolectricTestRunner.class)
public class SearchAndCategoriesTest {

    @After
    public void stopRequests() {
        // Called after every test so TestServer work from one test stops before the next begins.
        TestServer.stopRequests();
    }

    /**
     * Under Robolectric a LauncherActivityInfo's label falls back to its package name, so the search and
     * drawer lists show the packages; the package manager keeps the given labels.
     */
    static final String[][] APPS = {{"com.android.calculator2", "Calculator"}, {"com.android.camera2", "Camera"},
            {"com.android.deskclock", "Clock"}, {"music.calm", "Music Calm"}};

    /** Installs launchable test apps in the package manager and the launcher-apps service. */
    static void installApps(String[][] apps) {
        Context context = RuntimeEnvironment.getApplication();
        LauncherApps launcherApps = context.getSystemService(LauncherApps.class);
        for (String[] app : apps) {
            // Each app has a single launcher activity named after the package plus ".Main", the
            // class name that the launch and recent-entry assertions expect.
            ActivityInfo activity = new ActivityInfo();
            activity.packageName = app[0];
            activity.name = app[0] + ".Main";
            activity.nonLocalizedLabel = app[1];
            activity.applicationInfo = new ApplicationInfo();
            activity.applicationInfo.packageName = app[0];
            activity.applicationInfo.nonLocalizedLabel = app[1];
            PackageInfo info = new PackageInfo();
            info.packageName = app[0];
            info.applicationInfo = activity.applicationInfo;
            // Installing the PackageInfo lets the package manager report the given labels.
            shadowOf(context.getPackageManager()).installPackage(info);
            ResolveInfo resolve = new ResolveInfo();
            resolve.activityInfo = activity;
            // Makes the package's launcher activity resolvable through a MAIN/LAUNCHER intent
            // aimed at that package.
            shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                    .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app[0]), resolve);
            // LauncherActivityInfo's constructor that takes a LauncherActivityInfoInternal is not
            // callable from app code, so it is invoked by reflection.
            LauncherActivityInfo launcherInfo = ReflectionHelpers.callConstructor(LauncherActivityInfo.class,
                    ClassParameter.from(Context.class, context),
                    ClassParameter.from(LauncherActivityInfoInternal.class, new LauncherActivityInfoInternal(
                            activity, new IncrementalStatesInfo(false, 1f, 0L), Process.myUserHandle())));
            // Registers the activity with the shadow LauncherApps under this process's user.
            shadowOf(launcherApps).addActivity(Process.myUserHandle(), launcherInfo);
        }
    }

    /** Records the activities the launcher-apps service is asked to start (Robolectric's own starts none). */
    static List<ComponentName> recordLaunches(Context context) {
        LauncherApps launcherApps = context.getSystemService(LauncherApps.class);
        // Keeps the current service so that calls other than launches still reach it.
        Object service = ReflectionHelpers.getField(launcherApps, "mService");
        List<ComponentName> started = new ArrayList<>();
        // A dynamic proxy that implements ILauncherApps stands in for the service.
        Object recorder = Proxy.newProxyInstance(ILauncherApps.class.getClassLoader(),
                new Class<?>[] {ILauncherApps.class}, (proxy, method, args) -> {
                    if (method.getName().equals("startActivityAsUser")) {
                        // Every ComponentName argument is recorded and nothing is started; the
                        // list is live, so launches made later in the test show up in it.
                        for (Object arg : args) if (arg instanceof ComponentName) started.add((ComponentName) arg);
                        return null;
                    }
                    // Any other call is forwarded to the old service; with no service it returns
                    // null.
                    return service == null ? null : method.invoke(service, args);
                });
        ReflectionHelpers.setField(launcherApps, "mService", recorder);
        return started;
    }

    /**
     * The controller from the latest start(), used for lifecycle steps and by idle() to reach the
     * fragments; until then it is null, and idle() skips the fragment drains.
     */
    static ActivityController<MainActivity> controller;

    static MainActivity start() {
        // Clears static app lists and the package receiver so this test loads the freshly
        // installed apps rather than a list cached by an earlier test.
        AllAppsFragment.appItems = null;
        AllAppsFragment.packageReceiver = null;
        AppListLoader.cachedApps = null;
        installApps(APPS);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller.get();
    }

    /**
     * Runs the main looper and, after each step, waits for the background work it queued: the search
     * page's typing timer (its refresh runs 150 ms after the last key), the app list and category loads.
     */
    static void idle() {
        // Six rounds, because work finished in one step can queue more: a finished app load posts
        // to the main thread, which can start a category load.
        for (int i = 0; i < 6; i++) {
            ShadowLooper.idleMainLooper(100, MILLISECONDS);
            drain(AppListLoader.executor);
            if (controller == null) continue;
            for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
                if (!(f instanceof HomePagerFragment)) continue;
                for (Fragment page : f.getChildFragmentManager().getFragments()) {
                    if (page instanceof CategoryFragment) drain(((CategoryFragment) page).executor);
                    // The timer is null until the search page schedules something, so only an
                    // existing timer is drained.
                    if (page instanceof SearchFragment && ((SearchFragment) page).timer != null) drain(((SearchFragment) page).timer);
                }
            }
        }
        // A final idle runs whatever the last drain posted to the main thread.
        ShadowLooper.idleMainLooper();
    }

    /** Returns once the single-thread executor has run what was queued before this call. */
    private static void drain(java.util.concurrent.ExecutorService executor) {
        // A shut-down executor would reject submit, so there is nothing to wait for.
        if (executor.isShutdown()) return;
        try {
            // The executor runs its tasks in order on one thread, so once this empty task
            // completes, everything submitted before it has run. Waiting is capped at 30 s.
            executor.submit(() -> { }).get(30, java.util.concurrent.TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Returns once the timer has run a task due 150 ms or less from now (a cancelled timer runs none). */
    private static void drain(java.util.Timer timer) {
        java.util.concurrent.CountDownLatch ran = new java.util.concurrent.CountDownLatch(1);
        try {
            // java.util.Timer runs its tasks on one thread in order of due time, so this task at
            // 151 ms runs after a refresh due within 150 ms.
            timer.schedule(new java.util.TimerTask() {
                @Override
                public void run() {
                    ran.countDown();
                }
            }, 151);
            // The await fails the test if the marker has not run within 30 s.
            assertTrue(ran.await(30, java.util.concurrent.TimeUnit.SECONDS));
        } catch (IllegalStateException cancelled) {
            // nothing is pending
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static HomePagerFragment homePager(MainActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Returns the first HomePagerFragment attached to the activity; the assertion below
            // fires if there is none.
            if (f instanceof HomePagerFragment) return (HomePagerFragment) f;
        }
        throw new AssertionError("no home pager");
    }

    static <T extends Fragment> T homePage(MainActivity activity, int page) {
        HomePagerFragment home = homePager(activity);
        // false switches the page without a smooth scroll, so the page is in place after idle().
        home.pager.setCurrentItem(page, false);
        idle();
        @SuppressWarnings("unchecked")
        T fragment = (T) home.getChildFragmentManager().findFragmentByTag("f" + page);
        assertNotNull(fragment);
        return fragment;
    }

    static RecyclerView laidOut(RecyclerView list) {
        // An exact 1080×2400 measure and layout makes the RecyclerView bind and attach view
        // holders, which findViewHolderForAdapterPosition needs. The list is returned so calls can
        // be chained.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2400);
        return list;
    }

    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // Down and up at (1,1), 50 ms apart, well under the long-press timeout. View posts the
        // click it detects, so callers idle() afterwards.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void searchFiltersAppsLaunchesAResultAndRecordsItAsRecent() {
        MainActivity activity = start();
        SearchFragment search = homePage(activity, 0);
        // Typing goes through the static input, which schedules the search page's refresh; idle()
        // waits for it.
        SearchFragment.searchInput.setText("m");
        idle();
        assertEquals(View.GONE, search.recentFragmentContainer.getVisibility());
        assertTrue(search.resultsList.isShown());
        // Prefix matches first, then (fewer than 4) the labels containing the text.
        assertEquals(4, search.resultsList.getAdapter().getItemCount());
        // Labels fall back to package names, so "m" starts only music.calm. The three com.android
        // packages follow because "com" contains an m, with calculator2 first.
        assertEquals("music.calm", search.suggestions.get(0).packageName);
        assertEquals("com.android.calculator2", search.suggestions.get(1).packageName);

        // Launches are recorded only from this point, so the list holds just the tapped result.
        List<ComponentName> launched = recordLaunches(activity);
        RecyclerView results = search.resultsList;
        laidOut(results);
        tap(results.findViewHolderForAdapterPosition(0).itemView);
        idle();
        assertEquals(Arrays.asList(new ComponentName("music.calm", "music.calm.Main")), launched);
        // Recent entries are stored as package//class//user; the newest is at index 0.
        assertTrue(new HomePrefs(activity, 16).getStringList("RECENT_APPS").get(0).startsWith("music.calm//music.calm.Main//"));

        // Empty text hides the results again and brings the recents back.
        SearchFragment.searchInput.setText("");
        idle();
        assertEquals(View.VISIBLE, search.recentFragmentContainer.getVisibility());
        assertEquals(View.GONE, search.resultsContainer.getVisibility());
    }

    @Test
    public void noResultsPanelShowsOnlyWhenNothingMatches() {
        SearchFragment search = homePage(start(), 0);
        // "zzq" occurs in no label, so the empty-results panel shows; any match hides it again.
        SearchFragment.searchInput.setText("zzq");
        idle();
        assertEquals(View.VISIBLE, search.noResultsLayout.getVisibility());
        SearchFragment.searchInput.setText("m");
        idle();
        assertEquals(View.GONE, search.noResultsLayout.getVisibility());
    }

    @Test
    public void searchResultsStayHiddenWhenSuggestionsAreOff() {
        // commit() writes synchronously, so the page sees suggestions switched off when it starts.
        MainActivity.getSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("isSearchSugEnabled", "no").commit();
        SearchFragment search = homePage(start(), 0);
        SearchFragment.searchInput.setText("m");
        idle();
        // The matches are still computed (four for "m") but the list stays hidden.
        assertEquals(4, search.suggestions.size());
        assertFalse(search.resultsList.isShown());
    }

    @Test
    public void comingBackOnTheSearchPageReturnsToTheCentreAndClearsTheText() {
        MainActivity activity = start();
        homePage(activity, 0);
        SearchFragment.searchInput.setText("cam");
        // A full trip to the background and back, with text left in the search field.
        controller.pause().stop().restart().start().resume();
        idle();
        assertEquals(1, homePager(activity).pager.getCurrentItem());
        assertEquals("", SearchFragment.searchInput.getText().toString());
    }

    @Test
    public void longPressOnASearchResultOpensTheAppPopup() {
        SearchFragment search = homePage(start(), 0);
        // "music" matches only music.calm, so it is result 0.
        SearchFragment.searchInput.setText("music");
        idle();
        RecyclerView results = search.resultsList;
        laidOut(results);
        long now = SystemClock.uptimeMillis();
        // A press with no release; idling 1000 ms lets the long-press timeout run out and fire the
        // long press.
        results.findViewHolderForAdapterPosition(0).itemView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ShadowLooper.idleMainLooper(1000, MILLISECONDS);
        assertTrue(ActionTileFactory.popupWindow.isShowing());
        // The pressed result's package is what the popup works from.
        assertEquals("music.calm", SearchFragment.queryText);
    }

    @Test
    public void searchPageMicOpensTheVoiceAssistant() {
        ResolveInfo assistant = new ResolveInfo();
        assistant.activityInfo = new ActivityInfo();
        assistant.activityInfo.packageName = "assistant.app";
        assistant.activityInfo.name = "assistant.app.Voice";
        assistant.activityInfo.applicationInfo = new ApplicationInfo();
        assistant.activityInfo.applicationInfo.packageName = "assistant.app";
        // A resolvable VOICE_ASSIST activity is registered before start() so the page has
        // somewhere to send the intent.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent("android.intent.action.VOICE_ASSIST"), assistant);
        MainActivity activity = start();
        SearchFragment search = homePage(activity, 0);
        // On this page closeIcon is the mic, and clicking it starts the voice assist action.
        search.closeIcon.performClick();
        idle();
        assertEquals("android.intent.action.VOICE_ASSIST", shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void searchPageButtonsGoBackOpenTheDrawerAndTheShortcutPicker() {
        MainActivity activity = start();
        SearchFragment search = homePage(activity, 0);
        search.firstAction.performClick();
        idle();
        // firstAction moves MainActivity's outer pager to page 2.
        assertEquals(2, MainActivity.viewPager.getCurrentItem());
        // Reset to page 1 so the later assertions start from a known page.
        MainActivity.viewPager.setCurrentItem(1, false);
        search.thirdAction.performClick();
        idle();
        assertEquals("zennotec.launcher.orbitui.ui.activities.ShortcutPickerActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        search.backButton.performClick();
        idle();
        // backButton returns the home pager to its centre page, 1.
        assertEquals(1, homePager(activity).pager.getCurrentItem());
    }

    @Test
    public void recentAndNewAppsShowOnTheSearchPage() {
        Context context = RuntimeEnvironment.getApplication();
        // One installed app and one uninstalled package, each as package//class//user.
        new HomePrefs(context, 16).putList("RECENT_APPS", new ArrayList<>(Arrays.asList(
                "com.android.deskclock//com.android.deskclock.Main//" + Process.myUserHandle(),
                "gone.app//gone.app.Main//" + Process.myUserHandle())));
        MainActivity activity = start();
        homePage(activity, 0);
        // The recents load only when this local broadcast arrives.
        LocalBroadcastManager.getInstance(activity)
                .sendBroadcast(new Intent("RELOAD_RECENT_FRAGMENT"));
        idle();
        assertEquals(View.VISIBLE, RecentAppsFragment.recentSection.getVisibility());
        // The uninstalled entry is left out; the one installed shows with its label.
        assertEquals(1, RecentAppsFragment.recentAppsFlow.getChildCount());
        // describe flattens the section's text, so the label can be found wherever it sits in the
        // flow.
        assertTrue(describe(RecentAppsFragment.recentAppsFlow).contains("Clock"));
        assertEquals(View.VISIBLE, RecentAppsFragment.newAppsSection.getVisibility());
        // All four installed apps show as new.
        assertEquals(4, RecentAppsFragment.newAppsFlow.getChildCount());
    }

    @Test
    public void categoriesPageShowsTheDefaultsAndAddsACategory() {
        MainActivity activity = start();
        CategoryFragment categories = homePage(activity, 2);
        // Fifteen categories exist on a fresh start.
        assertEquals(15, categories.adapter.getItemCount());
        CategorySection utilities = section(categories, "Utilities");
        // Both test utility apps land in Utilities, calculator before clock.
        assertEquals("com.android.calculator2", utilities.apps.get(0).packageName);
        assertEquals("com.android.deskclock", utilities.apps.get(1).packageName);

        categories.addButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Tools");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(16, categories.adapter.getItemCount());
        // A category is stored as its name with the CAT_NAME// prefix in MAIN_CAT_LIST.
        assertTrue(new HomePrefs(activity, 16).getList("MAIN_CAT_LIST").contains("CAT_NAME//Tools"));
    }

    @Test
    public void categoryAppsAreChosenInTheEditorAndLaunchFromTheCategory() {
        MainActivity activity = start();
        CategoryFragment categories = homePage(activity, 2);
        // The variable named tools holds the Travel section.
        CategorySection tools = section(categories, "Travel");
        categories.adapter.openCategory(tools);
        Dialog shown = ShadowDialog.getLatestDialog();
        // The category dialog's edit button opens the app chooser.
        shown.findViewById(R.id.cat_dialog_edit).performClick();
        idle();
        Dialog chooser = ShadowDialog.getLatestDialog();
        RecyclerView list = chooser.findViewById(R.id.chooser_list);
        laidOut(list);
        // The chooser lists every installed app, and position 3 holds music.calm.
        assertEquals(4, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.chooser_app_check).performClick();
        chooser.findViewById(R.id.chooser_save).performClick();
        idle();
        ArrayList<String> stored = new HomePrefs(activity, 16).getList("MAIN_CAT_LIST");
        // A category's apps are stored in the entry that follows its name, as APP_PACK// with
        // fields joined by ##.
        assertEquals("APP_PACK//music.calm##music.calm.Main##" + Process.myUserHandle(),
                stored.get(stored.indexOf("CAT_NAME//Travel") + 1));

        // Fetched again, because the adapter builds new sections after a save.
        CategorySection travel = section(categories, "Travel");
        assertEquals(1, travel.apps.size());
        List<ComponentName> launched = recordLaunches(activity);
        categories.adapter.openCategory(travel);
        RecyclerView apps = ShadowDialog.getLatestDialog().findViewById(R.id.cat_dialog_list);
        laidOut(apps);
        // The tap is on the app's container inside the category dialog's list.
        apps.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cat_app_container).performClick();
        idle();
        assertEquals(Arrays.asList(new ComponentName("music.calm", "music.calm.Main")), launched);
    }

    @Test
    public void categoriesAreRemovedInEditModeReorderedAndReset() {
        MainActivity activity = start();
        CategoryFragment categories = homePage(activity, 2);
        RecyclerView grid = categories.recycler;
        laidOut(grid);
        // A long press on a section turns on selection mode.
        grid.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        assertTrue(categories.isSelectionMode());
        // Laid out again because the mode change rebinds the items with their remove buttons.
        laidOut(grid);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cat_remove).performClick();
        idle();
        assertEquals(14, categories.adapter.getItemCount());
        // Removing the section at position 0 deletes Social from storage.
        assertFalse(new HomePrefs(activity, 16).getList("MAIN_CAT_LIST").contains("CAT_NAME//Social"));
        // A plain tap while selecting leaves selection mode.
        laidOut(grid).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertFalse(categories.isSelectionMode());

        laidOut(grid);
        // The drag helper is driven directly: onMove moves the section at 0 onto 1, and clearView,
        // which ends a drag, saves the new order.
        ReorderCallback reorder = new ReorderCallback(categories);
        RecyclerView.ViewHolder first = grid.findViewHolderForAdapterPosition(0);
        reorder.onMove(grid, first, grid.findViewHolderForAdapterPosition(1));
        reorder.clearView(grid, first);
        ArrayList<String> stored = new HomePrefs(activity, 16).getList("MAIN_CAT_LIST");
        // After the move the stored list has Photography ahead of Communication.
        assertTrue(stored.indexOf("CAT_NAME//Photography") < stored.indexOf("CAT_NAME//Communication"));

        categories.title.performClick();
        // The title opens a reset dialog whose positive button restores the defaults, Social first
        // again.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(15, categories.adapter.getItemCount());
        assertEquals("Social", categories.adapter.sections.get(0).name);
    }

    static CategorySection section(CategoryFragment categories, String name) {
        // Returns the first section with exactly this name, or fails the test if none has it.
        for (CategorySection s : categories.adapter.sections) {
            if (s.name.equals(name)) return s;
        }
        throw new AssertionError("no category " + name);
    }

    static String describe(View view) {
        StringBuilder out = new StringBuilder();
        // Walks the tree depth first and appends each TextView's text followed by '|', so a
        // contains check finds a label anywhere below the view.
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(describe(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
