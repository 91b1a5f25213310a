/*
 * Wraps one billing-client request as a Callable so an executor can run it off the main thread.
 * call() casts the stored params and listener to the types its request needs, forwards them to the
 * client and returns null as the Void result.
 */
package billingtasks;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.concurrent.Callable;

/**
 * The call to the billing service that the client runs off the main thread. Kind 1 queries
 * product details; kind 4 acknowledges a purchase.
 */
public final class BillingCallable implements Callable<Void> {
    public final BillingClientImpl client;
    public final Object params;
    public final Object listener;
    public final int kind;

    public BillingCallable(BillingClientImpl client, Object params, Object listener, int kind, boolean unused) {
        this.client = client;
        this.params = params;
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public Void call() {
        // Only kind 1 queries products. Every other kind, 4 or any other value, takes the
        // acknowledge branch, so params must then be AcknowledgePurchaseParams or the cast throws
        // ClassCastException.
        switch (kind) {
            case 1:
                client.queryProductDetailsAsync((QueryProductDetailsParams) params,
                        (ProductDetailsResponseListener) listener);
                break;
            default:
                client.acknowledgePurchase((AcknowledgePurchaseParams) params,
                        (AcknowledgePurchaseResponseListener) listener);
                break;
        }
        return null;
    }
}
