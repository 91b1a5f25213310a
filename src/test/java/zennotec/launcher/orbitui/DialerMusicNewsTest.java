/*
 * Tests the dialer with its contacts and recents, the music widget, the news feed and the
 * notification service's counting under Robolectric. Screens are reached through the dock:
 * fromDock starts MainActivity, clicks a dock icon and returns the intent that was started, which
 * then builds the target activity. Contacts and call-log rows come from the nested Contacts
 * provider registered under the authority each test needs, and the music tests fake a player
 * session with a proxy binder. News is read from TestServer, and static state shared with the app,
 * such as the news URL, the notification maps and the cached app list, is restored or cleared by
 * the tests that change it.
 */
package zennotec.launcher.orbitui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zennotec.launcher.orbitui.ThemesAndIconsTest.waitFor;

import android.app.Dialog;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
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
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.media.session.ISessionController;

import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import app.dialer.ContactsFragment;
import app.dialer.RecentsFragment;
import zennotec.launcher.orbitui.ui.AppListLoader;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.dialer.DialerActivity;
import zennotec.launcher.orbitui.ui.homefrags.music.NorlaToActivity;
import zennotec.launcher.orbitui.ui.news.NewsActivity;
import zennotec.launcher.orbitui.ui.receivers.MyNotificationService;

/** The dialer and contacts, the music widget, the news feed and notification counts. */
@RunWith(RobolectricTestRunner.class)
public class DialerMusicNewsTest {

    @After
    public void stopRequests() {
        TestServer.stopRequests();
    }

    /**
     * The phone's contacts (Anna's photo is anna.png in the cache, where a test puts one), and its
     * call log, as their providers answer a query.
     */
    public static final class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores selection, arguments and order. The call-log authority gets two calls, a named
         * incoming one and a missed one without a name; every other authority gets two contacts,
         * the first with a photo path in the cache and the second with none. MatrixCursor.addRow
         * throws when the value count differs from the projection's column count, so callers must
         * project four columns for calls and three for contacts, in this order.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (CallLog.AUTHORITY.equals(uri.getAuthority())) {
                cursor.addRow(new Object[] {"5550101", "Anna Berg", CallLog.Calls.INCOMING_TYPE, System.currentTimeMillis()});
                cursor.addRow(new Object[] {"5550199", null, CallLog.Calls.MISSED_TYPE, System.currentTimeMillis()});
                return cursor;
            }
            // The ids 7 and 8 become the contact URIs; searching "bob" later must open ID 8.
            cursor.addRow(new Object[] {7L, "Anna Berg", new File(getContext().getCacheDir(), "anna.png").getPath()});
            cursor.addRow(new Object[] {8L, "Bob Stone", null});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Starts the launcher, taps a dock icon, and returns the screen it asked for. */
    private static Intent fromDock(int dockIcon) throws InterruptedException {
        // Built fresh each time, so each dock test starts from a new launcher.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        main.findViewById(dockIcon).performClick();
        // The extra 500 ms lets a launch that the click posts with a delay run before the queue is
        // read.
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        Intent[] started = new Intent[1];
        // Drains started intents, skipping any without a component, until one names a screen;
        // returning false lets waitFor retry when the queue is empty. A one-element array is used
        // because the lambda can only capture effectively final locals.
        waitFor(() -> {
            while (started[0] == null || started[0].getComponent() == null) {
                if ((started[0] = shadowOf(main).getNextStartedActivity()) == null) return false;
            }
            return true;
        });
        return started[0];
    }

