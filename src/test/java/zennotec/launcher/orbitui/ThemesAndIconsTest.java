/*
 * Drives the launcher's theme and icon features the way a user reaches them: from the home or
 * drawer, through the store, preview, icon screens, icon editor and the first-start add-apps grid.
 * Each test starts real activities under Robolectric, taps views, and checks what was stored in
 * shared preferences, which activity was started and which dialog was shown. Static singletons and
 * caches are cleared before or inside tests so state does not leak between them. Shared helpers
 * open screens (fromDrawer, openStore, iconStyle, iconEditor), poll asynchronous work (waitFor)
 * and force RecyclerView binding (card).
 */
package zennotec.launcher.orbitui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.IncrementalStatesInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherActivityInfoInternal;
import android.content.pm.LauncherApps;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Process;
import android.preference.PreferenceManager;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.ReflectionHelpers;
import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import app.billing.BillingManager;
import app.home.AllAppsFragment;
import app.home.HomeAppsFragment;
import prefs.HomePrefs;
import zennotec.launcher.orbitui.themes.ThemeManager;
import zennotec.launcher.orbitui.ui.AppListLoader;
import zennotec.launcher.orbitui.ui.IconPackActivity2;
import zennotec.launcher.orbitui.ui.IconPackActivity;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.NewBillingPage;
import zennotec.launcher.orbitui.ui.SettingsPage;
import zennotec.launcher.orbitui.ui.activities.PremiumThemePreviewActivity;
import zennotec.launcher.orbitui.ui.activities.PremiumThemesActivity;
import zennotec.launcher.orbitui.ui.customs.ActionTileFactory;
import zennotec.launcher.orbitui.ui.customs.EditIconActivity;
import zennotec.launcher.orbitui.ui.customs.IconGridFragment;
import zennotec.launcher.orbitui.ui.customs.ShowAllIcons;
/** Themes and icons: each job from the launcher's start. */
@RunWith(RobolectricTestRunner.class)
public class ThemesAndIconsTest {

    @After
    public void stopRequests() {
        // Runs after every test so that a weather answer still in flight is dropped and never
        // reaches the next test's application.
        TestServer.stopRequests();
    }

