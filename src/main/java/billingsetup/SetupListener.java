package billingsetup;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

import app.billing.BillingManager;

/**
 * Hears the end of the billing setup: the manager is connected only on a success code, and every
 * open billing page is updated either way.
 */
public final class SetupListener implements BillingClientStateListener {
    public final BillingManager manager;
    public final int kind;

    public SetupListener(BillingManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        final boolean connected = billingResult.getResponseCode() == 0;
        manager.connected = connected;
        manager.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                BillingManager.updatePages(manager, connected);
            }
        });
    }

    @Override
    public void onBillingServiceDisconnected() {
        manager.connected = false;
        manager.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                BillingManager.updatePages(manager, false);
            }
        });
    }
}
