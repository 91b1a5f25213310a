package purchaseupdates;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

import app.billing.BillingManager;
import app.billing.BillingTask;

/**
 * Receives purchase updates from the billing client and hands them to BillingTask kind 0 on the
 * main thread.
 */
public final class ResultCallback implements PurchasesUpdatedListener {
    public final BillingManager manager;
    public final int kind;

    public ResultCallback(BillingManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        manager.runOnMainThread(new BillingTask(manager, billingResult, purchases));
    }
}
