/*
 * Runs one of several unrelated jobs, chosen by kind: acting on a Play Billing purchase update,
 * storing loaded product prices on the billing page, chaining a Task, loading EmojiCompat fonts,
 * starting a purchase flow, handling a messaging intent, two theme-preview calls, and logging a
 * personalization assignment. The constructor sets the four fields once, and run casts them to the
 * types that the chosen case expects, so the objects passed in must match that case or run throws
 * ClassCastException. run starts no threads of its own and does its work on whatever thread calls
 * it.
 */
package app.billing;

import analytics.AnalyticsLogger;
import analytics.ExperimentLogger;

import callbacks.WeatherCallback;


import config.ConfigResult;

import androidx.emoji2.text.DefaultEmojiCompatConfig;
import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.FontRequestEmojiCompatConfig;

import listeners.TaskCompletionListener;

import personalization.PersonalizationTask;

import providers.AnalyticsProvider;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;


import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.NewBillingPage;
import zennotec.launcher.orbitui.ui.BillingPageFlagSetter;
import zennotec.launcher.orbitui.ui.activities.PremiumThemePreviewActivity;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

/**
 * Runnable shared by several callers; {@code kind} selects the job, and
 * {@code target}, {@code payload} and {@code extra} carry its arguments.
 */
public final class BillingTask implements Runnable {

    /**
     * Values 0 to 7 pick a specific case; any other value runs the personalization-logging branch.
     */
    public final int kind;
    public final Object target;
    public final Object payload;
    public final Object extra;

    /**
     * Fixes kind to 0, the purchase-update job, with the manager, the library's result and the
     * purchase list.
     */
    public BillingTask(BillingManager owner,
                       BillingResult result,
                       List purchases) {
        this.kind = 0;
        this.target = owner;
        this.payload = result;
        this.extra = purchases;
    }

