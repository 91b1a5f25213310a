/*
 * Drives the app's real screens (wallpaper gallery tabs, theme store, theme preview, home screen
 * and news) against the HTTP server that TestServer.start returns. Each test checks the fields the
 * app parsed, then fetches a URL the app built back from that same server. startServer runs before
 * each test and also marks the active network as offering internet. closeHome tears down any home
 * activity a test left in home, then calls TestServer.stopRequests. Loading happens off the test's
 * path, so every check waits in await, which alternates sleeping with idling the main looper;
 * gallery reuses it to find a fragment whose view exists.
 */
package zennotec.launcher.orbitui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import zennotec.launcher.orbitui.models.NewsArticle;
import zennotec.launcher.orbitui.themes.OrbitServerTheme;
import zennotec.launcher.orbitui.themes.ThemeManager;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.activities.PremiumThemePreviewActivity;
import zennotec.launcher.orbitui.ui.activities.PremiumThemesActivity;
import zennotec.launcher.orbitui.ui.activities.WallpaperContainerActivity;
import zennotec.launcher.orbitui.ui.customs.NativeAdItem;
import zennotec.launcher.orbitui.ui.customs.WallpaperItem;
import zennotec.launcher.orbitui.ui.fragments.LiveWallpaperAdapter;
import zennotec.launcher.orbitui.ui.fragments.LiveWallpaperFragment;
import zennotec.launcher.orbitui.ui.fragments.ParallaxWallpaperAdapter;
import zennotec.launcher.orbitui.ui.fragments.ParallaxWallpaperFragment;
import zennotec.launcher.orbitui.ui.fragments.StaticWallpaperFragment;
import zennotec.launcher.orbitui.ui.fragments.WallpaperAdapter;
import zennotec.launcher.orbitui.ui.news.NewsActivity;

