/*
 * Turns the answer to a product details query into a task that the manager runs on the main thread
 * for the page callback. A failed, null or empty answer posts a RefreshTask of kind 0. Otherwise
 * the first product's display price is read and a BillingTask carries the product and price back.
 */
package callbackbuilders;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;

import java.util.List;

import app.billing.BillingManager;
import app.billing.BillingTask;
import app.billing.RefreshTask;
import zennotec.launcher.orbitui.ui.BillingPageFlagSetter;

/**
 * Hands one product query's answer to its page slot on the main thread: the first product with its
 * display price (BillingTask kind 1), or, with no product, only marks the slot as loaded.
 */
public final class CallbackBuilder implements ProductDetailsResponseListener {
    public final BillingManager manager;
    public final BillingPageFlagSetter callback;
    public final String productType;
    public final int kind;

    public CallbackBuilder(BillingManager manager, BillingPageFlagSetter callback, String productType, int kind, boolean unused) {
        this.manager = manager;
        this.callback = callback;
        this.productType = productType;
        this.kind = kind;
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
        // Response code 0 is the success code here. Any other code is handled like an empty list.
        if (billingResult.getResponseCode() != 0 || productDetailsList == null || productDetailsList.isEmpty()) {
            manager.runOnMainThread(new RefreshTask(callback, 0));
            return;
        }
        ProductDetails product = productDetailsList.get(0);
        // Stays empty when neither offer branch below finds a price; the BillingTask is still
        // posted with it.
        String price = "";
        if ("inapp".equals(productType) && product.getOneTimePurchaseOfferDetails() != null) {
            price = product.getOneTimePurchaseOfferDetails().getFormattedPrice();
        } else if (product.getSubscriptionOfferDetails() != null && !product.getSubscriptionOfferDetails().isEmpty()) {
            List<ProductDetails.PricingPhase> phases =
                    product.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList();
            if (!phases.isEmpty()) {
                price = phases.get(0).getFormattedPrice();
            }
        }
        manager.runOnMainThread(new BillingTask(callback, product, price, 1));
    }
}
