/*
 * Keeps a purchased flag and a subscribed flag for premium status and, once both are set, posts
 * their OR to the manager's main thread as a PremiumRevokeTask. The other constructors fill the
 * same fields with other objects, and refresh depends on the first constructor's layout.
 */
package app.billing;

import observers.StatusListener;

import purchases.PurchaseHolder;

import status.StatusSource;

import subscriptions.SubscriptionHolder;

import java.util.ArrayList;

public final class PremiumStatus {

    public final Object manager;

    /**
     * Null means that state is still unknown; volatile lets refresh see values written by other
     * threads.
     */
    public volatile Object purchased;
    public volatile Object subscribed;

    public PremiumStatus(BillingManager manager) {
        this.manager = manager;
        this.purchased = null;
        this.subscribed = null;
    }

    public PremiumStatus(StatusSource source) {
        this.subscribed = new SubscriptionHolder();
        this.purchased = new PurchaseHolder();
        this.manager = new ArrayList<>();
        // The listener receives this instance, so it can update these fields later.
        source.register(new StatusListener(this));
    }

    public PremiumStatus(androidx.emoji2.text.h_2 manager) {
        this.manager = manager;
    }

    /** Once both states are known, applies whether either grants premium. */
    public void refresh() {
        if ((Boolean) purchased == null || (Boolean) subscribed == null) return;
        // E.g. purchased false and subscribed true gives true; both false gives false.
        final boolean isSubscribed = (Boolean) purchased || (Boolean) subscribed;
        ((BillingManager) manager).runOnMainThread(new PremiumRevokeTask(this, isSubscribed));
    }
}
