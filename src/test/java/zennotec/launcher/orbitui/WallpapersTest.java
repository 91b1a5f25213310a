/*
 * Drives the launcher's wallpaper screens end to end under Robolectric. Each test opens the drawer
 * through ThemesAndIconsTest, presses one of its wallpaper buttons and builds a
 * WallpaperContainerActivity from the intent that button produced. TestServer answers the gallery
 * requests, and the shadow ConnectivityManager reports internet. The static, live and parallax
 * tabs are then driven through their real adapters and click handlers. Results are read from the
 * shadow WallpaperManager, shared preferences, files in the app's files dir, toasts and dialogs.
 * The live and parallax tests store their gallery in a field, so returnToGalleryAndSyncColours can
 * only run after that field is set.
 */
package zennotec.launcher.orbitui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zennotec.launcher.orbitui.ThemesAndIconsTest.card;
import static zennotec.launcher.orbitui.ThemesAndIconsTest.waitFor;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import app.home.AllAppsFragment;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.activities.LiveWallpaperPreviewActivity;
import zennotec.launcher.orbitui.ui.activities.ParallaxPreviewActivity;
import zennotec.launcher.orbitui.ui.activities.WallpaperContainerActivity;
import zennotec.launcher.orbitui.ui.customs.LiveWallService;
import zennotec.launcher.orbitui.ui.customs.LiveWallpaperEngine;
import zennotec.launcher.orbitui.ui.fragments.StaticWallpaperFragment;
/** Wallpapers: the galleries from the drawer's buttons, with the local server. */
@RunWith(RobolectricTestRunner.class)
public class WallpapersTest {

