/*
 * Prebuilt BillingResult constants for outcomes the client decides on its own side, such as a
 * dropped connection or a timeout, so callers share one instance instead of building a result each
 * time.
 */
package playbilling;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;

/**
 * The fixed billing results that the client reports for its own early failures.
 */
public final class BillingResponses {
    /**
     * BillingServiceConnection reports this one when the service binds; its debug message is
     * empty.
     */
    public static final BillingResult ok = result(BillingClient.BillingResponseCode.OK, "");
    public static final BillingResult serviceDisconnected =
            result(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED, "Service connection is disconnected.");
    public static final BillingResult serviceTimeout =
            result(BillingClient.BillingResponseCode.SERVICE_TIMEOUT, "Timeout communicating with service.");
    /**
     * Both invalidToken and connectionInProgress carry DEVELOPER_ERROR, so only the debug message
     * tells them apart.
     */
    public static final BillingResult invalidToken =
            result(BillingClient.BillingResponseCode.DEVELOPER_ERROR, "Invalid purchase token.");
    public static final BillingResult productDetailsNotSupported =
            result(BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED, "Client does not support ProductDetails.");
    public static final BillingResult connectionInProgress =
            result(BillingClient.BillingResponseCode.DEVELOPER_ERROR, "Client is already in the process of connecting to the billing service.");
    public static final BillingResult billingUnavailable =
            result(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE, "Billing service unavailable on device.");

    /**
     * Each constant is built once at class load through the library's builder; the fields are
     * final, so the same result objects are handed out everywhere.
     */
    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }
}