/**
 * Each endpoint of the local server replacement, asked and parsed by the app's own code: the
 * wallpaper, live and parallax lists, the theme list and theme by id, the city lookup with the
 * weather, and the news.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalServerEndpointsTest {
    /**
     * Server root returned by TestServer.start; tests append relative paths to it directly, as in
     * base + "news/images/chip.png", so absolute URLs the app builds can be compared with it.
     */
    private String base;
    /**
     * Only the weather test sets this; closeHome checks for null because every other test leaves
     * it unset.
     */
    private ActivityController<MainActivity> home;

    @Before
    public void startServer() {
        base = TestServer.start();
        // The device is online: its network offers internet, as the galleries check first.
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A fresh capabilities object has no capabilities, so INTERNET is added before it is
        // attached.
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // Attached to the active network, so a lookup of
        // getNetworkCapabilities(getActiveNetwork()) sees INTERNET.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /** The home screen's receivers stay registered with LocalBroadcastManager until it is destroyed. */
    @After
    public void closeHome() {
        // pause, stop and destroy run in lifecycle order; destroy is the step that releases the
        // home screen's receivers.
        if (home != null) home.pause().stop().destroy();
        TestServer.stopRequests();
    }

    @Test
    public void staticListParsesIntoWallpapersAndCategoryChips() throws Exception {
        // Tab 0 of the wallpapers screen is the static gallery.
        StaticWallpaperFragment fragment = gallery(0, StaticWallpaperFragment.class);
        RecyclerView grid = fragment.getView().findViewById(R.id.recyler_view);
        // The list arrives from a background request, so the test waits until the grid holds a
        // WallpaperAdapter before reading items.
        await(() -> grid.getAdapter() instanceof WallpaperAdapter);
        List<?> items = ((WallpaperAdapter) grid.getAdapter()).items;
        assertEquals(3, items.size());
        WallpaperItem first = (WallpaperItem) items.get(0);
        assertEquals("uploads/walls/aurora.png", first.wallPath);
        assertEquals("nature", first.category);
        assertEquals(1240, first.downloads);
        assertEquals("premium", ((WallpaperItem) items.get(1)).type);
        // The two fixed chips come first; "#all (3)" carries the count of the three parsed items,
        // then one chip per category follows.
        assertEquals(List.of("#all (3)", "#shuffle all", "nature", "space"),
                chips(fragment.getView().findViewById(R.id.cat_lin)));
        // thumbnailPath is relative and is joined to LauncherSettingsUtils.websiteUrl; the fetch
        // succeeds only if websiteUrl points at the test server.
        assertServed(LauncherSettingsUtils.websiteUrl + first.thumbnailPath);
    }

    @Test
    public void liveListParsesIntoVideoItems() throws Exception {
        // Tab 1 is the live gallery; its grid has no id lookup here, so findGrid searches the view
        // tree.
        LiveWallpaperFragment fragment = gallery(1, LiveWallpaperFragment.class);
        RecyclerView grid = findGrid((ViewGroup) fragment.getView());
        await(() -> grid.getAdapter() instanceof LiveWallpaperAdapter);
        List<?> items = ((LiveWallpaperAdapter) grid.getAdapter()).items;
        assertEquals(2, items.size());
        WallpaperItem second = (WallpaperItem) items.get(1);
        assertEquals("uploads/live/orbit_rings.mp4", second.wallPath);
        assertEquals("space", second.category);
        assertEquals("premium", second.type);
        assertEquals(95, second.downloads);
        // wallPath is relative, so it is joined to websiteUrl like the static thumbnail.
        assertServed(LauncherSettingsUtils.websiteUrl + second.wallPath);
    }

    @Test
    public void parallaxListParsesPathsThumbnailFallbackAndPrice() throws Exception {
        ParallaxWallpaperFragment fragment = gallery(2, ParallaxWallpaperFragment.class);
        RecyclerView grid = fragment.getView().findViewById(R.id.parallax_recycler_view);
        // An adapter of the right type is not enough here; the wait also requires at least one
        // item.
        await(() -> grid.getAdapter() instanceof ParallaxWallpaperAdapter
                && !((ParallaxWallpaperAdapter) grid.getAdapter()).items.isEmpty());
        List<?> items = ((ParallaxWallpaperAdapter) grid.getAdapter()).items;
        NativeAdItem skyline = (NativeAdItem) items.get(0);
        NativeAdItem peaks = (NativeAdItem) items.get(1);
        assertEquals("px-skyline", skyline.id);
        assertEquals("city", skyline.category);
        assertFalse(skyline.isPaid);
        // Unlike the static and live lists, parallax paths come back absolute, already prefixed
        // with the server root.
        assertEquals(base + "uploads/parallax/skyline_depth.png", skyline.depthPath);
        // "thumbnail" stands in for a missing "thumbnail_path"; "isPaid" for a missing "wall_price".
        assertEquals(base + "uploads/parallax/thumbs/peaks.png", peaks.thumbPath);
        assertTrue(peaks.isPaid);
        assertServed(skyline.depthPath);
    }

    @Test
    public void themeListParsesAfterTheDefaultWithSortedCategories() throws Exception {
        PremiumThemesActivity store = Robolectric.buildActivity(PremiumThemesActivity.class).setup().get();
        // More than one entry is awaited because default_theme comes first in the list and the
        // server's themes follow it.
        await(() -> store.allThemes.size() > 1);
        List<String> ids = new ArrayList<>();
        for (OrbitServerTheme theme : store.allThemes) ids.add(theme.getId());
        assertEquals(List.of("default_theme", "neon", "ember"), ids);
        // "All" leads, followed by the categories of the server's themes in alphabetical order.
        assertEquals(List.of("All", "Glow", "Warm"), store.categories);
        assertTrue(store.allThemes.get(2).isPaid());
        assertEquals("uploads/themes/thumbs/neon.png", store.allThemes.get(1).getThumbPath());
    }

    @Test
    public void themeByIdDownloadsUnpacksAndAppliesTheArchive() throws Exception {
        // The theme is built by hand and passed under "extra_theme", as the store would pass it.
        OrbitServerTheme neon = new OrbitServerTheme();
        neon.setId("neon");
        neon.setName("Neon");
        neon.setPrice("free");
        Intent intent = new Intent(context(), PremiumThemePreviewActivity.class).putExtra("extra_theme", neon);
        PremiumThemePreviewActivity preview = Robolectric.buildActivity(PremiumThemePreviewActivity.class, intent).setup().get();
        // requestTheme starts the by-id request, the archive download and the unpacking.
        preview.requestTheme();
        // The preview finishes itself once the theme is applied, so isFinishing marks the end of
        // the whole chain.
        await(preview::isFinishing);
        // Archives unpack to filesDir/orbit_themes/<theme id>.
        File dir = new File(new File(preview.getFilesDir(), "orbit_themes"), "neon");
        assertTrue(new File(dir, "huds/chakka_naya.png").isFile());
        assertEquals("neon", ThemeManager.getInstance(preview).getStoredThemeId());
    }

    @Test
    public void cityLookupThenWeatherFillTheWeatherPreferences() throws Exception {
        Context context = context();
        // true selects Fahrenheit, which the asserted text uses: 17 °C becomes 62.6 and rounds to
        // 63, 13 becomes 55.4 → 55, and 19 becomes 66.2 → 66.
        LauncherSettingsUtils.setCelsiusFar(context, true);
        home = Robolectric.buildActivity(MainActivity.class).setup();
        // Setting up the home screen starts the city lookup and then the weather request;
        // weather_temp_text is written last.
        await(() -> MainActivity.getSharedPreferences(context).contains("weather_temp_text"));
        assertEquals("Lisbon", LauncherSettingsUtils.getWeatherCity(context));
        android.content.SharedPreferences prefs = MainActivity.getSharedPreferences(context);
        // 17, 13 and 19 °C as the app asked, in Fahrenheit.
        assertEquals("63°F//55° / 66°", prefs.getString("weather_temp_text", ""));
        assertEquals("Lisbon, Portugal", prefs.getString("weather_location_full", ""));
        assertEquals("64", prefs.getString("weather_humidity", ""));
        // Forecast days are separated by ";" and each is "date|temperature"; the first is today at
        // 63 °F.
        String[] days = prefs.getString("weather_forecast_data", "").split(";");
        assertEquals(4, days.length);
        assertEquals(LocalDate.now() + "|63", days[0]);
        assertServed(prefs.getString("weather_icon", ""));
    }

    @Test
    public void newsFilterReachesTheServerAndArticlesParse() throws Exception {
        // commit, not apply, so the filter is on disk before NewsActivity reads it while it is
        // created.
        context().getSharedPreferences("app_prefs", 0).edit()
                .putString("news_category", "technology").putString("news_language", "english").commit();
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        await(() -> !((List<?>) news.adapter.source).isEmpty());
        List<?> articles = (List<?>) news.adapter.source;
        assertEquals(1, articles.size());
        NewsArticle article = (NewsArticle) articles.get(0);
        assertEquals("Pocket chips get faster", article.getTitle());
        assertEquals("techdaily", article.getSourceId());
        // Image URLs come back absolute, on the server root.
        assertEquals(base + "news/images/chip.png", article.getImageUrl());
        assertServed(article.getLink());
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The wallpapers screen as the home menu starts it, on one gallery tab. */
    private static <F extends Fragment> F gallery(int tab, Class<F> type) throws Exception {
        // "start_tab" picks the opening tab: 0 static, 1 live and 2 parallax in these tests.
        Intent intent = new Intent(context(), WallpaperContainerActivity.class).putExtra("start_tab", tab);
        WallpaperContainerActivity activity = Robolectric.buildActivity(WallpaperContainerActivity.class, intent).setup().get();
        List<Fragment> found = new ArrayList<>();
        // Fragments are rescanned on every round; one counts only once its view exists, because
        // callers read views from it.
        await(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) found.add(f);
            }
            return !found.isEmpty();
        });
        return type.cast(found.get(0));
    }

    /**
     * Depth-first search in child order; it returns the first RecyclerView found, or null if the
     * tree has none.
     */
    private static RecyclerView findGrid(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof RecyclerView) return (RecyclerView) group.getChildAt(i);
            if (group.getChildAt(i) instanceof ViewGroup) {
                RecyclerView inner = findGrid((ViewGroup) group.getChildAt(i));
                if (inner != null) return inner;
            }
        }
        return null;
    }

    private static List<String> chips(ViewGroup row) {
        List<String> texts = new ArrayList<>();
        // Every child of the row is cast to TextView, so a child of any other type would throw.
        for (int i = 0; i < row.getChildCount(); i++) texts.add(((TextView) row.getChildAt(i)).getText().toString());
        return texts;
    }

    /** Lets the request threads and the main looper run until done holds, for up to 30 s. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // 300 rounds of 100 ms give the 30 s limit; the condition is tested first, so a result
        // that is already there costs no sleep, and idling the looper delivers work posted to the
        // main thread.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // Checked once more after the loop, so a timeout fails with this message instead of
        // passing silently.
        assertTrue("no answer in time", done.getAsBoolean());
    }

    /** A path the app built from the server's answer is served by the server. */
    private static void assertServed(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // The URL is the failure message, so a missing file names itself; a 200 with an empty body
        // still fails on the next line.
        assertEquals(url, 200, connection.getResponseCode());
        assertTrue(connection.getInputStream().readAllBytes().length > 0);
        connection.disconnect();
    }
}
