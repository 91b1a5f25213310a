/*
 * Wraps a Play Billing client as a process-wide singleton and passes its results to registered
 * billing pages. The constructor builds the client, startConnection binds the Play Store billing
 * service, queryPurchases and queryProductDetails read data once connected, and
 * acknowledgePurchase and handlePurchase finish purchases and refresh the pages. The same class
 * also holds Crashlytics collection logging and ad overlay session code that reuse its fields. The
 * public fields are typed Object and each method casts them to the type it expects, so which
 * methods can work together depends on what those fields currently hold.
 */
package app.billing;

import com.android.billingclient.api.QueryPurchasesParams;

import adsflags.IconPackHolder;

import adslogging.AdLogger;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.NewBillingPage;
import zennotec.launcher.orbitui.ui.BillingPageClickListener;
import zennotec.launcher.orbitui.ui.BillingPageUpdater;
import zennotec.launcher.orbitui.ui.BillingPageFlagSetter;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.android.gms.internal.ads.Ae;
import com.google.android.gms.internal.ads.Jk;
import com.google.android.gms.internal.ads.Lb;
import com.google.android.gms.internal.ads.Xs;
import com.google.android.gms.internal.ads.Ys;
import com.google.android.gms.internal.ads.Zs;
import com.google.android.gms.internal.ads.Zv;
import com.google.android.gms.internal.ads.ct;
import com.google.android.gms.internal.ads.et;
import com.google.android.gms.internal.ads.gt;
import com.google.android.gms.internal.ads.l7;
import com.google.android.gms.internal.ads.td;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public final class BillingManager implements connectioncallbacks.ConnectionFailureListener {
    /**
     * Singleton created lazily by getInstance and returned to every later caller.
     */
    public static BillingManager instance;

    /**
     * Holds the billing client built in the constructor; showOverlay may replace it with an appId
     * string, which createSessionRequest reads, and forwardEvent uses it as a lookup key.
     */
    public Object billingClient;

    /**
     * The application context in the billing paths; isCollectionEnabled casts it to an app
     * instance and createSessionRequest to a session token string.
     */
    public Object context;

    /**
     * Set of purchase tokens already sent for acknowledgement; showOverlay replaces it with the ad
     * webview, whose presence reportError checks.
     */
    public Object state;
    /**
     * List of registered billing pages that every page loop copies; other methods read it as a
     * Boolean override, a broadcast receiver or the overlay controller.
     */
    public Object listeners;
    /**
     * Main-looper Handler used by runOnMainThread; other methods cast it to an api manager, a
     * receiver or an ad request callback.
     */
    public Object handler;

    /**
     * Set by registerReceivers and bindOverlayService; logCollectionState reads it to name the
     * source of the collection decision.
     */
    public boolean dataCollectionEnabled;
    // Whether the billing client has finished its setup (set by billingsetup.SetupListener).
    public boolean connected;

    /**
     * The token set, page list and handler are created before the context is checked. The caller's
     * context is swapped for its application context, and a null application context throws
     * IllegalArgumentException before any client is built. The client reports purchase updates to
     * a ResultCallback that points back to this manager, and pending purchases are enabled on the
     * builder.
     */
    public BillingManager(Context context) {
        this.state = new HashSet();
        this.listeners = new ArrayList();
        this.handler = new Handler(Looper.getMainLooper());
        purchaseupdates.ResultCallback callback = new purchaseupdates.ResultCallback(this, 1);
        context = context.getApplicationContext();
        this.context = context;
        if (context == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        this.billingClient = BillingClient.newBuilder(context).setListener(callback).enablePendingPurchases().build();
    }

    // Updates every registered billing page after the billing connection state changes.
    public static void updatePages(BillingManager manager, boolean connected) {
        // Iterates over a copy, so a page that registers or unregisters during the loop cannot
        // disturb the iteration.
        List<BillingListener> listeners = new ArrayList<>((ArrayList<BillingListener>) manager.listeners);
        for (BillingListener listener : listeners) {
            // Every listener is cast to NewBillingPage; any other BillingListener implementation
            // would throw ClassCastException here.
            NewBillingPage page = (NewBillingPage) listener;
            // Pages that are finishing, destroyed or without their own billing client are skipped.
            if (page.isFinishing() || page.isDestroyed() || page.billingClient == null) continue;
            
            if (connected) {
                // subscriptionChecked is set before queryProducts runs, so a second connect event
                // for the same page does not query again.
                if (page.subscriptionLoaded && !page.subscriptionChecked) {
                    page.subscriptionChecked = true;
                    page.queryProducts(page.showSubscriptionOption);
                }
            } else {
                // On a lost connection the page hides its spinner and shows its content with an
                // enabled upgrade button wired to BillingPageClickListener mode 0.
                page.progressBar.setVisibility(View.GONE);
                page.contentLayout.setVisibility(View.VISIBLE);
                page.optionsLayout.setVisibility(View.VISIBLE);
                page.primaryButton.setEnabled(true);
                page.primaryButton.setText(R.string.upgrade_button);
                page.primaryButton.setOnClickListener(new BillingPageClickListener(page, 0));
            }
        }
    }

    /**
     * Guarded by the class lock so only one instance is built. A null context logs and returns
     * null instead of throwing, and once the instance exists the context argument of later calls
     * is ignored.
     */
    public static synchronized BillingManager getInstance(Context context) {
        if (context == null) {
            Log.e("BillingManager", "getInstance: context is null");
            return null;
        }
        if (instance == null) {
            instance = new BillingManager(context);
        }
        return instance;
    }

    /**
     * Posts a DelayedClick of mode 23 carrying the status info onto the api manager's handler
     * instead of handling it on the calling thread.
     */
    @Override
    public void onPurchaseUpdate(connectionstatus.StatusInfo statusInfo) {
        ((apimanager.ApiManager) this.handler).handler.post(new playbilling.DelayedClick(this, statusInfo, 23, false));
    }

    /**
     * Acknowledges a purchase at most once per manager. The token goes into the state set before
     * the attempt and is never removed here, so a failed acknowledgement is not retried for the
     * same token.
     * Every early failure is logged with its own code and delivered to the task right away.
     */
    public void acknowledgePurchase(Purchase purchase) {
        BillingClientImpl client = (BillingClientImpl) billingClient;
        if (client == null) {
            return;
        }
        // A null token makes the whole call a no-op: no token is stored and the task gets no
        // callback.
        String token = purchase.getPurchaseToken();
        if (token != null && !((HashSet) state).contains(token)) {
            ((HashSet) state).add(token);
            AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build();

            // FadeOutTask receives the outcome in every case below, whether from an early check or
            // from the submitted call.
            FadeOutTask task = new FadeOutTask(this, purchase, token, 0);
            // The checks run in this order: connection first, then token.
            // Only the first failing check is reported.
            if (!client.isReady()) {
                // Failure code 2 paired with operation 3; queryProductDetails uses the same code 2
                // with operation 7 for its own disconnected check.
                BillingResult res = playbilling.BillingResponses.serviceDisconnected;
                client.logFailure(playbilling.BillingLogs.failure(2, 3, res));
                task.deliver(res);
            } else if (TextUtils.isEmpty(params.getPurchaseToken())) {
                Log.w("BillingClient", "Please provide a valid purchase token.");
                BillingResult res = playbilling.BillingResponses.invalidToken;
                client.logFailure(playbilling.BillingLogs.failure(26, 3, res));
                task.deliver(res);
            } else {
                // The callable of mode 4 is queued with a 30000 value, a DelayedClick of mode 3
                // and the client's callback handler; a null return means nothing was queued, so
                // code 25 is logged and the connection error result is delivered at once.
                if (client.submit(new billingtasks.BillingCallable(client, params, task, 4, false),
                            30000L, new playbilling.DelayedClick(client, 3, task), client.callbackHandler()) == null) {
                    BillingResult res = client.connectionErrorResult();
                    client.logFailure(playbilling.BillingLogs.failure(25, 3, res));
                    task.deliver(res);
                }
            }
        }
    }

    /**
     * The first product id equal, ignoring case, to either premium id sets the prime flag and ends
     * the loop. Every registered page is then refreshed on its UI thread with BillingPageUpdater
     * mode 0, whether or not a product matched.
     */
    public void handlePurchase(Purchase purchase) {
        List<String> skus = purchase.getProducts();
        for (String sku : skus) {
            if (sku != null && (sku.equalsIgnoreCase("orbit.prime.upgrade") || sku.equalsIgnoreCase("monthly_premium"))) {
                LauncherSettingsUtils.setOrbitPrime((Context) context, true);
                break;
            }
        }
        List<BillingListener> listeners = new ArrayList<>((ArrayList<BillingListener>) this.listeners);
        for (BillingListener listener : listeners) {
            NewBillingPage page = (NewBillingPage) listener;
            page.runOnUiThread(new BillingPageUpdater(page, 0));
        }
    }

    /**
     * Reads listeners as an explicit Boolean override. When it is null the app's default
     * collection setting is used instead, and an IllegalStateException from that lookup leaves the
     * result false. The result is logged before it is returned.
     */
    public synchronized boolean isCollectionEnabled() {
        Boolean disabled = (Boolean) listeners;
        boolean enabled;
        if (disabled != null) {
            enabled = disabled.booleanValue();
        } else {
            enabled = false;
            try {
                enabled = ((appcore.AppInstance) context).isDataCollectionDefaultEnabled();
            } catch (IllegalStateException ignore) {}
        }
        logCollectionState(enabled);
        return enabled;
    }

    /**
     * A null override names the global setting; otherwise a true dataCollectionEnabled names the
     * manifest flag, else the API. For example an override of true with the flag false logs
     * "Crashlytics automatic data collection ENABLED by API.". The message is written only when
     * debug level 3 is loggable for the FirebaseCrashlytics tag.
     */
    public void logCollectionState(boolean enabled) {
        String state = enabled ? "ENABLED" : "DISABLED";
        String source;
        if ((Boolean) listeners == null) {
            source = "global Firebase setting";
        } else if (dataCollectionEnabled) {
            source = "firebase_crashlytics_collection_enabled manifest flag";
        } else {
            source = "API";
        }
        String message = "Crashlytics automatic data collection " + state + " by " + source + ".";
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", message, null);
        }
    }

    /**
     * Refreshes every registered page on its UI thread with BillingPageUpdater mode 2, iterating
     * over a copy of the list.
     */
    public void refreshPages() {
        List<BillingListener> listeners = new ArrayList<>((ArrayList<BillingListener>) this.listeners);
        for (BillingListener listener : listeners) {
            NewBillingPage page = (NewBillingPage) listener;
            page.runOnUiThread(new BillingPageUpdater(page, 2));
        }
    }

    /**
     * Every path answers the caller. If not connected or there is no client, onUnavailable is
     * called directly; client-side failures and real results go through the CallbackBuilder
     * wrapper, and failures always come with an empty list.
     */
    public void queryProductDetails(String productId, String productType, BillingPageFlagSetter callback) {
        if (!connected) {
            callback.onUnavailable();
            return;
        }

        QueryProductDetailsParams.Product.Builder builder = QueryProductDetailsParams.Product.newBuilder();
        builder.setProductId(productId);
        builder.setProductType(productType);
        // build() throws for a "first_party" type: serialized doc ids are not supported here.
        QueryProductDetailsParams.Product product = builder.build();

        BillingClientImpl client = (BillingClientImpl) billingClient;
        if (client == null) {
            callback.onUnavailable();
            return;
        }

        QueryProductDetailsParams.Builder params = QueryProductDetailsParams.newBuilder();
        List<QueryProductDetailsParams.Product> list = new ArrayList<>();
        list.add(product);
        // setProductList throws for an empty list, or for products of more than one type
        // ("play_pass_subs" left out of the count); a single product always passes.
        params.setProductList(list);

        QueryProductDetailsParams request = params.build();
        // The wrapper keeps the product type and the caller's callback so the response can be
        // routed back; mode 2 selects its behaviour.
        callbackbuilders.CallbackBuilder listenerWrapper = new callbackbuilders.CallbackBuilder(this, callback, productType, 2, false);

        // Checks run in order: readiness, then product details support, then submission. Each
        // failure logs its own code with operation 7 and only the first failing check is reported.
        if (!client.isReady()) {
            BillingResult res = playbilling.BillingResponses.serviceDisconnected;
            client.logFailure(playbilling.BillingLogs.failure(2, 7, res));
            listenerWrapper.onProductDetailsResponse(res, new ArrayList());
        } else if (!client.productDetailsSupported) {
            Log.w("BillingClient", "Querying product details is not supported.");
            BillingResult res = playbilling.BillingResponses.productDetailsNotSupported;
            client.logFailure(playbilling.BillingLogs.failure(20, 7, res));
            listenerWrapper.onProductDetailsResponse(res, new ArrayList());
        } else {
            // Submitted as a mode 1 callable with a 30000 value and a DelayedClick of mode 1; a
            // null return logs code 25 and delivers the connection error result with an empty
            // list.
            if (client.submit(new billingtasks.BillingCallable(client, request, listenerWrapper, 1, false),
                        30000L, new playbilling.DelayedClick(client, 1, listenerWrapper), client.callbackHandler()) == null) {
                BillingResult res = client.connectionErrorResult();
                client.logFailure(playbilling.BillingLogs.failure(25, 7, res));
                listenerWrapper.onProductDetailsResponse(res, new ArrayList());
            }
        }
    }

    /**
     * When not yet connected this only starts the connection and returns, so purchases are not
     * queried until a later call. Once connected, the in-app query (listener mode 0) and the
     * subscription query (mode 1) both report to the same PremiumStatus instance.
     */
    public void queryPurchases() {
        BillingClientImpl client = (BillingClientImpl) billingClient;
        if (client == null) return;
        
        if (!connected) {
            startConnection();
            return;
        }

        PremiumStatus listener = new PremiumStatus(this);
        
        QueryPurchasesParams.Builder inappParams = QueryPurchasesParams.newBuilder();
        inappParams.setProductType("inapp");
        client.queryPurchasesAsync(inappParams.build(), new PurchasesQueryListener(this, listener, 0));
        
        QueryPurchasesParams.Builder subsParams = QueryPurchasesParams.newBuilder();
        subsParams.setProductType("subs");
        client.queryPurchasesAsync(subsParams.build(), new PurchasesQueryListener(this, listener, 1));
    }

    /**
     * Runs the task inline when already on the main looper, otherwise posts it; handler must hold
     * a Handler here.
     */
    public void runOnMainThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            ((Handler) handler).post(task);
        }
    }

    /**
     * Returns without any callback if already connected or there is no client. Otherwise the
     * SetupListener gets exactly one result here: ok for a ready client, connectionInProgress for
     * state 1, serviceDisconnected for state 3, or billingUnavailable when binding fails. Only a
     * successful bind returns without a callback, and its result then comes through the
     * BillingServiceConnection.
     */
    public void startConnection() {
        if (connected) return;
        BillingClientImpl client = (BillingClientImpl) billingClient;
        if (client == null) return;

        billingsetup.SetupListener listener = new billingsetup.SetupListener(this, 1);
        // Starts at 1, which stays only when the resolved service has a null serviceInfo; 41 means
        // no service resolved, 40 a wrong package or missing class name, and 39 a refused bind.
        int errorCode = 1;

        if (client.isReady()) {
            Log.d("BillingClient", "Service connection is valid. No need to re-initialize.");
            client.logSuccess(playbilling.BillingLogs.success(6));
            listener.onBillingSetupFinished(playbilling.BillingResponses.ok);
            return;
        }
        if (client.connectionState == 1) {
            Log.w("BillingClient", "Client is already in the process of connecting to billing service.");
            BillingResult res = playbilling.BillingResponses.connectionInProgress;
            client.logFailure(playbilling.BillingLogs.failure(37, 6, res));
            listener.onBillingSetupFinished(res);
            return;
        }
        if (client.connectionState == 3) {
            Log.w("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
            BillingResult res = playbilling.BillingResponses.serviceDisconnected;
            client.logFailure(playbilling.BillingLogs.failure(38, 6, res));
            listener.onBillingSetupFinished(res);
            return;
        }

        // State 1 is set before binding, so a second call made meanwhile takes the in-progress
        // branch above.
        client.connectionState = 1;
        Log.d("BillingClient", "Starting in-app billing setup.");
        client.serviceConnection = new playbilling.BillingServiceConnection(client, listener);
        // The bind intent is limited to the Play Store package, so only its billing service can
        // match.
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        List<ResolveInfo> resolveInfos = client.appContext.getPackageManager().queryIntentServices(intent, 0);
        
        if (resolveInfos == null || resolveInfos.isEmpty()) {
            errorCode = 41;
        } else {
            // Only the first resolved service is used.
            ServiceInfo serviceInfo = resolveInfos.get(0).serviceInfo;
            if (serviceInfo != null) {
                String packageName = serviceInfo.packageName;
                String className = serviceInfo.name;
                if (!"com.android.vending".equals(packageName) || className == null) {
                    Log.w("BillingClient", "The device doesn't have valid Play Store.");
                    errorCode = 40;
                } else {
                    ComponentName component = new ComponentName(packageName, className);
                    Intent serviceIntent = new Intent(intent);
                    serviceIntent.setComponent(component);
                    serviceIntent.putExtra("playBillingLibraryVersion", client.libraryVersion);
                    // Flag 1 is Context.BIND_AUTO_CREATE, so the service is created when the bind
                    // succeeds.
                    if (client.appContext.bindService(serviceIntent, client.serviceConnection, 1)) {
                        Log.d("BillingClient", "Service was bonded successfully.");
                        return;
                    }
                    Log.w("BillingClient", "Connection to Billing service is blocked.");
                    errorCode = 39;
                }
            }
        }
        // Each fall-through failure resets the state to 0 so a later startConnection can try
        // again, and reports billingUnavailable with the errorCode chosen above.
        client.connectionState = 0;
        Log.d("BillingClient", "Billing service unavailable on device.");
        BillingResult res = playbilling.BillingResponses.billingUnavailable;
        client.logFailure(playbilling.BillingLogs.failure(errorCode, 6, res));
        listener.onBillingSetupFinished(res);
    }

    public void forwardEvent(connectionstatus.StatusInfo info) {
        // billingClient is used as the key into the api manager's client map; with no entry for
        // that key the status is dropped.
        apimanager.ApiClientEntry listener = (apimanager.ApiClientEntry) ((apimanager.ApiManager) this.handler).clients.get((apimanager.ApiKeyRef) this.billingClient);
        if (listener != null) {
            listener.onConnectionFailed(info);
        }
    }

    public void sendEvent(String name, HashMap map) {
        // Runs an EventTask of mode 12 with the event name and map on the td.e executor instead of
        // the calling thread.
        td.e.execute(new eventtasks.EventTask(this, name, map, 12));
    }

    /**
     * The error is always logged, but an onError event with message and action is sent only once
     * state holds a webview from showOverlay.
     */
    public void reportError(String msg, String target) {
        AdLogger.logError(msg);
        if ((Ae) state != null) {
            HashMap map = new HashMap();
            map.put("message", msg);
            map.put("action", target);
            sendEvent("onError", map);
        }
    }

    /**
     * The local filter is always registered through the receiver held in handler. The purchase
     * filter goes through the receiver in listeners, either directly with the billing broadcast
     * permission when enabled is true, or through that receiver's own register method otherwise.
     */
    public void registerReceivers(boolean enabled) {
        IntentFilter purchaseFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
        IntentFilter localFilter = new IntentFilter("com.android.vending.billing.LOCAL_BROADCAST_PURCHASES_UPDATED");
        localFilter.addAction("com.android.vending.billing.ALTERNATIVE_BILLING");
        
        this.dataCollectionEnabled = enabled;
        ((billingtasks.PurchaseUpdateReceiver) handler).register((Context) context, localFilter);
        
        if (dataCollectionEnabled) {
            billingtasks.PurchaseUpdateReceiver receiver = (billingtasks.PurchaseUpdateReceiver) listeners; 
            Context ctx = (Context) context;
            synchronized (receiver) {
                // The registered flag, checked and set under the receiver's lock, keeps the same
                // receiver from being registered twice.
                if (!receiver.registered) {
                    // From API 33 an export flag is passed: 2 (RECEIVER_EXPORTED) when the
                    // receiver is marked exported, else 4 (RECEIVER_NOT_EXPORTED).
                    if (Build.VERSION.SDK_INT >= 33) {
                        ctx.registerReceiver(receiver, purchaseFilter,
                                "com.google.android.finsky.permission.PLAY_BILLING_LIBRARY_BROADCAST",
                                null, receiver.exported ? 2 : 4);
                    } else {
                        ctx.registerReceiver(receiver, purchaseFilter,
                                "com.google.android.finsky.permission.PLAY_BILLING_LIBRARY_BROADCAST",
                                null);
                    }
                    receiver.registered = true;
                }
            }
        } else {
            ((billingtasks.PurchaseUpdateReceiver) listeners).register((Context) context, purchaseFilter);
        }
    }

    /**
     * A null webview reports onLMDShow and stops. The webview is stored in state so reportError
     * can send events, and binding is skipped when dataCollectionEnabled shows an earlier bind.
     * With flag l7.za on, the appId is kept in billingClient for createSessionRequest. If a
     * controller exists, a missing api client logs that the Play Store was not found, a null appId
     * answers the callback with Ys(8160, null), and otherwise the request is queued on the api
     * client.
     */
    public void showOverlay(Ae webview, Xs request) {
        if (webview == null) {
            reportError("adWebview missing", "onLMDShow");
            return;
        }
        state = webview;
        
        if (!dataCollectionEnabled && !bindOverlayService(webview.getContext())) {
            reportError("LMDOverlay not bound", "on_play_store_bind");
            return;
        }

        String appId = request.b;
        if (((Boolean) IconPackHolder.instance.flags.get(l7.za)).booleanValue()) {
            billingClient = appId;
        }

        // Creates the response callback once and reuses it on later calls.
        if ((adconfig.AdRequestConfig) handler == null) {
            handler = new adconfig.AdRequestConfig(this, 13);
        }
        
        Jk controller = (Jk) listeners;
        if (controller != null) {
            adconfig.AdRequestConfig listenerCallback = (adconfig.AdRequestConfig) handler;
            Zv tag = ct.c;
            ct service = (ct) controller.o;
            Lb googleApiClient = service.a;

            if (googleApiClient == null) {
                tag.a("error: %s", "Play Store not found.");
            } else {
                if (appId == null) {
                    tag.a("Failed to convert OverlayDisplayShowRequest when to create a new session: appId cannot be null.");
                    listenerCallback.onResponse(new Ys(8160, null));
                } else {
                    com.google.android.gms.internal.ads.n task = new com.google.android.gms.internal.ads.n(service, request, listenerCallback, 8);
                    googleApiClient.m(new et(googleApiClient, task, 1));
                }
            }
        }
    }

    /**
     * Returns false without touching any field when gt.a rejects the context. Otherwise it builds
     * the service on the application context, or on the given context if that is null, and stores
     * the controller in listeners; a NullPointerException there is logged and reported. The result
     * then follows listeners: null gives false, anything else ensures the callback exists and
     * gives true, and that value is also stored in dataCollectionEnabled.
     */
    public synchronized boolean bindOverlayService(Context context) {
        if (!gt.a(context)) {
            return false;
        }

        try {
            Context appContext1 = context.getApplicationContext();
            ct service = new ct(appContext1 != null ? appContext1 : context);

            listeners = new Jk(service, 24);
        } catch (NullPointerException e) {
            AdLogger.logError("Error connecting LMD Overlay service");
            adsruntime.AdsRuntime.instance.errorReporter.report("LastMileDeliveryOverlay.bindLastMileDeliveryService", e);
        }

        if ((Jk) listeners == null) {
            dataCollectionEnabled = false;
        } else {
            if ((adconfig.AdRequestConfig) handler == null) {
                handler = new adconfig.AdRequestConfig(this, 13);
            }
            dataCollectionEnabled = true;
        }
        return dataCollectionEnabled;
    }

    /**
     * With flag l7.za on and a non-empty appId in billingClient, only the id is set. Otherwise the
     * token comes from context when it is non-null, and a null context reports the error and
     * leaves both null, so Zs never receives both an id and a token.
     */
    public Zs createSessionRequest() {
        String id = null;
        String token = null;
        if (((Boolean) IconPackHolder.instance.flags.get(l7.za)).booleanValue() && !TextUtils.isEmpty((String) billingClient)) {
            id = (String) billingClient;
        } else {
            if ((String) context != null) {
                token = (String) context;
            } else {
                reportError("Missing session token and/or appId", "onLMDupdate");
            }
        }
        return new Zs(token, id);
    }

    /**
     * Leaves every field at its default; getInstance never uses this constructor.
     */
    public BillingManager() {}
}
