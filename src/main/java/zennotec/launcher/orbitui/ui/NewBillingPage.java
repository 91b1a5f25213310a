/*
 * Shows the premium upgrade page and runs the purchase flow through the shared BillingManager,
 * registering itself as one of its listeners for the page's lifetime. onCreate lays out a loading
 * state and leaves at once on restricted devices. Otherwise it fetches Remote Config, whose answer
 * ProductCallback handles, and starts the billing connection. Product queries reset the loaded
 * flags, showIfReady posts the page update only once both the in-app and the subscription answers
 * are in, purchases start after the buttons dim, and each resume queries purchases again.
 */
package zennotec.launcher.orbitui.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.ProductDetails;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import zennotec.launcher.orbitui.R;
import app.billing.BillingListener;
import app.billing.BillingManager;
import app.billing.BillingTask;
import callbacks.ProductCallback;

import java.util.ArrayList;
import java.util.HashMap;

public class NewBillingPage extends AppCompatActivity implements BillingListener {

    public static final int DEFAULT_MODE = 0;

    public BillingManager billingClient;
    public boolean isPurchasing = false;
    public boolean isPurchased = false;
    public boolean showSubscriptionOption = false;
    // Remote Config has answered, so the products may be queried once billing connects.
    public boolean subscriptionLoaded = false;
    // The products were queried once for this page.
    public boolean subscriptionChecked = false;

    public Button primaryButton;
    public Button secondaryButton;
    public LinearLayout optionsLayout;
    public View footerView;
    public RelativeLayout contentLayout;
    public ProgressBar progressBar;
    /**
     * inAppLoaded and subsLoaded together gate showIfReady, and queryProducts resets them.
     */
    public boolean inAppLoaded = false;
    public boolean subsLoaded = false;
    public ProductDetails selectedProduct;
    public ProductDetails pendingProduct;
    public String inAppPrice = "";
    public String subsPrice = "";
    public NewBillingPage self;
    public int screenHeight;
    public FirebaseAnalytics analytics;

    public void showIfReady() {
        if (inAppLoaded && subsLoaded) {
            // runOnUiThread runs the update at once when already on the UI thread and posts it
            // otherwise.
            runOnUiThread(new BillingPageUpdater(this, 1));
        }
    }

    public void launchPurchase(ProductDetails product, String productTag) {
        if (this.billingClient != null && product != null) {
            // The buttons fade to half opacity over 200 ms, and the purchase task is posted after
            // the same 200 ms so the flow starts when the fade ends. A null client or product does
            // nothing.
            this.primaryButton.animate().alpha(0.5f).setDuration(200);
            this.secondaryButton.animate().alpha(0.5f).setDuration(200);
            new Handler().postDelayed(new BillingTask(this, productTag, product, 4), 200);
        }
    }