    /**
     * The Robolectric application: the preferences, files and system services checked below are
     * the ones the screens under test write to.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Clearing the static field makes the next getInstance build an empty manager, so only
     * receivers registered during this test get its broadcasts.
     */
    @Before
    public void freshLocalBroadcasts() {
        // A process-wide singleton: without this, the home pages of earlier tests still receive.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    }

    /** MainActivity, the drawer page, one of its wallpaper buttons, then the screen it starts. */
    private WallpaperContainerActivity fromDrawer(boolean live) {
        // Started before any screen is built, because the galleries request their lists as soon as
        // they are set up.
        TestServer.start();
        // The device is online: its active network reaches the internet.
        ConnectivityManager network = context.getSystemService(ConnectivityManager.class);
        // The capability is attached to whatever network is active, so any check of the active
        // network's capabilities finds internet.
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), internet);
        // The lambda defers reading the static button field until the helper calls it; the live
        // gallery comes from refreshButton and the static one from doneButton.
        Intent intent = ThemesAndIconsTest.fromDrawer(() -> live ? AllAppsFragment.refreshButton : AllAppsFragment.doneButton);
        // The button picks the first tab: 1 for live, 0 for static; the default -1 means the extra
        // is missing and fails both cases.
        assertEquals(live ? 1 : 0, intent.getIntExtra("start_tab", -1));
        // setup runs create, start and resume, so the tab fragments and their lists exist when
        // this returns.
        return Robolectric.buildActivity(WallpaperContainerActivity.class, intent).setup().get();
    }

    /**
     * The clickable image inside the card at this adapter position; card is shared with
     * ThemesAndIconsTest.
     */
    private static View photo(RecyclerView list, int position) {
        return card(list, position).itemView.findViewById(R.id.photo);
    }

    @Test
    public void staticGalleryListsChipsAndSetsAFreeWallpaper() throws Exception {
        WallpaperContainerActivity screen = fromDrawer(false);
        RecyclerView list = screen.findViewById(R.id.recyler_view);
        // The server's static list has three wallpapers, so a count of 3 means the response has
        // been bound to the adapter.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        ViewGroup chips = screen.findViewById(R.id.cat_lin);
        // #all (3), #shuffle all, nature, space
        assertEquals(4, chips.getChildCount());
        assertEquals("#all (3)", ((TextView) chips.getChildAt(0)).getText().toString());
        // Index 2 is the first category chip after #all and #shuffle all; the filter keeps two of
        // the three wallpapers.
        chips.getChildAt(2).performClick();
        assertEquals(2, list.getAdapter().getItemCount());

        // The blur option is stored; the wallpaper is then set through the blur path.
        ((CompoundButton) screen.findViewById(R.id.checkbox_blur_colors)).setChecked(true);
        // The checkbox writes its state straight away, under the key spelled as the app stores it.
        assertTrue(MainActivity.getSharedPreferences(context).getBoolean("wallpaper_blurr_sync", false));
        // Position 0 is a free wallpaper, so the click sets it instead of opening the premium
        // gate.
        photo(list, 0).performClick();
        // The wallpaper is set off the main thread, so the test polls until a system bitmap
        // appears.
        waitFor(() -> shadowOf(WallpaperManager.getInstance(context)).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        // The home's own location lookup may toast its weather update meanwhile.
        waitFor(() -> ShadowToast.showedToast(context.getString(R.string.wallpaper_set_success)));
        // The screen also records that the wallpaper changed, which the colour sync on return
        // depends on.
        assertTrue(MainActivity.getSharedPreferences(context).getBoolean("wallpaper_changed", false));
    }

    @Test
    public void staticGalleryShowsItsErrorWhenTheServerDoesNotAnswer() {
        WallpaperContainerActivity screen = fromDrawer(false);
        RecyclerView list = screen.findViewById(R.id.recyler_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // The fragment tag of the first pager page, the static gallery.
        StaticWallpaperFragment page = (StaticWallpaperFragment) screen.getSupportFragmentManager().findFragmentByTag("f0");
        // Nobody listens on port 1: the request fails with no response.
        ReflectionHelpers.setField(page, "WALL_URL", "http://127.0.0.1:1/api/get");
        // Repeats the request against the unreachable URL; the failure path must show the error
        // view and hide the spinner.
        page.vollyGetWallpapers();
        waitFor(() -> page.getView().findViewById(R.id.unableToGetWallpaper).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.getView().findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void aPaidStaticWallpaperOpensThePremiumDialog() throws Exception {
        WallpaperContainerActivity screen = fromDrawer(false);
        RecyclerView list = screen.findViewById(R.id.recyler_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // Position 1 is a paid wallpaper: the click must show the premium dialog and nothing else.
        photo(list, 1).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.prime_upgrade));
        // A second of idling gives any delayed work time to run, so the null bitmap shows that no
        // wallpaper was set at all.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(null, shadowOf(WallpaperManager.getInstance(context)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    /**
     * The gallery a preview was opened from; it must be set before returnToGalleryAndSyncColours
     * reads it.
     */
    private WallpaperContainerActivity gallery;

    /** Back in the gallery (its fragments resume): the set flag is taken up and colours follow the thumbnail. */
    private void returnToGalleryAndSyncColours() throws Exception {
        // Cleared so that the latest toast can only come from the resume below.
        ShadowToast.reset();
        // Calls onResume directly on every fragment to stand in for returning from the preview
        // activity.
        gallery.getSupportFragmentManager().getFragments().forEach(f -> f.onResume());
        assertEquals(context.getString(R.string.wallpaper_set_success), ShadowToast.getTextOfLatestToast());
        // The theme colours are computed in the background from the thumbnail, so the test waits
        // for the first key to be written.
        waitFor(() -> MainActivity.getSharedPreferences(context).contains("theme_color_1"));
        int accent = LauncherSettingsUtils.getThemeColor1(context);
        // The pulse colour follows the accent, so both read the same value.
        assertEquals(accent, LauncherSettingsUtils.getPulseColor(context));
        assertTrue(MainActivity.getSharedPreferences(context).contains("theme_color_2"));
        assertTrue(MainActivity.getSharedPreferences(context).contains("theme_color_3"));
    }

    private LiveWallpaperPreviewActivity livePreview(int card) throws Exception {
        WallpaperContainerActivity screen = fromDrawer(true);
        RecyclerView list = screen.findViewById(R.id.live_recycler);
        // The live list has two entries: card 0 is free and card 1 is paid.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // The intro dialog shows on the first visit; the chips are #all, #shuffle all, neon, space.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.close_btn));
        assertEquals(4, ((ViewGroup) screen.findViewById(R.id.live_cat_lin)).getChildCount());
        // The click only records the started intent, so the preview is built by hand from that
        // intent below.
        card(list, card).itemView.findViewById(R.id.wall_card_image).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(LiveWallpaperPreviewActivity.class.getName(), intent.getComponent().getClassName());
        gallery = screen;
        LiveWallpaperPreviewActivity preview = Robolectric.buildActivity(LiveWallpaperPreviewActivity.class, intent).setup().get();
        // videoFile is set once the preview has downloaded the clip.
        waitFor(() -> preview.videoFile != null);
        return preview;
    }

    @Test
    public void aFreeLiveWallpaperPreviewsAndApplies() throws Exception {
        LiveWallpaperPreviewActivity preview = livePreview(0);
        assertEquals(View.VISIBLE, preview.unlockButton.getVisibility());
        // For a free wallpaper the unlock button applies at once: it copies the clip, raises the
        // set flag and finishes the preview.
        preview.unlockButton.performClick();
        assertTrue(new File(context.getFilesDir(), "live_wallpaper.mp4").length() > 0);
        assertTrue(context.getSharedPreferences("orbit_live_wall_unlocks", 0).getBoolean("live_wall_set_flag", false));
        assertTrue(preview.isFinishing());
        returnToGalleryAndSyncColours();
        // A default of true makes this pass only if the flag was written back as false, not
        // removed.
        assertFalse(context.getSharedPreferences("orbit_live_wall_unlocks", 0).getBoolean("live_wall_set_flag", true));
    }

    @Test
    public void anAppliedLiveWallpaperIsHandedToTheSystemAndItsServicePlaysIt() throws Exception {
        LiveWallpaperPreviewActivity preview = livePreview(0);
        preview.unlockButton.performClick();
        // Applying hands the change to the system through the live wallpaper chooser intent,
        // naming LiveWallService.
        Intent handOff = shadowOf(preview).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, handOff.getAction());
        ComponentName service = handOff.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(LiveWallService.class.getName(), service.getClassName());

        // The system's side: it creates the service's engine, whose surface plays the copied video.
        DataSource video = DataSource.toDataSource(new File(context.getFilesDir(), "live_wallpaper.mp4").getPath());
        // Registers a 5000 ms duration with no preparation delay for the copied file, so
        // ShadowMediaPlayer can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(video, new ShadowMediaPlayer.MediaInfo(5000, 0));
        // Robolectric creates the service; onCreateEngine is called here in place of the system.
        LiveWallpaperEngine engine = (LiveWallpaperEngine) Robolectric.setupService(LiveWallService.class).onCreateEngine();
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        assertEquals(video, shadowOf(engine.player).getDataSource());
        assertTrue(engine.player.isPlaying());
        // Hidden, it pauses after a timeout.
        engine.onVisibilityChanged(false);
        // Two seconds of idling covers the pause timeout after the engine is hidden.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(engine.player.isPlaying());
    }

    @Test
    public void aLockedLiveWallpaperUnlocksOnlyByARewardedAd() throws Exception {
        LiveWallpaperPreviewActivity preview = livePreview(1);
        // Card 1 is marked paid, so the ad and premium actions are shown instead of the unlock
        // button.
        assertTrue(preview.isPaid);
        assertEquals(View.VISIBLE, preview.actionsContainer.getVisibility());
        // No ad has loaded yet, so this press must not unlock anything.
        preview.leftButton.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(context.getSharedPreferences("orbit_live_wall_unlocks", 0)
                .getStringSet("key_live_unlock_set", Collections.emptySet()).isEmpty());
        assertEquals(View.GONE, preview.unlockButton.getVisibility());
        // Applying a locked wallpaper opens the premium dialog and copies no clip.
        preview.applyWallpaper();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.prime_upgrade));
        assertFalse(new File(context.getFilesDir(), "live_wallpaper.mp4").exists());

        // This test's own rewarded ad, which rewards when shown: the wallpaper is unlocked and kept.
        new callbacks.DialogActionListener(preview, 0).onAdLoaded(new RewardedAd() {
            @Override
            public void show(Activity activity, OnUserEarnedRewardListener listener) {
                // Grants the reward synchronously inside show, so the next press unlocks with no
                // user step.
                listener.onUserEarnedReward(null);
            }

            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            }
        });
        // With an ad now loaded, the press shows it and the reward is granted at once.
        preview.leftButton.performClick();
        // The unlock set holds the clip's server path, so the unlock persists for this one
        // wallpaper.
        assertEquals(Collections.singleton("uploads/live/orbit_rings.mp4"), context.getSharedPreferences(
                "orbit_live_wall_unlocks", 0).getStringSet("key_live_unlock_set", null));
        // Once unlocked, the unlock button returns so the wallpaper can be applied.
        assertEquals(View.VISIBLE, preview.unlockButton.getVisibility());
    }

    @Test
    public void aParallaxWallpaperDownloadsAppliesAndIsSetOnReturn() throws Exception {
        WallpaperContainerActivity screen = fromDrawer(false);
        ((TabLayout) screen.findViewById(R.id.wallpaper_tabs)).getTabAt(2).select();
        // Lets the tab switch attach the parallax fragment and start its request.
        ShadowLooper.idleMainLooper();
        RecyclerView list = screen.findViewById(R.id.parallax_recycler_view);
        // Two parallax items; the category row holds four chips.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // #all, #shuffle all, then the categories city and nature.
        assertEquals(4, ((ViewGroup) screen.findViewById(R.id.categoryContainer)).getChildCount());
        card(list, 0).itemView.performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(ParallaxPreviewActivity.class.getName(), intent.getComponent().getClassName());

        ParallaxPreviewActivity preview = Robolectric.buildActivity(ParallaxPreviewActivity.class, intent).setup().get();
        // Both the original image and its depth map are downloaded before the preview can apply.
        waitFor(() -> preview.originalFile != null && preview.depthFile != null);
        assertTrue(preview.depthFile.length() > 0);
        // The unlock button sets the original image as the system wallpaper and finishes the
        // preview.
        preview.unlockButton.performClick();
        assertTrue(preview.isFinishing());
        // The original image is now the system wallpaper.
        assertNotNull(shadowOf(WallpaperManager.getInstance(context)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        gallery = screen;
        returnToGalleryAndSyncColours();
        // As with the live flag, the default of true means the parallax flag must have been
        // written back as false.
        assertFalse(context.getSharedPreferences("orbit_parallax_unlocks", 0).getBoolean("parallax_set_flag", true));
    }

    @Test
    public void eachGalleryPadsItselfForTheSystemBarsEdgeToEdge() {
        WallpaperContainerActivity screen = fromDrawer(false);
        // Insets of left 10, top 80, right 20 and bottom 40 make each side's padding easy to tell
        // apart.
        WindowInsetsCompat bars = new WindowInsetsCompat.Builder()
                .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(10, 80, 20, 40)).build();
        // The root view of each tab in tab order: static, live, parallax.
        int[] roots = {R.id.rootLayout, R.id.root_container, R.id.header_layout};
        for (int tab = 0; tab < 3; tab++) {
            ((TabLayout) screen.findViewById(R.id.wallpaper_tabs)).getTabAt(tab).select();
            // Lets the selected tab's fragment attach before its root is looked up.
            ShadowLooper.idleMainLooper();
            View root = screen.findViewById(roots[tab]);
            ViewCompat.dispatchApplyWindowInsets(root, bars);
            // Half the top inset on top, the others whole.
            assertEquals(10, root.getPaddingLeft());
            // The top inset 80 halved gives 40; left 10, right 20 and bottom 40 are applied as
            // given.
            assertEquals(40, root.getPaddingTop());
            assertEquals(20, root.getPaddingRight());
            assertEquals(40, root.getPaddingBottom());
        }
    }
}