    /**
     * Measures and lays out at an exact 1080 by 1920, so lists create child views and holders for
     * their visible positions and badgeColour can draw the rows.
     */
    static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    private static DialerActivity openDialer() throws InterruptedException {
        Intent intent = fromDock(R.id.dockIcon3);
        // Dock icon 3 must start the dialer.
        assertEquals(DialerActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(DialerActivity.class, intent).setup().get();
    }

    @Test
    public void dockOpensDialerOnKeypadAndTabsSwitchPages() throws Exception {
        DialerActivity dialer = openDialer();
        // Three pages, opening on the keypad at index 1.
        assertEquals(3, dialer.viewPager.getAdapter().getCount());
        assertEquals(1, dialer.viewPager.getCurrentItem());
        assertEquals(1f, dialer.keypadTab.getAlpha(), 0f);
        dialer.contactsTab.performClick();
        assertEquals(2, dialer.viewPager.getCurrentItem());
        // Leaving the keypad dims its tab to 0.3, and the chosen page is saved under
        // selected_page_dialer.
        assertEquals(0.3f, dialer.keypadTab.getAlpha(), 0f);
        assertEquals(2, MainActivity.getSharedPreferences(dialer).getInt("selected_page_dialer", -1));
    }

    @Test
    public void keypadTypesErasesClearsDialsAndSwitchesSim() throws Exception {
        DialerActivity dialer = openDialer();
        TextView number = dialer.findViewById(R.id.number_input);
        for (int key : new int[] {R.id.key_1, R.id.key_0, R.id.key_star, R.id.key_9, R.id.key_hash}) {
            dialer.findViewById(key).performClick();
        }
        assertEquals("10*9#", number.getText().toString());
        // Backspace removes only the last character, turning "10*9#" into "10*9".
        dialer.findViewById(R.id.key_backspace).performClick();
        assertEquals("10*9", number.getText().toString());

        dialer.findViewById(R.id.key_dial).performClick();
        Intent dial = shadowOf(dialer).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Uri.decode undoes any percent-encoding of the symbols in the tel: data, so the number
        // compares as typed.
        assertEquals("tel:10*9", Uri.decode(dial.getDataString()));

        // A long press on backspace clears the whole number.
        dialer.findViewById(R.id.key_backspace).performLongClick();
        assertEquals("", number.getText().toString());

        // The SIM starts at 1 by default; one press switches it to 2, stores SELECTED_SIM and
        // shows a toast.
        dialer.findViewById(R.id.key_sim).performClick();
        assertEquals("2", ((TextView) dialer.findViewById(R.id.sim_label)).getText().toString());
        assertEquals(2, MainActivity.getSharedPreferences(dialer).getInt("SELECTED_SIM", 1));
        assertEquals(dialer.getString(R.string.sim_2_selected), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactsAskPermissionThenListSearchAndOpen() throws Exception {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        DialerActivity dialer = openDialer();
        ContactsFragment contacts = (ContactsFragment) dialer.fragments.get(2);
        // Before permission is given, the empty view is shown and acts as the prompt that requests
        // READ_CONTACTS.
        assertEquals(View.VISIBLE, contacts.emptyView.getVisibility());
        contacts.emptyView.performClick();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(dialer).getLastRequestedPermission();
        assertEquals("android.permission.READ_CONTACTS", request.requestedPermissions[0]);

        shadowOf(dialer.getApplication()).grantPermissions("android.permission.READ_CONTACTS");
        // The permission result is delivered by hand; 0 is PackageManager.PERMISSION_GRANTED.
        dialer.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {0});
        waitFor(() -> contacts.adapter != null && contacts.adapter.getItemCount() == 2);
        assertEquals(View.GONE, contacts.emptyView.getVisibility());

        // The search box is static on the fragment class. "bob" matches one of the two contacts.
        ContactsFragment.searchBox.setText("bob");
        waitFor(() -> contacts.adapter.getItemCount() == 1);

        layOut(contacts.contactsList);
        RecyclerView.ViewHolder row = contacts.contactsList.findViewHolderForAdapterPosition(0);
        row.itemView.findViewById(R.id.container).performClick();
        // 150 ms lets the delayed open run before the started intent is read.
        ShadowLooper.idleMainLooper(150, java.util.concurrent.TimeUnit.MILLISECONDS);
        Intent open = shadowOf(dialer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "8"), open.getData());
    }

    @Test
    public void recentsAskPermissionThenListCallsAndDialOne() throws Exception {
        Robolectric.setupContentProvider(Contacts.class, CallLog.AUTHORITY);
        DialerActivity dialer = openDialer();
        // The recents tab selects page 0, where the call list lives.
        dialer.recentsTab.performClick();
        RecentsFragment recents = (RecentsFragment) dialer.fragments.get(0);
        recents.emptyView.performClick();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(dialer).getLastRequestedPermission();
        assertEquals("android.permission.READ_CALL_LOG", request.requestedPermissions[0]);

        shadowOf(dialer.getApplication()).grantPermissions("android.permission.READ_CALL_LOG");
        dialer.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {0});
        // recentsList is read as a list view; its two rows match the provider's two calls.
        waitFor(() -> recents.recentsList.getCount() == 2);
        assertEquals(View.GONE, recents.emptyView.getVisibility());
        layOut(recents.recentsList);
        TextView missed = (TextView) recents.recentsList.getChildAt(1);
        // The unnamed missed call shows its number, then "Missed, " and further text that is not
        // checked.
        assertTrue(missed.getText().toString().startsWith("5550199\nMissed, "));
        // Simulates a tap on item 1, which must dial that call's number.
        recents.recentsList.performItemClick(missed, 1, 1);
        Intent dial = shadowOf(dialer).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5550199", dial.getDataString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void contactPhotoShowsAndTheLetterWhereThereIsNone() throws Exception {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Context app = RuntimeEnvironment.getApplication();
        // Writes a solid red PNG to the cache path that the provider reports for the first
        // contact.
        Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "anna.png"))) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Permission is granted up front, so the contacts load without the prompt.
        shadowOf((android.app.Application) app).grantPermissions("android.permission.READ_CONTACTS");
        ContactsFragment contacts = (ContactsFragment) openDialer().fragments.get(2);
        waitFor(() -> contacts.adapter != null);
        layOut(contacts.contactsList);
        View anna = contacts.contactsList.findViewHolderForAdapterPosition(0).itemView;
        waitFor(() -> ((ImageView) anna.findViewById(R.id.icon)).getDrawable() != null);
        assertEquals(Color.RED, badgeColour(anna));
        // The second contact has no photo, so its badge must show the plain colour under its
        // letter.
        assertEquals(0xff5c6bc0, badgeColour(contacts.contactsList.findViewHolderForAdapterPosition(1).itemView));
    }

    /** The colour a contact row shows left of its badge's centre, where the letter leaves the badge plain. */
    private static int badgeColour(View row) {
        // Draws the whole row into a bitmap and converts the icon's position to row coordinates by
        // adding its parent's offset, which holds only when that parent sits directly in the row.
        // The sample is one sixth across the icon, at mid-height: with the parent at left 20, the
        // icon at left 4 and 60 px wide, x = 20 + 4 + 10 = 34.
        Bitmap shot = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
        row.draw(new Canvas(shot));
        View icon = row.findViewById(R.id.icon);
        View box = (View) icon.getParent();
        return shot.getPixel(box.getLeft() + icon.getLeft() + icon.getWidth() / 6, box.getTop() + icon.getTop() + icon.getHeight() / 2);
    }

    @Test
    public void musicWidgetFollowsTheSessionAndSendsControls() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        List<String> calls = new ArrayList<>();
        // The player's session: its controller binder records the transport commands it gets.
        ISessionController binder = (ISessionController) Proxy.newProxyInstance(ISessionController.class.getClassLoader(),
                new Class<?>[] {ISessionController.class}, (proxy, method, args) -> {
                    // asBinder must return a real Binder for the token and controller to accept
                    // the proxy.
                    if (method.getName().equals("asBinder")) return new android.os.Binder();
                    // seekTo is recorded with its last argument, the position; every other void
                    // call is recorded by name.
                    if (method.getName().equals("seekTo")) calls.add("seek " + args[args.length - 1]);
                    else if (method.getReturnType() == void.class) calls.add(method.getName());
                    Class<?> type = method.getReturnType();
                    // A proxy that returns null for a primitive return type throws, so booleans,
                    // ints and longs get zero values.
                    return type == boolean.class ? (Object) false : type == int.class ? (Object) 0 : type == long.class ? (Object) 0L : null;
                });
        // Builds the session token from this process's uid and the proxy binder through
        // ReflectionHelpers.
        MediaSession.Token token = ReflectionHelpers.callConstructor(MediaSession.Token.class,
                ClassParameter.from(int.class, android.os.Process.myUid()),
                ClassParameter.from(ISessionController.class, binder));
        MediaController controller = new MediaController(app, token);
        // The session reports playing at 42000 ms at normal speed.
        shadowOf(controller).setPlaybackState(new PlaybackState.Builder()
                .setState(PlaybackState.STATE_PLAYING, 42000, 1f).build());
        shadowOf(controller).setMetadata(new MediaMetadata.Builder()
                .putString(MediaMetadata.METADATA_KEY_TITLE, "Night Drive")
                .putString(MediaMetadata.METADATA_KEY_ARTIST, "The Orbits").build());
        // Registering the controller with the shadow session manager lets the widget find the
        // active session.
        shadowOf((MediaSessionManager) app.getSystemService(Context.MEDIA_SESSION_SERVICE)).addController(controller);

        Intent intent = fromDock(R.id.dockIcon6);
        NorlaToActivity music = Robolectric.buildActivity(NorlaToActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("Night Drive", music.titleText.getText().toString());
        assertEquals("The Orbits", music.artistText.getText().toString());

        for (int id : new int[] {R.id.norlato_play_pause, R.id.norlato_next, R.id.norlato_previous,
                R.id.norlato_forward, R.id.norlato_rewind}) {
            music.findViewById(id).performClick();
        }
        ShadowLooper.idleMainLooper();
        // Callback registrations also reach the binder, so they are dropped before the transport
        // commands are compared.
        calls.removeIf(call -> call.startsWith("register") || call.startsWith("unregister"));
        // The reported position stays 42000, so forward gives 42000 + 15000 = 57000 and rewind
        // gives 42000 − 15000 = 27000. Play-pause while playing sends pause.
        assertEquals(List.of("pause", "next", "previous", "seek 57000", "seek 27000"), calls);

        // The widget follows the session's next track and sets the music volume.
        shadowOf(controller).setMetadata(new MediaMetadata.Builder()
                .putString(MediaMetadata.METADATA_KEY_TITLE, "Second Song").build());
        // Setting new metadata on the shadow does not notify anyone; executeOnMetadataChanged
        // fires the registered callbacks.
        shadowOf(controller).executeOnMetadataChanged(controller.getMetadata());
        ShadowLooper.idleMainLooper();
        assertEquals("Second Song", music.titleText.getText().toString());
        SeekBar volume = music.findViewById(R.id.norlato_volume);
        // Volume progress 4 is applied directly as music-stream volume 4.
        shadowOf(volume).getOnSeekBarChangeListener().onProgressChanged(volume, 4, true);
        assertEquals(4, ((AudioManager) music.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void musicWidgetAsksForListenerAccessAndPicksAMusicApp() throws Exception {
        // This is the one launcher app installed here, so the music-app picker lists exactly one
        // entry.
        ComponentName player = installLauncherApp("com.spotify.music", "Spotify");

        Intent intent = fromDock(R.id.dockIcon6);
        NorlaToActivity music = Robolectric.buildActivity(NorlaToActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        // The grant button opens the notification-listener settings.
        music.findViewById(R.id.norlato_grant).performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(music).getNextStartedActivity().getAction());

        music.musicAppButton.performClick();
        assertEquals(1, music.appsRecycler.getAdapter().getItemCount());
        layOut(music.appsRecycler);
        assertEquals("Spotify", ((TextView) music.appsRecycler.findViewHolderForAdapterPosition(0).itemView).getText().toString());
        music.appsRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping the listed app launches its main activity.
        assertEquals(player, shadowOf(music).getNextStartedActivity().getComponent());
    }

    /** An installed app with a launcher activity, as the drawer lists it through LauncherApps. */
    private static ComponentName installLauncherApp(String packageName, String label) {
        Context app = RuntimeEnvironment.getApplication();
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = packageName;
        activity.name = packageName + ".Main";
        activity.nonLocalizedLabel = label;
        activity.exported = true;
        activity.applicationInfo = new ApplicationInfo();
        activity.applicationInfo.packageName = packageName;
        activity.applicationInfo.nonLocalizedLabel = label;
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = activity.applicationInfo;
        info.activities = new ActivityInfo[] {activity};
        shadowOf(app.getPackageManager()).installPackage(info);
        LauncherActivityInfo launcherInfo = ReflectionHelpers.callConstructor(LauncherActivityInfo.class,
                ClassParameter.from(Context.class, app),
                ClassParameter.from(LauncherActivityInfoInternal.class, new LauncherActivityInfoInternal(
                        new ActivityInfo(activity), new IncrementalStatesInfo(false, 1f, 0L), android.os.Process.myUserHandle())));
        shadowOf((LauncherApps) app.getSystemService(Context.LAUNCHER_APPS_SERVICE)).addActivity(android.os.Process.myUserHandle(), launcherInfo);
        AppListLoader.cachedApps = null;
        return new ComponentName(packageName, activity.name);
    }

    private static NewsActivity openNews() throws InterruptedException {
        // start returns the server's base URL, which the article link is later compared against.
        TestServer.start();
        Intent intent = fromDock(R.id.dockIcon5);
        // Dock icon 5 must start the news screen.
        assertEquals(NewsActivity.class.getName(), intent.getComponent().getClassName());
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class, intent).setup().get();
        awaitNews(news);
        return news;
    }

    private static void awaitNews(NewsActivity news) throws InterruptedException {
        // The progress bar stops being visible once a load ends, whether it succeeded or failed.
        waitFor(() -> news.progressBar.getVisibility() != View.VISIBLE);
    }

    @Test
    public void newsFeedFromTheServerFiltersAndOpensAnArticle() throws Exception {
        NewsActivity news = openNews();
        assertEquals(View.GONE, news.errorView.getVisibility());
        // The server's default feed has five articles.
        assertEquals(5, news.adapter.getItemCount());

        news.findViewById(R.id.news_filter).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        ViewGroup rows = (ViewGroup) filter.findViewById(android.R.id.content);
        ((ViewGroup) rows.getChildAt(0)).getChildAt(7).performClick(); // Sports
        // Picking a category closes the dialog, stores it under news_category and reloads the
        // feed; sports has two articles.
        assertFalse(filter.isShowing());
        assertEquals("sports", news.getSharedPreferences("app_prefs", 0).getString("news_category", ""));
        awaitNews(news);
        assertEquals(2, news.adapter.getItemCount());

        RecyclerView list = news.findViewById(R.id.news_list);
        layOut(list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(news).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The first sports item links to n2.html under the server's news path.
        assertEquals(TestServer.start() + "news/articles/n2.html", open.getDataString());
    }

    @Test
    public void newsErrorsShowTheirTexts() throws Exception {
        NewsActivity news = openNews();
        // newsUrl is static, so the original is saved and restored in finally, even when an
        // assertion fails.
        String base = LauncherSettingsUtils.newsUrl;
        try {
            // A path the server does not serve makes the load fail and show the status code.
            LauncherSettingsUtils.newsUrl = base + "missing/";
            news.loadNews();
            awaitNews(news);
            assertEquals("Error: 404", news.errorText.getText().toString());

            LauncherSettingsUtils.newsUrl = base;
            // This country and category give an empty result, which shows the empty-feed message.
            news.country = "spain";
            news.category = "sports";
            news.loadNews();
            awaitNews(news);
            assertEquals(news.getString(R.string.news_error_empty), news.errorText.getText().toString());

            // Nothing is expected to listen on port 1 of the loopback address, so the connection
            // fails and the generic error is shown.
            LauncherSettingsUtils.newsUrl = "http://127.0.0.1:1/";
            news.loadNews();
            awaitNews(news);
            assertEquals(View.VISIBLE, news.errorView.getVisibility());
            assertEquals(news.getString(R.string.news_error_generic), news.errorText.getText().toString());
        } finally {
            LauncherSettingsUtils.newsUrl = base;
        }
    }

    @Test
    public void notificationCountsBroadcastAtMostEvery500Ms() throws Exception {
        // Both maps are static; clearing them keeps counts and broadcast times from earlier tests
        // from affecting the throttle.
        MyNotificationService.notificationCounts.clear();
        MyNotificationService.lastBroadcastTimes.clear();
        MyNotificationService service = Robolectric.setupService(MyNotificationService.class);
        List<String> updates = new ArrayList<>();
        LocalBroadcastManager.getInstance(service).registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) {
                updates.add(intent.getStringExtra("package_name"));
            }
        }, new IntentFilter("zennotec.launcher.orbitui.NOTIFICATION_UPDATE"));

        Notification plain = new Notification.Builder(service, "chat").build();
        Notification ongoing = new Notification.Builder(service, "chat").setOngoing(true).build();
        shadowOf(service).addActiveNotification("com.example.chat", 1, plain);
        shadowOf(service).addActiveNotification("com.example.chat", 2, ongoing);
        // The posted notification is passed in only to trigger a recount, which is taken over all
        // active notifications.
        StatusBarNotification first = service.getActiveNotifications()[0];
        service.onNotificationPosted(first);
        // Of one plain and one ongoing notification, only the plain one is counted.
        assertEquals(1, MyNotificationService.getNotificationCount("com.example.chat"));

        // A second plain notification raises the count to 2 when the recount is triggered again.
        shadowOf(service).addActiveNotification("com.example.chat", 3, plain);
        service.onNotificationPosted(first);
        ShadowLooper.idleMainLooper();
        assertEquals(2, MyNotificationService.getNotificationCount("com.example.chat"));
        // The second change came within 500 ms of the first: one broadcast only.
        assertEquals(List.of("com.example.chat"), updates);
    }
}