    public void queryProducts(boolean withSubscription) {
        BillingManager billingManager = this.billingClient;
        if (billingManager != null) {
            this.inAppLoaded = false;
            // Without a subscription query subsLoaded starts true, so the in-app answer alone can
            // let showIfReady pass.
            this.subsLoaded = !withSubscription;
            // Products picked from an earlier query are cleared before the new answers arrive.
            this.selectedProduct = null;
            this.pendingProduct = null;
            // The one-time product is queried as type "inapp" and the monthly one as "subs", each
            // with its own callback mode.
            billingManager.queryProductDetails(
                    "orbit.prime.upgrade",
                    "inapp",
                    new BillingPageFlagSetter(this, 0));
            if (withSubscription) {
                this.billingClient.queryProductDetails(
                        "monthly_premium",
                        "subs",
                        new BillingPageFlagSetter(this, 1));
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_new_billing_page);
        self = this;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int widthPixels = dm.widthPixels;
        DisplayMetrics dm2 = self.getResources().getDisplayMetrics();
        // Only the height is kept, and it sizes the button padding below.
        screenHeight = dm2.heightPixels;

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        Window window = getWindow();
        window.setStatusBarColor(Color.parseColor("#000000"));
        window.setNavigationBarColor(Color.parseColor("#000000"));

        analytics = FirebaseAnalytics.getInstance(this);
        primaryButton = findViewById(R.id.primary_button);
        secondaryButton = findViewById(R.id.secondary_button);
        optionsLayout = findViewById(R.id.options_layout);
        footerView = findViewById(R.id.bottom_footer);
        contentLayout = findViewById(R.id.content_layout);
        RelativeLayout mainContainer = findViewById(R.id.main_container);

        ImageView imageView = findViewById(R.id.flying_logo);
        View overlayView = findViewById(R.id.overlay_blur);
        if (overlayView != null) {
            overlayView.startAnimation(
                    AnimationUtils.loadAnimation(this, R.anim.enter_scale_down));
        }
        progressBar = findViewById(R.id.progress_bar);
        // The page starts as a spinner with the options hidden and disabled.
        progressBar.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
        optionsLayout.setVisibility(View.INVISIBLE);
        primaryButton.setEnabled(false);
        secondaryButton.setEnabled(false);

        // Vertical padding is 1% of the screen height, for example 20 px on each side at 2000 px.
        primaryButton.setPadding(0, screenHeight / 100, 0, screenHeight / 100);
        secondaryButton.setPadding(0, screenHeight / 100, 0, screenHeight / 100);

        Handler handler = new Handler();

        // On a restricted device the page closes before any billing work starts.
        boolean isRestricted = LauncherSettingsUtils.isDeviceRestricted(self);
        if (isRestricted) {
            Toast.makeText(self, R.string.err_restricted_billing, Toast.LENGTH_SHORT).show();
            optionsLayout.setVisibility(View.GONE);
            finish();
            return;
        }

        billingClient = BillingManager.getInstance(this);
        // With no billing manager, the upgrade button is enabled at once with its default text and
        // no product query is made.
        if (billingClient == null) {
            progressBar.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            optionsLayout.setVisibility(View.VISIBLE);
            primaryButton.setEnabled(true);
            primaryButton.setText(R.string.upgrade_button);
            return;
        }
        ArrayList listeners = (ArrayList) billingClient.listeners;
        // The contains check keeps the same page from being added twice to the listener list.
        if (!listeners.contains(this)) {
            listeners.add(this);
        }

        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder migTelViewBinding =
                new FirebaseRemoteConfigSettings.Builder();
        // Fetched values are reused for up to an hour before another fetch reaches the server.
        migTelViewBinding.setMinimumFetchIntervalInSeconds(3600);
        FirebaseRemoteConfigSettings build =
                migTelViewBinding.build();
        remoteConfig.getClass();

        remoteConfig.setConfigSettingsAsync(build);
        HashMap hashMap = new HashMap();
        // Until a fetch succeeds, the subscription option defaults to off.
        hashMap.put("billing_show_subscription_option", false);
        remoteConfig.setDefaultsAsync(hashMap);

        ProductCallback callback =
                new ProductCallback(this, 6, remoteConfig);
        // Passing the activity ties the listener to it, so the callback is removed once the
        // activity stops.
        remoteConfig.fetchAndActivate().addOnCompleteListener(this, callback);
        // The connection starts right after the fetch is requested, and nothing here waits for
        // either one.
        billingClient.startConnection();
    }

    @Override
    public void onDestroy() {
        BillingManager billingManager = this.billingClient;
        // Removing the page from the listener list stops the shared manager from calling it after
        // it is destroyed.
        if (billingManager != null) {
            ((ArrayList) billingManager.listeners).remove(this);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getWindow();
        View decorView = window.getDecorView();
        if (decorView != null) {
            // Dims the system bars each time the page comes back to the front.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
        BillingManager billingManager = this.billingClient;
        if (billingManager != null) {
            // Purchases are queried on every resume, so ownership is checked again each time the
            // page is shown.
            billingManager.queryPurchases();
        }
    }
}
