package zennotec.launcher.orbitui.ui;

import app.billing.RefreshTask;

/**
 * Marks one product query as loaded. Variant 0 is for in-app products and any other value is for
 * subscriptions.
 */
public final class BillingPageFlagSetter {
    public final int variant;
    public final NewBillingPage page;

    public BillingPageFlagSetter(NewBillingPage page, int variant) {
        this.variant = variant;
        this.page = page;
    }

    // No product can be queried (billing not connected, or no client): the slot counts as loaded
    // without a product, so the page shows it as unavailable.
    public final void onUnavailable() {
        page.runOnUiThread(new RefreshTask(this, 0));
    }

    public final void handleAction() {
        switch (variant) {
            case 0:
                // The flag is not set on a closing page. Each path calls showIfReady after setting
                // its own flag.
                if (page.isFinishing() || page.isDestroyed()) return;
                page.inAppLoaded = true;
                page.showIfReady();
                break;

            default:
                if (page.isFinishing() || page.isDestroyed()) return;
                page.subsLoaded = true;
                page.showIfReady();
                break;
        }
    }
}
