/*
 * Click handler for the billing page, chosen by variant. Variant 0 shows progress, hides the
 * options, disables the primary button and starts the billing connection. Variant 1 buys
 * selectedProduct as a one-time purchase, and any other value buys pendingProduct as a
 * subscription.
 */
package zennotec.launcher.orbitui.ui;

import android.view.View;

public final class BillingPageClickListener implements View.OnClickListener {
    public final int variant;
    public final NewBillingPage page;

    public BillingPageClickListener(NewBillingPage page, int variant) {
        this.variant = variant;
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        switch (variant) {
            case 0:
                page.progressBar.setVisibility(View.VISIBLE);
                page.optionsLayout.setVisibility(View.INVISIBLE);
                page.primaryButton.setEnabled(false);

                // Without a client the page stays in this loading state, with the button disabled.
                if (page.billingClient != null) {
                    page.billingClient.startConnection();
                    return;
                }
                break;

            case 1:
                page.launchPurchase(page.selectedProduct, "one_time");
                break;

            default:
                // BillingPageUpdater attaches this branch to the secondary button with variant 2.
                page.launchPurchase(page.pendingProduct, "subscription");
                break;
        }
    }
}
