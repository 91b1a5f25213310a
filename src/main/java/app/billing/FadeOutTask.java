package app.billing;

import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

/**
 * Receives the answer to a purchase acknowledgement: an acknowledged purchase is granted, and a
 * failure is logged (the purchase is acknowledged again on the next query).
 */
public final class FadeOutTask implements AcknowledgePurchaseResponseListener {
    public final BillingManager manager;
    public final Purchase purchase;
    public final String token;
    public final int kind;

    public FadeOutTask(BillingManager manager, Purchase purchase, String token, int kind) {
        this.manager = manager;
        this.purchase = purchase;
        this.token = token;
        this.kind = kind;
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        deliver(billingResult);
    }

    public void deliver(BillingResult result) {
        if (result.getResponseCode() == 0) {
            manager.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    manager.handlePurchase(purchase);
                }
            });
        } else {
            Log.w("BillingManager", "Acknowledge failed: " + result.getResponseCode() + " " + result.getDebugMessage());
        }
    }
}
