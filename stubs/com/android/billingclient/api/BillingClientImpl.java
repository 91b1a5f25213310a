// Stand-in for Google Play Billing's client implementation (Play Billing can't run here): a store that is
// connected from the start and answers unpaid. It holds no product details and no purchases unless a test
// puts them there (addProductDetails, addPurchase); nothing else sets them. A purchase flow ends cancelled.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class BillingClientImpl extends BillingClient {
    /** 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    public int connectionState = 2;
    public ServiceConnection serviceConnection;
    public final Context appContext;
    public final String libraryVersion = "5.1.0";
    public boolean productDetailsSupported = true;

    private final PurchasesUpdatedListener listener;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayList<ProductDetails> productDetails = new ArrayList<>();
    private final HashMap<String, ArrayList<Purchase>> purchases = new HashMap<>();

    BillingClientImpl(Context context, PurchasesUpdatedListener listener) {
        this.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.listener = listener;
    }

    /** A test's own call: the store offers this product. */
    public void addProductDetails(ProductDetails details) {
        productDetails.add(details);
    }

    /** A test's own call: the user holds this purchase of the given type ("inapp" or "subs"). */
    public void addPurchase(String productType, Purchase purchase) {
        if (!purchases.containsKey(productType)) {
            purchases.put(productType, new ArrayList<Purchase>());
        }
        purchases.get(productType).add(purchase);
    }

    @Override
    public boolean isReady() {
        return connectionState == 2;
    }

    public void logFailure(Object entry) {
        Log.w("BillingClient", String.valueOf(entry));
    }

    public void logSuccess(Object entry) {
        Log.d("BillingClient", String.valueOf(entry));
    }

    public Handler callbackHandler() {
        return handler;
    }

    public BillingResult connectionErrorResult() {
        int code = connectionState == 0 || connectionState == 3
                ? BillingResponseCode.SERVICE_DISCONNECTED : BillingResponseCode.ERROR;
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    /** Runs the call off the main thread; onTimeout runs on the handler if it hasn't finished in time. */
    public <T> Future<T> submit(Callable<T> call, long timeoutMs, final Runnable onTimeout, Handler callbackHandler) {
        final Future<T> future = executor.submit(call);
        callbackHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!future.isDone() && !future.isCancelled()) {
                    future.cancel(true);
                    onTimeout.run();
                }
            }
        }, (long) (timeoutMs * 0.95d));
        return future;
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    @Override
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        ArrayList<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            for (ProductDetails details : productDetails) {
                if (details.getProductId().equals(product.productId)
                        && details.getProductType().equals(product.productType)) {
                    found.add(details);
                }
            }
        }
        listener.onProductDetailsResponse(result(BillingResponseCode.OK), found);
    }

    @Override
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        ArrayList<Purchase> held = purchases.get(params.productType);
        listener.onQueryPurchasesResponse(result(BillingResponseCode.OK),
                held == null ? new ArrayList<Purchase>() : new ArrayList<>(held));
    }

    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK));
    }

    /** There is no store UI here: the flow starts and ends as cancelled by the user, with no purchase. */
    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!isReady()) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), (List<Purchase>) null);
            }
        });
        return result(BillingResponseCode.OK);
    }
}
