package playbilling;

import com.android.billingclient.api.BillingClientImpl;

import java.util.ArrayList;

import app.billing.BillingManager;
import app.billing.FadeOutTask;

/**
 * Work posted by the billing manager. Kind 1 answers a product query that timed out, 3 answers an
 * acknowledgement that timed out, and 23 forwards a connection failure to its client entry.
 */
public final class DelayedClick implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object arg;

    public DelayedClick(BillingClientImpl client, int kind, Object listener) {
        this.kind = kind;
        this.owner = client;
        this.arg = listener;
    }

    public DelayedClick(BillingManager manager, connectionstatus.StatusInfo info, int kind, boolean unused) {
        this.kind = kind;
        this.owner = manager;
        this.arg = info;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                ((BillingClientImpl) owner).logFailure(BillingLogs.failure(24, 7, BillingResponses.serviceTimeout));
                ((callbackbuilders.CallbackBuilder) arg).onProductDetailsResponse(BillingResponses.serviceTimeout, new ArrayList());
                return;
            case 3:
                ((BillingClientImpl) owner).logFailure(BillingLogs.failure(24, 3, BillingResponses.serviceTimeout));
                ((FadeOutTask) arg).deliver(BillingResponses.serviceTimeout);
                return;
            default:
                ((BillingManager) owner).forwardEvent((connectionstatus.StatusInfo) arg);
        }
    }
}
