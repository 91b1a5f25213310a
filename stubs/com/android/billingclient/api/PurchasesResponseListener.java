// Stand-in for Google Play Billing's PurchasesResponseListener (Play Billing can't run here).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
