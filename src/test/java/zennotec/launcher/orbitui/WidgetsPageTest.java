/*
 * Exercises the launcher's widget page under Robolectric. Each test registers fake providers and
 * bound ids on the shadow AppWidgetManager held by MyApplication and writes the page's stored list
 * through HomePrefs. It then builds MainActivity and takes the WidgetPageFragment once its delayed
 * load has run. Stored entries are strings such as "TAG_WIDGET//7//large": a tag, the widget id
 * and an optional size. Actions go through the page's buttons, its popup menu, the picker dialog
 * and activity results. Outcomes are read back from the stored list, the adapter and view
 * visibility.
 */
package zennotec.launcher.orbitui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAppWidgetHost;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static java.util.concurrent.TimeUnit.MILLISECONDS;

import app.home.WidgetPageFragment;
import prefs.HomePrefs;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.MyApplication;

/** The widgets page (main pager page 0): hosted widgets, the picker, edit mode and refresh. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsPageTest {

    @After
    public void stopRequests() {
        // Stops TestServer's pending requests after each test so none reach the next one.
        TestServer.stopRequests();
    }

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set by openWidgetsPage; the bind and configure tests read started activities from it and
     * feed results back through it.
     */
    private MainActivity activity;

    @Before
    public void resetStatics() {
        // Both are static fields, so without this a previous test's popup state would carry over.
        WidgetPageFragment.popupShowing = false;
        WidgetPageFragment.popupWindow = null;
    }

    private AppWidgetProviderInfo provider(String cls, boolean configure) {
        // Builds a provider in package com.example.clock and registers it as installed; cls is
        // used both as the class name and as the label.
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName("com.example.clock", "com.example.clock." + cls);
        info.providerInfo = new android.content.pm.ActivityInfo();
        info.providerInfo.packageName = info.provider.getPackageName();
        info.providerInfo.name = info.provider.getClassName();
        // An empty cls gives an empty label, which one test relies on.
        info.providerInfo.nonLocalizedLabel = cls;
        info.providerInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        info.providerInfo.applicationInfo.packageName = info.provider.getPackageName();
        info.minWidth = 110;
        info.minHeight = 110;
        // Only providers with a configure activity send the add through pendingWidgetId and the
        // result for request 2024.
        if (configure) {
            info.configure = new ComponentName("com.example.clock", "com.example.clock.Configure");
        }
        shadowOf(MyApplication.appWidgetManager).addInstalledProvider(info);
        return info;
    }

    private void bind(int id, AppWidgetProviderInfo info) {
        // Marks the id as bound to info so the page's host can build a view for it.
        shadowOf(MyApplication.appWidgetManager).addBoundWidget(id, info);
    }

    private void storeList(String... entries) {
        // Replaces the whole widget_page list; storedList reads the same list back, so assertions
        // see what the page saved.
        new HomePrefs(context, 16).putList("widget_page", new ArrayList<>(Arrays.asList(entries)));
    }

    private ArrayList<String> storedList() {
        return new HomePrefs(context, 16).getList("widget_page");
    }

    /** Starts the launcher, swipes to page 0 and lets the page's delayed load run. */
    private WidgetPageFragment openWidgetsPage() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the launcher's posted start-up work before switching pages.
        ShadowLooper.idleMainLooper();
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(0, false);
        // 1500 ms covers the page's delayed load of the stored widgets.
        ShadowLooper.idleMainLooper(1500, MILLISECONDS);
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof WidgetPageFragment) {
                // Lays out the list so view holders exist for the first rows.
                layout(((WidgetPageFragment) f).recyclerView);
                return (WidgetPageFragment) f;
            }
        }
        // Fails the test if the pager never created the widget page.
        throw new AssertionError("no widgets page");
    }

    private static void layout(View view) {
        // An exact 1080 by 2400 measure and layout make RecyclerView bind rows; without it
        // findViewHolderForAdapterPosition returns null.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 2400);
    }

    private static View row(WidgetPageFragment page, int position) {
        // Laid out again on every call, because clicks change the adapter's contents.
        layout(page.recyclerView);
        RecyclerView.ViewHolder holder = page.recyclerView.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    /** Clicks entry i of the widget page's popup menu (0 widgets, 1 arrange). */
    private static void menu(WidgetPageFragment page, int i) {
        // The add button opens the page's popup, which is kept in the static popupWindow.
        page.addButton.performClick();
        ViewGroup popup = (ViewGroup) WidgetPageFragment.popupWindow.getContentView();
        popup.getChildAt(i).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The widget chooser opens after a background load of the installed providers. */
    private static Dialog openPicker(WidgetPageFragment page) throws InterruptedException {
        menu(page, 0);
        // Polls up to 600 times at 50 ms, about 30 seconds, idling the main looper each time so
        // the providers loaded in the background can reach the dialog.
        for (int i = 0; i < 600 && !(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void clickFirst(RecyclerView list) {
        layout(list);
        // Position 0 is the first group on the overview, or the first widget once a group is open.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void storedWidgetsAreHostedOnTheCurvedList() {
        AppWidgetProviderInfo info = provider("Clock", false);
        bind(7, info);
        // Widget 7 with the "large" size suffix.
        storeList("TAG_WIDGET//7//large");

        WidgetPageFragment page = openWidgetsPage();

        assertEquals(View.GONE, page.emptyText.getVisibility());
        assertEquals(1, page.adapter.getItemCount());
        ViewGroup host = row(page, 0).findViewById(R.id.customWidgetHostView);
        assertEquals(7, ((AppWidgetHostView) host.getChildAt(0)).getAppWidgetId());
        // "large" is 24% of the screen height
        assertEquals(page.screenHeight * 24 / 100, host.getLayoutParams().height);
    }

    @Test
    public void pickingAProviderBindsAndAddsIt() throws Exception {
        provider("Clock", false);
        // With binding allowed, no bind prompt is shown and the host hands out id 11.
        shadowOf(MyApplication.appWidgetManager).setAllowedToBindAppWidgets(true);
        ((ShadowAppWidgetHost) Shadow.extract(MyApplication.widgetListener)).setAppWidgetIdToAllocate(11);
        WidgetPageFragment page = openWidgetsPage();
        assertEquals(View.VISIBLE, page.emptyText.getVisibility());

        Dialog picker = openPicker(page);
        RecyclerView list = picker.findViewById(R.id.rv_apps_page);
        clickFirst(list);                // the app's group
        clickFirst(list);                // its only widget
        ShadowLooper.idleMainLooper(500, MILLISECONDS);

        // A newly added widget is stored with no size suffix.
        assertEquals(Arrays.asList("TAG_WIDGET//11"), storedList());
        assertFalse(picker.isShowing());
        assertEquals(1, page.adapter.getItemCount());
    }

    @Test
    public void aProviderWithAnEmptyLabelStillOpensTheChooser() throws Exception {
        provider("", false);
        Dialog picker = openPicker(openWidgetsPage());
        // One provider gives one group on the overview, even when its label is empty.
        assertEquals(1, ((RecyclerView) picker.findViewById(R.id.rv_apps_page)).getAdapter().getItemCount());
    }

    @Test
    public void bindIsAskedThenConfigureAddsOnlyOnSuccess() throws Exception {
        AppWidgetProviderInfo info = provider("Weather", true);
        ((ShadowAppWidgetHost) Shadow.extract(MyApplication.widgetListener)).setAppWidgetIdToAllocate(12);
        WidgetPageFragment page = openWidgetsPage();
        RecyclerView list = openPicker(page).findViewById(R.id.rv_apps_page);
        clickFirst(list);
        clickFirst(list);

        // Binding is not allowed by default, so the page asks the user through
        // ACTION_APPWIDGET_BIND for the allocated id 12.
        Intent ask = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_BIND, ask.getAction());
        assertEquals(12, ask.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        // Bound before the result arrives so the page can find the provider's info for id 12.
        bind(12, info);
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 12));
        assertTrue(storedList().isEmpty());     // the provider's configure screen comes first
        // The id waits in pendingWidgetId until the configure screen returns.
        assertEquals(12, page.pendingWidgetId);

        // The host starts it for MainActivity, which hands the result (request 2024) to the page.
        shadowOf(activity).callOnActivityResult(2024, Activity.RESULT_OK,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 12));
        assertEquals(Arrays.asList("TAG_WIDGET//12"), storedList());
    }

    @Test
    public void aCancelledConfigureAddsNothing() throws Exception {
        provider("Weather", true);
        shadowOf(MyApplication.appWidgetManager).setAllowedToBindAppWidgets(true);
        ((ShadowAppWidgetHost) Shadow.extract(MyApplication.widgetListener)).setAppWidgetIdToAllocate(13);
        WidgetPageFragment page = openWidgetsPage();
        RecyclerView list = openPicker(page).findViewById(R.id.rv_apps_page);
        clickFirst(list);
        clickFirst(list);
        assertEquals(13, page.pendingWidgetId);

        // A cancelled configure clears pendingWidgetId to -1 and stores nothing.
        shadowOf(activity).callOnActivityResult(2024, Activity.RESULT_CANCELED, null);
        assertEquals(-1, page.pendingWidgetId);
        assertTrue(storedList().isEmpty());
    }

    @Test
    public void aThirdWidgetNeedsPrime() {
        AppWidgetProviderInfo info = provider("Clock", false);
        bind(1, info);
        bind(2, info);
        // Two widgets are already stored, so the next add is gated.
        storeList("TAG_WIDGET//1", "TAG_WIDGET//2");
        WidgetPageFragment page = openWidgetsPage();

        // Entry 0, widgets, opens the premium dialog instead of the picker.
        menu(page, 0);

        Dialog gate = ShadowDialog.getLatestDialog();
        assertNotNull(gate.findViewById(R.id.prime_upgrade));
        assertTrue(gate.isShowing());
    }

    @Test
    public void arrangeMovesResizesAndDeletesRows() {
        AppWidgetProviderInfo info = provider("Clock", false);
        bind(1, info);
        bind(2, info);
        bind(3, info);
        storeList("TAG_WIDGET//1", "TAG_WIDGET//2", "TAG_WIDGET//3");
        WidgetPageFragment page = openWidgetsPage();
        // Entry 1 starts arrange mode, which sets the static popupShowing.
        menu(page, 1);
        assertTrue(WidgetPageFragment.popupShowing);

        row(page, 0).findViewById(R.id.moveButton).performClick();         // down
        // Moving row 0 down turns [1, 2, 3] into [2, 1, 3].
        assertEquals(Arrays.asList("TAG_WIDGET//2", "TAG_WIDGET//1", "TAG_WIDGET//3"), storedList());
        row(page, 2).findViewById(R.id.deleteButton).performClick();       // up
        // Moving row 2 up turns [2, 1, 3] into [2, 3, 1].
        assertEquals(Arrays.asList("TAG_WIDGET//2", "TAG_WIDGET//3", "TAG_WIDGET//1"), storedList());
        row(page, 0).findViewById(R.id.arrow).performClick();              // resize
        // Resizing an entry without a suffix stores it as medium.
        assertEquals("TAG_WIDGET//2//medium", storedList().get(0));
        row(page, 1).findViewById(R.id.preview).performClick();            // remove
        // The removal lands after a delay, so 400 ms of idling is needed before widget 3 is gone.
        ShadowLooper.idleMainLooper(400, MILLISECONDS);
        assertEquals(Arrays.asList("TAG_WIDGET//2//medium", "TAG_WIDGET//1"), storedList());

        LocalBroadcastManager.getInstance(context)
                .sendBroadcastSync(new Intent("edit_mode_off"));
        assertFalse(WidgetPageFragment.popupShowing);
        assertEquals(View.GONE, row(page, 0).findViewById(R.id.arrow).getVisibility());
    }

    @Test
    public void refreshReloadsTheStoredWidgets() {
        AppWidgetProviderInfo info = provider("Clock", false);
        bind(4, info);
        storeList("TAG_WIDGET//4");
        WidgetPageFragment page = openWidgetsPage();

        page.settingsButton.performClick();
        // The refresh empties the adapter at once and reloads it 300 ms later.
        assertEquals(context.getString(R.string.widgets_reloading), ShadowToast.getTextOfLatestToast());
        assertEquals(0, page.adapter.getItemCount());
        ShadowLooper.idleMainLooper(300, MILLISECONDS);
        assertEquals(1, page.adapter.getItemCount());
    }

    @Test
    public void thePageShowsAgainWhenThePickerCloses() throws Exception {
        provider("Clock", false);
        WidgetPageFragment page = openWidgetsPage();
        Dialog picker = openPicker(page);
        // The page hides its root while the picker is showing.
        assertEquals(View.GONE, page.rootLayout.getVisibility());
        picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, page.rootLayout.getVisibility());
    }

    @Test
    public void backGoesFromAnAppsWidgetsToTheOverviewThenCloses() throws Exception {
        provider("Clock", false);
        WidgetPageFragment page = openWidgetsPage();
        Dialog picker = openPicker(page);
        RecyclerView list = picker.findViewById(R.id.rv_apps_page);
        // The overview adapter is kept so the test can check that going back restores this same
        // instance.
        RecyclerView.Adapter overview = list.getAdapter();
        clickFirst(list);
        // Opening a group swaps in a different adapter for that app's widgets.
        assertTrue(list.getAdapter() != overview);

        picker.findViewById(R.id.goBackIBTN).performClick();
        assertTrue(list.getAdapter() == overview);
        // Back from the overview closes the picker.
        picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(picker.isShowing());
    }
}