    /**
     * JUnit creates a new instance for each test method, so this picks up the application
     * Robolectric built for that test.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void freshSingletons() {
        // Process-wide singletons: each test is a new process for the app.
        ReflectionHelpers.setStaticField(ThemeManager.class, "instance", null);
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    }

    /** Starts MainActivity, opens the drawer page and taps one of its buttons; returns the started intent. */
    static Intent fromDrawer(java.util.function.Supplier<View> button) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Index 2 is the drawer page; passing false skips the smooth scroll so the page changes at
        // once, and the idle lets its fragment build its views.
        MainActivity.viewPager.setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        // The button comes through a Supplier so its static field is read only after the drawer
        // page has been shown and the looper has idled.
        button.get().performClick();
        // Returns the intent recorded by the shadow for the next started activity, or null when
        // none was started.
        return shadowOf(main).getNextStartedActivity();
    }

    private PremiumThemesActivity openStore() throws Exception {
        // The store loads its themes from the server, so the server has to run before the store
        // opens.
        TestServer.start();
        Intent intent = fromDrawer(() -> AllAppsFragment.layoutToggleButton);
        assertEquals(PremiumThemesActivity.class.getName(), intent.getComponent().getClassName());
        // The intent from the drawer is passed on, so the store starts with the same extras the
        // launcher gave it.
        PremiumThemesActivity store = Robolectric.buildActivity(PremiumThemesActivity.class, intent).setup().get();
        // More than one entry means the server's themes arrived on top of the built-in default
        // entry.
        waitFor(() -> store.allThemes.size() > 1);
        return store;
    }

    /** Lets background threads and the main looper run until done holds, for up to 30 s. */
    static void waitFor(java.util.function.BooleanSupplier done) {
        // 600 tries of 50 ms give the 30 s limit; the condition is checked before each sleep, so a
        // condition that already holds costs no wait.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Idling each pass delivers callbacks that background threads posted to the main
            // thread, which is what usually makes done true.
            ShadowLooper.idleMainLooper();
        }
        // Checked once more after the loop so a timeout fails the test here instead of later with
        // a misleading error.
        assertTrue("timed out", done.getAsBoolean());
    }

    static RecyclerView.ViewHolder card(RecyclerView list, int position) {
        // The list has no parent doing layout in a test, so measuring and laying it out at a fixed
        // 1080 by 1920 makes the adapter bind its visible holders; a position outside that area
        // still returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void themeStoreListsServerThemesWithChipsAndMarksTheActiveOne() throws Exception {
        // Stored before the store opens, so the adapter reads it as the active theme.
        MainActivity.getSharedPreferences(context).edit().putString("premium_theme_id", "neon").commit();
        PremiumThemesActivity store = openStore();
        // The default entry first, then the server's two themes; chips All, Glow, Warm.
        assertEquals(3, store.themeList.getAdapter().getItemCount());
        assertEquals(3, store.categoryContainer.getChildCount());
        assertEquals("Glow", ((TextView) store.categoryContainer.getChildAt(1)).getText().toString());
        // The adapter took the active id from the stored preference, not from the server list.
        assertEquals("neon", store.themeAdapter.activeThemeId);
        // Only the paid theme shows its price tag to a user without premium.
        assertEquals(View.GONE, card(store.themeList, 1).itemView.findViewById(R.id.theme_price).getVisibility());
        assertEquals(View.VISIBLE, card(store.themeList, 2).itemView.findViewById(R.id.theme_price).getVisibility());

        // Chip 2 is Warm, which narrows the filtered list to the one matching theme.
        store.categoryContainer.getChildAt(2).performClick();
        assertEquals(1, store.filteredThemes.size());
        assertEquals("ember", store.filteredThemes.get(0).getId());
    }

    @Test
    public void aPaidThemeShowsThePrimeGateInsteadOfApplying() throws Exception {
        PremiumThemesActivity store = openStore();
        // Tapping the paid card starts the preview, whose intent is then used to build it.
        card(store.themeList, 2).itemView.performClick();
        Intent preview = shadowOf(store).getNextStartedActivity();
        PremiumThemePreviewActivity activity = Robolectric.buildActivity(PremiumThemePreviewActivity.class, preview).setup().get();
        activity.applyButton.performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.prime_upgrade));
        // The default stays stored, so tapping apply changed nothing.
        assertEquals("default", MainActivity.getSharedPreferences(context).getString("premium_theme_id", "default"));
    }

    @Test
    public void aFreeThemeDownloadsUnpacksAndBecomesCurrent() throws Exception {
        PremiumThemesActivity store = openStore();
        card(store.themeList, 1).itemView.performClick();
        PremiumThemePreviewActivity activity = Robolectric.buildActivity(PremiumThemePreviewActivity.class,
                shadowOf(store).getNextStartedActivity()).setup().get();
        // A one-element array lets the anonymous receiver count broadcasts, since a local int
        // cannot be changed from inside it.
        int[] reloads = {0};
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                reloads[0]++;
            }
        }, new IntentFilter("load_home_icons"));
        activity.applyButton.performClick();
        // Confirms in the apply dialog; only then does the preview start its work.
        ShadowDialog.getLatestDialog().findViewById(R.id.theme_apply_yes).performClick();
        // The preview finishes once applying is done, so the checks that follow see the downloaded
        // and unpacked theme.
        waitFor(activity::isFinishing);

        assertEquals("neon", MainActivity.getSharedPreferences(context).getString("premium_theme_id", null));
        // A file under orbit_themes/neon in the app's files folder shows the archive was unpacked
        // there.
        assertTrue(new File(context.getFilesDir(), "orbit_themes/neon/huds/chakka_naya.png").exists());
        assertEquals("neon", ThemeManager.getInstance(context).getCurrentTheme().id);
        // Exactly one reload broadcast, so the home reloads its icons once per apply.
        assertEquals(1, reloads[0]);
        // After applying, the preview starts the home again.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theDefaultEntryResetsThemeAndIconPackAndRestartsTheHome() throws Exception {
        // A theme and an icon pack are both stored so that the reset of each one can be seen.
        MainActivity.getSharedPreferences(context).edit().putString("premium_theme_id", "neon")
                .putString("icon_pack", "com.example.pack").commit();
        PremiumThemesActivity store = openStore();
        // Position 0 is the default entry.
        card(store.themeList, 0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("default", MainActivity.getSharedPreferences(context).getString("premium_theme_id", null));
        assertEquals("default_app", LauncherSettingsUtils.getIconPackString(context));
        // The restart is read from the application's shadow because it is started from the
        // application context, not from the store activity.
        assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theStoredThemeIsTheOneInUseFromTheStart() {
        // Stored before the home starts, so the theme is read during startup.
        MainActivity.getSharedPreferences(context).edit().putString("premium_theme_id", "local_huds").commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        // The no-argument getInstance relies on MainActivity having created the singleton that
        // @Before cleared.
        assertEquals("local_huds", ThemeManager.getInstance().getCurrentTheme().id);
    }

    private IconPackActivity iconScreen() {
        return Robolectric.buildActivity(IconPackActivity.class, new Intent(context, IconPackActivity.class)).setup().get();
    }

    @Test
    public void iconScreenStoresShapeSizeAndAdaptiveButPremiumShapesShowTheGate() {
        IconPackActivity screen = iconScreen();
        ViewGroup presets = screen.findViewById(R.id.icon_shape_presets);
        presets.getChildAt(0).performClick();
        // The first preset is free and is stored at once.
        assertEquals("0//80//80//80//80", MainActivity.getSharedPreferences(context).getString("adaptive_shape", null));
        // The fifth preset is a premium one: it shows the upgrade dialog and leaves the stored
        // shape as it was.
        presets.getChildAt(4).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.prime_upgrade));
        assertEquals("0//80//80//80//80", MainActivity.getSharedPreferences(context).getString("adaptive_shape", null));

        ((SeekBar) screen.findViewById(R.id.icon_size_seek)).setProgress(5);
        // The seek bar listener stores a size derived from the progress, as a string: progress 5
        // yields "14".
        assertEquals("14", MainActivity.getSharedPreferences(context).getString("HOME_APPS_SIZE", null));
        ((CompoundButton) screen.findViewById(R.id.icon_adaptive_switch)).setChecked(true);
        assertTrue(MainActivity.getSharedPreferences(context).getBoolean("is_adaptive_icon", false));
    }

    @Test
    public void leavingTheIconScreenOffersThePremiumThemes() {
        IconPackActivity screen = iconScreen();
        // Going back does not leave at once; it shows a dialog whose button offers the theme
        // store.
        screen.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.icon_exit_themes).performClick();
        assertEquals(PremiumThemesActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Choosing the themes button also finishes the icon screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void iconPackChooserListsInstalledPacksAndAThirdPartyPackNeedsPremium() {
        // The pack has to be installed before the screen opens so the chooser can list it.
        installIconPack();
        IconPackActivity screen = iconScreen();
        screen.findViewById(R.id.icon_pack_choose).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        ViewGroup rows = chooser.findViewById(R.id.main_layout);
        // The chooser has three rows with the test pack at index 1; each row's second child holds
        // its label.
        assertEquals(3, rows.getChildCount());
        assertEquals("Test Icons", ((TextView) ((ViewGroup) rows.getChildAt(1)).getChildAt(1)).getText().toString());

        rows.getChildAt(1).performClick();
        // The upgrade dialog is posted with a delay, so the looper is run 200 ms ahead.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.prime_upgrade));
        // Without premium the pack is not stored and the setting stays "default_app".
        assertEquals("default_app", LauncherSettingsUtils.getIconPackString(context));
    }

    @Test
    public void customShapeEditorShowsTheGateAndStoresNothing() {
        IconPackActivity screen = iconScreen();
        screen.findViewById(R.id.icon_shape_custom).performClick();
        // The editor dialog appears after a delay, hence the 500 ms idle before it is read.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Dialog editor = ShadowDialog.getLatestDialog();
        ((SeekBar) editor.findViewById(R.id.red)).setProgress(70);
        // Moving the red bar writes its progress as a string into the screen's part2 field.
        assertEquals("70", screen.part2);
        editor.findViewById(R.id.done).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.prime_upgrade));
        // Done shows the upgrade dialog instead of saving, so no shape key exists at all.
        assertNull(MainActivity.getSharedPreferences(context).getString("adaptive_shape", null));
    }

    private void installIconPack() {
        // Registers a package labelled "Test Icons", then a resolve entry for the
        // org.adw.launcher.THEMES action, so queries for that action return this package.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.iconpack";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.name = "Test Icons";
        info.applicationInfo.nonLocalizedLabel = "Test Icons";
        shadowOf(context.getPackageManager()).installPackage(info);
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = new ActivityInfo();
        resolve.activityInfo.packageName = info.packageName;
        resolve.activityInfo.name = info.packageName + ".Main";
        resolve.activityInfo.applicationInfo = info.applicationInfo;
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent("org.adw.launcher.THEMES"), resolve);
    }

    /** The icon style screen as the launcher opens it: the drawer's settings button, then its row. */
    private IconPackActivity2 iconStyle() {
        // The drawer's settings button opens SettingsPage; SettingsTest.tap taps its icon style
        // row and returns the intent that row started.
        Intent settings = fromDrawer(() -> AllAppsFragment.settingsButton);
        SettingsPage page = Robolectric.buildActivity(SettingsPage.class, settings).setup().get();
        ShadowLooper.idleMainLooper();
        return Robolectric.buildActivity(IconPackActivity2.class, SettingsTest.tap(page, R.string.icon_style)).setup().get();
    }

    @Test
    public void iconStyleSavesAPremiumShapeOrAThirdPartyPackOnlyAfterAPurchase() throws Exception {
        installIconPack();
        // Clearing the billing singleton drops any purchase state left by earlier tests.
        BillingManager.instance = null;
        IconPackActivity2 screen = iconStyle();
        // The shape at index 3 is a premium shape.
        View square = ((ViewGroup) screen.findViewById(R.id.icon_pack2_shapes)).getChildAt(3);
        square.performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.prime_upgrade));
        assertNull(MainActivity.getSharedPreferences(context).getString("adaptive_shape", null));
        screen.findViewById(R.id.icon_mode_third_party).performClick();
        ViewGroup frame = ShadowDialog.getLatestDialog().findViewById(R.id.design_bottom_sheet);
        // The bottom sheet's first child is the list of third-party packs, here only the installed
        // test pack.
        RecyclerView sheet = (RecyclerView) frame.getChildAt(0);
        assertEquals(1, sheet.getAdapter().getItemCount());
        card(sheet, 0).itemView.performClick();
        assertEquals("Test Icons", ((TextView) screen.findViewById(R.id.icon_pack2_label)).getText().toString());
        screen.findViewById(R.id.icon_pack2_save).performClick();
        // Saving a third-party pack without premium opens the billing page and leaves the stored
        // pack unchanged.
        assertEquals(NewBillingPage.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("default_app", LauncherSettingsUtils.getIconPackString(context));

        // After a purchase the same square shape is stored, and saving stores the chosen pack and
        // closes the screen.
        PremiumTest.buyPrime(new BillingManager(context));
        square.performClick();
        assertEquals("0//20//20//20//20", MainActivity.getSharedPreferences(context).getString("adaptive_shape", null));
        screen.findViewById(R.id.icon_pack2_save).performClick();
        assertEquals("com.example.iconpack", LauncherSettingsUtils.getIconPackString(context));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void orbitLineIconsAskForPremiumOnSave() {
        IconPackActivity2 screen = iconStyle();
        screen.findViewById(R.id.icon_mode_orbit).performClick();
        screen.findViewById(R.id.icon_pack2_save).performClick();
        assertEquals(NewBillingPage.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertFalse(LauncherSettingsUtils.isLineIconsMode(context));
        assertFalse(screen.isFinishing());
    }

    /** The one icon that the test pack draws, whichever id is asked for. */
    private static final Drawable PACK_ICON = new ColorDrawable(0xff2e7d32);

    /** The test pack's resources: an appfilter.xml naming one icon for the given component. */
    private void packResources(String component) {
        // The appfilter document maps the one component to the drawable name app_icon.
        String xml = "<resources><item component=\"" + component + "\" drawable=\"app_icon\"/></resources>";
        Resources own = context.getResources();
        // The shadow package manager serves these resources for the test pack's package name, so
        // the launcher reads its icons through them.
        ShadowPackageManager.resources.put("com.example.iconpack",
                new Resources(own.getAssets(), own.getDisplayMetrics(), own.getConfiguration()) {
                    @Override
                    public int getIdentifier(String name, String type, String pack) {
                        // Every xml lookup gets an existing xml id and every other lookup gets
                        // default_icon; the ids only have to exist because getXml and getDrawable
                        // ignore them, and default_icon is the id later stored in the custom icon
                        // entry.
                        return "xml".equals(type) ? R.xml.lock_service : R.drawable.default_icon;
                    }

                    @Override
                    public Drawable getDrawable(int id, Resources.Theme theme) {
                        // Every id returns the same PACK_ICON instance, so tests can check a shown
                        // icon by identity.
                        return PACK_ICON;
                    }

                    @Override
                    public XmlResourceParser getXml(int id) {
                        // A fresh parser over the test document is made on each call, so each
                        // reader starts at the beginning.
                        XmlPullParser parser = Xml.newPullParser();
                        try {
                            parser.setInput(new StringReader(xml));
                        } catch (Exception e) {
                            throw new IllegalStateException(e);
                        }
                        // The proxy forwards each XmlResourceParser call to the XmlPullParser
                        // method of the same name and types; close returns null and does nothing,
                        // since XmlPullParser has none.
                        return (XmlResourceParser) Proxy.newProxyInstance(getClass().getClassLoader(),
                                new Class<?>[] {XmlResourceParser.class}, (proxy, m, args) -> m.getName().equals("close")
                                        ? null : XmlPullParser.class.getMethod(m.getName(), m.getParameterTypes()).invoke(parser, args));
                    }
                });
    }

    /** From the home: an app's pop-up, App info, Change icon; the icon editor it starts, on the test pack. */
    private EditIconActivity iconEditor() {
        installIconPack();
        // The component string has the ComponentInfo{package/class} form that the editor compares
        // against, matching the compareString extra checked in the last test.
        packResources("ComponentInfo{com.example.app/com.example.app.Main}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Shows the long-press pop-up for the test app at position 0 with the given flags.
        ActionTileFactory.showAppPopup(main, MainActivity.viewPager, 0, 100f, 100f, "com.example.app",
                "com.example.app.Main", null, true, false, true, null);
        // Taps App info in the pop-up, then Change icon in the dialog it opens, which starts the
        // icon editor.
        tile((ViewGroup) ActionTileFactory.popupWindow.getContentView(), main.getString(R.string.app_info)).performClick();
        tile(ShadowDialog.getLatestDialog().findViewById(R.id.app_info_dialog_container), main.getString(R.string.change_app_icon)).performClick();
        return Robolectric.buildActivity(EditIconActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void oneAppsIconListsThePackIconsButApplyingNeedsTheUnlock() {
        EditIconActivity screen = iconEditor();
        RecyclerView grid = screen.findViewById(R.id.edit_icon_grid);
        // The grid holds the one icon that the pack's appfilter names for this app.
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals("com.example.iconpack", screen.icons.get(0).packName);

        // Without premium, tapping the icon shows the upgrade dialog and stores no custom icon.
        card(grid, 0).itemView.findViewById(R.id.icon_image).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.prime_upgrade));
        assertNull(PreferenceManager.getDefaultSharedPreferences(context).getString(LauncherSettingsUtils.customIconsKey, null));

        ((ViewGroup) screen.findViewById(R.id.edit_icon_packs)).getChildAt(0).performClick();
        // The first pack row opens the pack browser with the pack's name in the "pack" extra.
        Intent browse = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShowAllIcons.class.getName(), browse.getComponent().getClassName());
        assertEquals("com.example.iconpack", browse.getStringExtra("pack"));
    }

    @Test
    public void anIconPickedInThePackBrowserIsAppliedToTheApp() {
        ComponentName app = new ComponentName("com.example.app", "com.example.app.Main");
        // Registers the app's activity and puts it on the home list so the home has a cell for it.
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(app);
        new HomePrefs(context, 16).putList("home_apps_list", new ArrayList<>(Arrays.asList("TAG_APP//com.example.app//com.example.app.Main")));
        EditIconActivity editor = iconEditor();
        ((ViewGroup) editor.findViewById(R.id.edit_icon_packs)).getChildAt(0).performClick();
        ShowAllIcons browser = Robolectric.buildActivity(ShowAllIcons.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        // The browser shows its list once loading has finished, which is waited for here.
        waitFor(() -> browser.ls.getVisibility() == View.VISIBLE);
        card(browser.ls, 0).itemView.findViewById(R.id.icon_image).performClick();
        // The stored entry has the form app//pack//resource id, and the id is default_icon because
        // the pack's getIdentifier returns it.
        assertEquals("[com.example.app//com.example.iconpack//" + R.drawable.default_icon + "]",
                new HomePrefs(context, 16).getList(LauncherSettingsUtils.customIconsKey).toString());
        Intent home = shadowOf(browser).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The restarted home shows the chosen icon in the app's cell.
        Robolectric.buildActivity(MainActivity.class, home).setup();
        // The first home cell's image must be the very PACK_ICON instance, proving the custom
        // entry was used.
        waitFor(() -> ((ImageView) SettingsTest.find(HomeAppsFragment.appsLayout.getChildAt(0), ImageView.class)).getDrawable() == PACK_ICON);
    }

    @Test
    public void theFirstStartAddAppsGridPutsATappedAppOnTheHomeList() {
        View tile = addAppsTile();
        tile.performClick();
        // The entry starts with TAG_APP, the package and the activity, and goes on with more data
        // after the last separator.
        assertTrue(new HomePrefs(context, 16).getStringList("home_apps_list").get(0)
                .startsWith("TAG_APP//com.example.app//com.example.app.Main//"));
        // The tile's background colour changes to mark the app as selected.
        assertEquals(0x30ffffff, ((ColorDrawable) tile.getBackground()).getColor());
        // A second tap takes it off again, leaving an empty slot.
        tile.performClick();
        // Taking the app off leaves the slot as an empty tag instead of removing it, and the
        // background colour goes back to 0.
        assertEquals("[tag_empty@tag_empty]", new HomePrefs(context, 16).getStringList("home_apps_list").toString());
        assertEquals(0, ((ColorDrawable) tile.getBackground()).getColor());
    }

    @Test
    public void theAddAppsGridTakesOffAnAppListedAfterAnEmptySlotWithoutFillingTheSlot() {
        View tile = addAppsTile();
        new HomePrefs(context, 16).putList("home_apps_list", new ArrayList<>(Arrays.asList("tag_empty@tag_empty",
                "TAG_APP//com.example.app//com.example.app.Main//" + Process.myUserHandle())));
        tile.performClick();
        // The app's entry becomes empty in place, so the list keeps two slots and the first one
        // stays empty.
        assertEquals("[tag_empty@tag_empty, tag_empty@tag_empty]", new HomePrefs(context, 16).getStringList("home_apps_list").toString());
    }

    /** Starts the home on its first start and returns the add-apps grid's tile of a test app. */
    private View addAppsTile() {
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = "com.example.app";
        activity.name = "com.example.app.Main";
        activity.applicationInfo = new ApplicationInfo();
        activity.applicationInfo.packageName = activity.packageName;
        LauncherApps launcherApps = context.getSystemService(LauncherApps.class);
        // LauncherActivityInfo is built by reflection around an internal info for the current user
        // and added to the shadow LauncherApps, so the app list lists the test app.
        shadowOf(launcherApps).addActivity(Process.myUserHandle(), ReflectionHelpers.callConstructor(LauncherActivityInfo.class,
                ClassParameter.from(Context.class, context), ClassParameter.from(LauncherActivityInfoInternal.class,
                        new LauncherActivityInfoInternal(activity, new IncrementalStatesInfo(false, 1f, 0L), Process.myUserHandle()))));

        // These static caches would keep the app list from earlier tests; clearing them makes the
        // loader read the list again and find the new app.
        AllAppsFragment.appItems = null;
        AllAppsFragment.packageReceiver = null;
        AppListLoader.cachedApps = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the delayed startup work that shows the first-start screen.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        waitFor(() -> AllAppsFragment.appItems.stream().anyMatch(a -> "com.example.app".equals(((AppListLoader) a).packageName)));
        IconGridFragment grid = (IconGridFragment) main.getSupportFragmentManager().findFragmentByTag("add_apps_fragment");
        // The first-start container is shown because nothing marks the first start as done.
        assertEquals(View.VISIBLE, MainActivity.first_time_container.getVisibility());
        int position = 0;
        // Finds the test app's position in the loaded list; waitFor above ensured it is there, so
        // the loop stops inside the list.
        while (!"com.example.app".equals(((AppListLoader) AllAppsFragment.appItems.get(position)).packageName)) {
            position++;
        }
        // The grid's item count equals the app list size, so a list position is also the grid
        // position.
        assertEquals(AllAppsFragment.appItems.size(), grid.iconGrid.getAdapter().getItemCount());
        View row = card(grid.iconGrid, position).itemView;
        // Icons load in the background, so this waits until the row shows one.
        waitFor(() -> ((ImageView) row.findViewById(R.id.app_icon)).getDrawable() != null);
        // Returns the row's main_layout view, whose click and background the tests check.
        return row.findViewById(R.id.main_layout);
    }

    private static View tile(ViewGroup group, String title) {
        for (int i = 0; i < group.getChildCount(); i++) {
            // findViewById searches the child's own subtree, and contentEquals compares the title
            // with whatever CharSequence the view holds.
            TextView text = group.getChildAt(i).findViewById(R.id.tile_title);
            if (text != null && title.contentEquals(text.getText())) {
                return group.getChildAt(i);
            }
        }
        // Fails with the missing title named instead of a null pointer later.
        throw new AssertionError("no tile " + title);
    }

    @Test
    public void appInfoPopUpOpensAppSettingsAndTheIconEditor() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The app's long-press pop-up, as the home shows it.
        ActionTileFactory.showAppPopup(main, MainActivity.viewPager, 0, 100f, 100f, "com.example.app",
                "com.example.app.Main", null, true, false, true, null);
        tile((ViewGroup) ActionTileFactory.popupWindow.getContentView(), main.getString(R.string.app_info)).performClick();
        ViewGroup info = ShadowDialog.getLatestDialog().findViewById(R.id.app_info_dialog_container);

        tile(info, main.getString(R.string.app_settings)).performClick();
        // The settings intent is started after a delay, so the looper is run 200 ms ahead.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        Intent settings = shadowOf(main).getNextStartedActivity();
        // The app settings tile opens the system details screen for the app's package.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:com.example.app", settings.getDataString());

        tile(info, main.getString(R.string.change_app_icon)).performClick();
        Intent editor = shadowOf(main).getNextStartedActivity();
        assertEquals(EditIconActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("ComponentInfo{com.example.app/com.example.app.Main}", editor.getStringExtra("compareString"));
    }
}
