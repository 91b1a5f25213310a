package app.billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;

/**
 * Receives the purchases held of one type: mode 0 in-app, any other mode subscriptions. A type
 * counts as held when a purchase of it is in the purchased state; an unacknowledged one is
 * acknowledged. The result goes to the shared PremiumStatus; a failed query leaves its state
 * unknown, so premium is neither granted nor revoked.
 */
public final class PurchasesQueryListener implements PurchasesResponseListener {
    public final BillingManager manager;
    public final PremiumStatus status;
    public final int mode;

    public PurchasesQueryListener(BillingManager manager, PremiumStatus status, int mode) {
        this.manager = manager;
        this.status = status;
        this.mode = mode;
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() != 0) {
            return;
        }
        boolean held = false;
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase != null && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    held = true;
                    if (!purchase.isAcknowledged()) {
                        manager.acknowledgePurchase(purchase);
                    }
                }
            }
        }
        if (mode == 0) {
            status.purchased = held;
        } else {
            status.subscribed = held;
        }
        status.refresh();
    }
}
