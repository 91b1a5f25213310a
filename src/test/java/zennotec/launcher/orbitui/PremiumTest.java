/*
 * Robolectric tests that drive the billing page, the prime dialog behind premium icon shapes,
 * unfilled native ads, the launcher's update check and the install blocker, checking view state,
 * started intents, toasts and log lines. Before each test, freshBillingManager drops the
 * BillingManager singleton and the captured log. store() then builds a new manager, and a test
 * seeds its billing client with products, purchases or a connection state before opening the page.
 * Store work runs asynchronously, so tests wait with waitFor, which polls a condition, or by
 * idling the main looper.
 */
package zennotec.launcher.orbitui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zennotec.launcher.orbitui.ThemesAndIconsTest.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import app.billing.BillingManager;
import zennotec.launcher.orbitui.ui.IconPackActivity;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.NewBillingPage;
import zennotec.launcher.orbitui.ui.SettingsPage;
import zennotec.launcher.orbitui.ui.activities.IllegalInstallBlockerActivity;

/** The purchase screen, premium gates, ads, the update check and the install blocker. */
@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    @After
    public void stopRequests() {
        // Runs after every test, whatever its outcome, so TestServer work started by one test is
        // stopped before the next begins.
        TestServer.stopRequests();
    }

    /**
     * Details of a one-time ("inapp") product; its formatted price $4.99 is the text the buy
     * button appends to its label.
     */
    private static final String INAPP = "{\"productId\":\"orbit.prime.upgrade\",\"type\":\"inapp\","
            + "\"oneTimePurchaseOfferDetails\":{\"formattedPrice\":\"$4.99\"}}";

    @Before
    public void freshBillingManager() {
        // The manager is a process-wide singleton; each test starts with a new, unpaid store.
        BillingManager.instance = null;
        // Only log lines written during this test remain, so logged() cannot match output left by
        // an earlier test.
        ShadowLog.clear();
    }

    private static BillingClientImpl store() {
        // After the reset in freshBillingManager, getInstance builds a new manager here. The cast
        // exposes the client's test hooks (connectionState, addProductDetails, addPurchase), which
        // tests set before opening the page.
        return (BillingClientImpl) BillingManager.getInstance(RuntimeEnvironment.getApplication()).billingClient;
    }

    private static NewBillingPage openBillingPage() throws InterruptedException {
        // setup() takes the activity through create, start and resume, so its store query has
        // already begun.
        NewBillingPage page = Robolectric.buildActivity(NewBillingPage.class).setup().get();
        // The page either finishes, as with a restricted profile, or hides its progress bar once
        // loading settles; the assertions run only after one of these.
        waitFor(() -> page.isFinishing() || page.progressBar.getVisibility() == View.GONE);
        return page;
    }

    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Substring match against every message logged under the tag; a tag with no entries
            // gives false.
            if (item.msg.contains(text)) return true;
        }
        return false;
    }

    @Test
    public void premiumPresetShowsPrimeDialogWhoseUpgradeOpensBillingPage() {
        IconPackActivity activity = Robolectric.buildActivity(IconPackActivity.class).setup().get();
        // Recorded before the click so the test can show that tapping a prime shape leaves the
        // stored shape unchanged.
        String shape = LauncherSettingsUtils.getAdaptiveShapeString(activity);
        // The seventh preset (kind 9) is a prime shape.
        ((ViewGroup) activity.findViewById(R.id.icon_shape_presets)).getChildAt(6).performClick();
        ShadowLooper.idleMainLooper();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // A non-premium user only gets the dialog; the prime preset is not applied.
        assertEquals(shape, LauncherSettingsUtils.getAdaptiveShapeString(activity));
        // The upgrade button must both start NewBillingPage and dismiss the dialog.
        dialog.findViewById(R.id.prime_upgrade).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewBillingPage.class.getName(), started.getComponent().getClassName());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void billingPageWithoutProductsShowsUnavailable() throws Exception {
        NewBillingPage page = openBillingPage();
        // No products were seeded, so loading ends with the options showing and a disabled button
        // labelled unavailable.
        assertEquals(View.GONE, page.progressBar.getVisibility());
        assertEquals(View.VISIBLE, page.optionsLayout.getVisibility());
        assertEquals(page.getString(R.string.unavailable), page.primaryButton.getText().toString());
        assertFalse(page.primaryButton.isEnabled());
        // Remote Config's default keeps the subscription footer hidden.
        assertEquals(View.GONE, page.footerView.getVisibility());
    }

    @Test
    public void restrictedProfileLeavesBillingPageWithAToast() throws Exception {
        android.os.UserManager users = (android.os.UserManager) RuntimeEnvironment.getApplication().getSystemService(Context.USER_SERVICE);
        // Sets DISALLOW_MODIFY_ACCOUNTS for this process's user before the page is created.
        shadowOf(users).setUserRestriction(android.os.Process.myUserHandle(), android.os.UserManager.DISALLOW_MODIFY_ACCOUNTS, true);
        NewBillingPage page = openBillingPage();
        assertTrue(page.isFinishing());
        // The page finishes before it creates any billing client, so the field stays null and only
        // the toast remains.
        assertEquals(null, page.billingClient);
        assertEquals(page.getString(R.string.err_restricted_billing), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void billingPageWithoutStoreOffersRetryThatReconnects() throws Exception {
        // No store app can be bound here: the connection fails as billing unavailable.
        store().connectionState = 0;
        NewBillingPage page = openBillingPage();
        // A failed connection leaves the button enabled with the upgrade label, so it serves as a
        // retry.
        assertEquals(page.getString(R.string.upgrade_button), page.primaryButton.getText().toString());
        assertTrue(page.primaryButton.isEnabled());

        // The state is changed before the click so that the reconnect the click starts succeeds.
        store().connectionState = 2;
        page.primaryButton.performClick();
        // Once reconnected with no products, the label falls back to unavailable; the wait polls
        // until that text appears.
        waitFor(() -> page.getString(R.string.unavailable).contentEquals(page.primaryButton.getText()));
        assertTrue(page.billingClient.connected);
        assertEquals(page.getString(R.string.unavailable), page.primaryButton.getText().toString());
    }

    @Test
    public void billingPageShowsPriceAndBuyLaunchesTheFlow() throws Exception {
        store().addProductDetails(new ProductDetails(INAPP));
        NewBillingPage page = openBillingPage();
        Button buy = page.primaryButton;
        // The price follows the buy string directly, with no separator.
        assertEquals(page.getString(R.string.buy) + "$4.99", buy.getText().toString());
        assertTrue(buy.isEnabled());

        buy.performClick();
        // Lets the work the click posts within the next 250 ms run.
        ShadowLooper.idleMainLooper(250, java.util.concurrent.TimeUnit.MILLISECONDS);
        // The analytics log line shows the click handler ran; a logged launchBillingFlow error
        // would mean the flow failed to launch.
        waitFor(() -> logged("FirebaseAnalytics", "billing_page_click=one_time_button"));
        assertFalse(logged("BillingManager", "launchBillingFlow error"));
        // The stand-in's store cancels the flow: no premium.
        assertFalse(LauncherSettingsUtils.isPremium(page));
    }

    /** The store reports this test's own finished purchase of prime to the app's purchase listener. */
    static void buyPrime(BillingManager manager) throws Exception {
        // An acknowledged purchase of the prime product with token tok-1 and an empty signature.
        Purchase purchase = new Purchase("{\"productId\":\"orbit.prime.upgrade\",\"purchaseState\":0,"
                + "\"acknowledged\":true,\"purchaseToken\":\"tok-1\"}", "");
        // Response code 0 is the billing library's OK.
        BillingResult ok = BillingResult.newBuilder().setResponseCode(0).build();
        // The purchase is delivered straight to the app's purchase listener, which skips the
        // store's flow.
        new purchaseupdates.ResultCallback(manager, 1).onPurchasesUpdated(ok, Collections.singletonList(purchase));
        // Premium is stored in the application context, so the wait works without an activity.
        waitFor(() -> LauncherSettingsUtils.isPremium(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void completedPurchaseSetsPremiumAndReturnsHome() throws Exception {
        // The page must already be open for the purchase result to finish it and return to
        // MainActivity.
        NewBillingPage page = openBillingPage();
        buyPrime(BillingManager.instance);
        waitFor(page::isFinishing);
        assertTrue(LauncherSettingsUtils.isPremium(page));
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resumeRestoresAHeldPurchaseAndRevokesAMissingOne() throws Exception {
        // Premium is set first with no purchase in the store, so the page's query on resume finds
        // nothing and revokes it.
        LauncherSettingsUtils.setOrbitPrime(RuntimeEnvironment.getApplication(), true);
        org.robolectric.android.controller.ActivityController<NewBillingPage> controller =
                Robolectric.buildActivity(NewBillingPage.class).setup();
        NewBillingPage page = controller.get();
        waitFor(() -> !LauncherSettingsUtils.isPremium(page));

        // An unacknowledged purchase found on resume is acknowledged, granted and leaves the page.
        store().addPurchase("inapp", new Purchase("{\"productId\":\"orbit.prime.upgrade\",\"purchaseState\":0,"
                + "\"acknowledged\":false,\"purchaseToken\":\"tok-2\"}", ""));
        // Pausing and resuming triggers another purchase query, which now finds the unacknowledged
        // tok-2 purchase.
        controller.pause().resume();
        waitFor(() -> LauncherSettingsUtils.isPremium(page) && page.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nativeAdsNotFilledHideTheirFrames() {
        // Past the ad-free window from the first launch, the settings page asks for its ad.
        RuntimeEnvironment.getApplication().getSharedPreferences("ad_prefs", 0).edit().putLong("first_launch_time_ms", 1).apply();
        SettingsPage page = Robolectric.buildActivity(SettingsPage.class).setup().get();
        ShadowLooper.idleMainLooper();
        // An unfilled ad hides both its frame and the divider above it.
        assertEquals(View.GONE, page.adFrame.getVisibility());
        assertEquals(View.GONE, page.adDivider.getVisibility());

        IconPackActivity icons = Robolectric.buildActivity(IconPackActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The icon page likewise hides its container and its loading text.
        assertEquals(View.GONE, icons.nativeAdContainer.getVisibility());
        assertEquals(View.GONE, icons.adLoadingTextView.getVisibility());
    }

    @Test
    public void theLauncherChecksForAnUpdateAndFindsNone() {
        // The launcher's start runs the check (the Play Core stand-in has no update).
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The check's result shows only in the log; since no update is found, no update flow is
        // started for a result.
        assertTrue(logged("InAppUpdateHelper", "No update available"));
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void installBlockerButtonOpensStoreListingAndEndsTheApp() {
        IllegalInstallBlockerActivity activity = Robolectric.buildActivity(IllegalInstallBlockerActivity.class).setup().get();
        TextView button = activity.findViewById(R.id.btn_open_store);
        button.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        // The store intent is a market: URI carrying this app's own package name.
        assertEquals("market://details?id=" + activity.getPackageName(), intent.getDataString());
        assertTrue(activity.isFinishing());
        // Back is swallowed on the blocker.
        assertTrue(activity.getOnBackPressedDispatcher().hasEnabledCallbacks());
    }
}