    /**
     * Arguments go in field order with kind last; case 7 reads its String from extra and its
     * JSONObject from payload, the reverse of cases 4 and 6.
     */
    public BillingTask(Object target, Object payload, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void run() {
        switch (kind) {
            case 0: {
                BillingManager owner = (BillingManager) target;
                BillingResult result = (BillingResult) payload;
                // A null result does nothing at all, not even a refresh.
                if (result != null) {
                    int responseCode = result.getResponseCode();
                    // Code 0 is OK in the billing library; with a non-null list each purchased
                    // entry is acknowledged or handled and the method returns without refreshing,
                    // while a null list falls through to the refresh below.
                    if (responseCode == 0) {
                        List<Purchase> purchases = (List<Purchase>) extra;
                        if (purchases != null) {
                            for (Purchase purchase : purchases) {
                                if (purchase == null) continue;
                                // State 1 is PURCHASED, so pending or unknown purchases are
                                // skipped here.
                                if (purchase.getPurchaseState() == 1) {
                                    // acknowledged=false purchase milne pe
                                    // turant acknowledge karo — 3 din window safe!
                                    if (!purchase.isAcknowledged()) {
                                        Log.d("BillingManager", "Purchase completed – acknowledging immediately (3-day window)");
                                        owner.acknowledgePurchase(purchase);
                                    } else {
                                        owner.handlePurchase(purchase);
                                    }
                                }
                            }
                            return;
                        }
                    }
                    // Code 1 is user-cancelled and leaves the pages as they are; any other code,
                    // or OK with a null list, refreshes, e.g. code 7 calls refreshPages.
                    if (responseCode != 1) {
                        owner.refreshPages();
                    }
                }
                return;
            }

            case 1: {
                BillingPageFlagSetter page = (BillingPageFlagSetter) target;
                ProductDetails product = (ProductDetails) payload;
                String price = (String) extra;
                // Variant 0 fills the one-time product fields and also saves its price under
                // "in_app_price"; any other variant fills the subscription fields. Each branch
                // sets its own loaded flag before showIfReady, so that call sees both halves once
                // both have arrived.
                switch (page.variant) {
                    case 0: {
                        NewBillingPage billingPage = page.page;
                        // Results that arrive after the page is finishing or destroyed are
                        // dropped.
                        if (!billingPage.isFinishing() && !billingPage.isDestroyed()) {
                            billingPage.selectedProduct = product;
                            billingPage.inAppPrice = price;
                            billingPage.inAppLoaded = true;
                            NewBillingPage activity = billingPage.self;
                            if (activity != null) {
                                SharedPreferences sharedPreferences = MainActivity.getSharedPreferences(activity);
                                // Without preferences the price stays only in the page's memory.
                                if (sharedPreferences != null) {
                                    sharedPreferences.edit().putString("in_app_price", price).apply();
                                }
                            }
                            billingPage.showIfReady();
                        }
                        break;
                    }
                    default: {
                        NewBillingPage billingPage = page.page;
                        if (!billingPage.isFinishing() && !billingPage.isDestroyed()) {
                            billingPage.pendingProduct = product;
                            billingPage.subsPrice = price;
                            billingPage.subsLoaded = true;
                            billingPage.showIfReady();
                        }
                        break;
                    }
                }
                return;
            }

            case 2: {
                Callable supplier = (Callable) target;
                Executor executor = (Executor) payload;
                TaskCompletionSource subSource = (TaskCompletionSource) extra;
                // An exception from call, or a null result that makes addOnCompleteListener throw,
                // fails subSource, so whoever waits on it still gets an outcome.
                try {
                    ((Task) supplier.call()).addOnCompleteListener(executor, new TaskCompletionListener(subSource, 2));
                } catch (Exception e) {
                    subSource.setException(e);
                }
                return;
            }

            case 3: {
                androidx.emoji2.text.DefaultEmojiLoader initializer =
                        (androidx.emoji2.text.DefaultEmojiLoader) target;
                EmojiCompat.MetadataRepoLoaderCallback callback = (EmojiCompat.MetadataRepoLoaderCallback) payload;
                ThreadPoolExecutor pool = (ThreadPoolExecutor) extra;
                try {
                    FontRequestEmojiCompatConfig fontProvider =
                            DefaultEmojiCompatConfig.create(initializer.appContext);
                    // This throw is caught below, so a missing provider is reported through
                    // callback.onFailed.
                    if (fontProvider == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    // The pool becomes the loader's executor (set under the loader's own lock).
                    fontProvider.setLoadingExecutor(pool);
                    new androidx.emoji2.text.PoolShutdownLoaderCallback(callback, pool).load(
                            fontProvider);
                } catch (Throwable e) {
                    // Any failure during setup, including a throw from load, reaches the callback,
                    // and the pool is shut down here.
                    callback.onFailed(e);
                    pool.shutdown();
                }
                return;
            }

            case 4: {
                NewBillingPage purchasePage = (NewBillingPage) target;
                // Returns silently, without logging the click, when the page is going away or has
                // no manager.
                if (purchasePage.isFinishing() || purchasePage.isDestroyed()
                        || purchasePage.billingClient == null) return;
                Bundle purchaseClickParams = new Bundle();
                // The event value is the payload with "_button" appended, e.g. "yearly" gives
                // "yearly_button".
                purchaseClickParams.putString("billing_page_click",
                        ((String) payload).concat("_button"));
                purchasePage.analytics.logEvent("billing_page",
                        purchaseClickParams);
                // Both buttons fade back to full opacity over 200 ms before the flow starts.
                purchasePage.primaryButton.animate().alpha(1f).setDuration(200L);
                purchasePage.secondaryButton.animate().alpha(1f).setDuration(200L);
                BillingManager billingClient = purchasePage.billingClient;
                // When the manager is not connected, no purchase flow starts and the pages are
                // only refreshed.
                if (!billingClient.connected) {
                    billingClient.refreshPages();
                    return;
                }
                BillingClient launcher =
                        (BillingClient) billingClient.billingClient;
                if (launcher == null) {
                    billingClient.refreshPages();
                    return;
                }
                ProductDetails product = (ProductDetails) extra;
                if (product == null) {
                    billingClient.refreshPages();
                    return;
                }
                try {
                    BillingFlowParams.ProductDetailsParams.Builder flowParams =
                            BillingFlowParams.ProductDetailsParams.newBuilder();
                    flowParams.setProductDetails(product);
                    // A one-time offer token is set when present; a subscription's first offer
                    // token is set after it and replaces it.
                    if (product.getOneTimePurchaseOfferDetails() != null) {
                        String offerToken =
                                product.getOneTimePurchaseOfferDetails().getOfferToken();
                        if (offerToken != null) flowParams.setOfferToken(offerToken);
                    }
                    List<ProductDetails.SubscriptionOfferDetails> offers = product.getSubscriptionOfferDetails();
                    // Only the first subscription offer is used; an empty token throws, which the
                    // catch below turns into a refresh.
                    if (offers != null && !offers.isEmpty()) {
                        String offerToken = offers.get(0).getOfferToken();
                        if (TextUtils.isEmpty(offerToken)) {
                            throw new IllegalArgumentException("offerToken can not be empty");
                        }
                        flowParams.setOfferToken(offerToken);
                    }
                    BillingFlowParams.Builder subsUpdate = BillingFlowParams.newBuilder();
                    // build() throws when the product is missing, or when a subscription (a
                    // non-null offer list, even an empty one) has no offer token.
                    List<BillingFlowParams.ProductDetailsParams> productDetails = new ArrayList<>();
                    productDetails.add(flowParams.build());
                    subsUpdate.setProductDetailsParamsList(
                            new ArrayList(productDetails));
                    launcher.launchBillingFlow(purchasePage, subsUpdate.build());
                } catch (Exception e) {
                    // Any failure while building the params or launching is logged and the pages
                    // are refreshed, so the exception never leaves run.
                    Log.e("BillingManager", "launchBillingFlow error", e);
                    e.getMessage();
                    billingClient.refreshPages();
                }
                return;
            }

            case 5: {
                com.google.firebase.messaging.EnhancedIntentService handler =
                        (com.google.firebase.messaging.EnhancedIntentService) target;
                Intent intent = (Intent) payload;
                TaskCompletionSource source = (TaskCompletionSource) extra;
                try {
                    // The finally block completes the source with null even when handleIntent
                    // throws, and that exception still propagates out of run.
                    handler.handleIntent(intent);
                } finally {
                    source.setResult(null);
                }
                return;
            }

            case 6:
                PremiumThemePreviewActivity.downloadStaticWallpaper((PremiumThemePreviewActivity) target,
                        (String) payload, (Runnable) extra);
                return;

            case 7:
                // Passes extra before payload, matching that method's parameter order.
                PremiumThemePreviewActivity.parseThemeByIdResponse((PremiumThemePreviewActivity) target,
                        (String) extra, (JSONObject) payload);
                return;

            default: {
                PersonalizationTask task = (PersonalizationTask) target;
                String armKey = (String) payload;
                ConfigResult config = (ConfigResult) extra;
                // The holder supplies both the analytics provider and the map of choices already
                // logged per arm.
                WeatherCallback holder = task.callback;
                AnalyticsLogger rawLogger =
                        (AnalyticsLogger) ((AnalyticsProvider) holder.provider).get();
                // Each early return (no logger, empty choices or values, no entry for the arm,
                // empty choiceId) leaves nothing logged and nothing recorded.
                if (rawLogger == null) return;
                JSONObject choiceValues = config.choices;
                if (choiceValues.length() < 1) return;
                JSONObject variantConfig = config.values;
                if (variantConfig.length() < 1) return;
                JSONObject entry = choiceValues.optJSONObject(armKey);
                if (entry == null) return;
                String choiceId = entry.optString("choiceId");
                if (choiceId.isEmpty()) return;
                Map armChoices = (Map) holder.armChoices;
                // The check and the put share one lock, so repeats of the same arm and choice log
                // at most once; e.g. with "a" recorded as "c1", a run with "c1" returns, while
                // "c2" replaces it and logs again.
                synchronized (armChoices) {
                    if (choiceId.equals(((Map) holder.armChoices).get(armKey))) return;
                    ((Map) holder.armChoices).put(armKey, choiceId);
                }
                Bundle armParams = new Bundle();
                armParams.putString("arm_key", armKey);
                armParams.putString("arm_value", variantConfig.optString(armKey));
                armParams.putString("personalization_id",
                        entry.optString("personalizationId"));
                // A missing armIndex becomes -1, and missing strings become empty through
                // optString.
                armParams.putInt("arm_index",
                        entry.optInt("armIndex", -1));
                armParams.putString("group", entry.optString("group"));
                ExperimentLogger logger = (ExperimentLogger) rawLogger;
                logger.logEvent("fp", "personalization_assignment", armParams);
                // The second event repeats choiceId under "_fpid" alone.
                Bundle echoParams = new Bundle();
                echoParams.putString("_fpid", choiceId);
                logger.logEvent("fp", "_fpc", echoParams);
            }
        }
    }
}
