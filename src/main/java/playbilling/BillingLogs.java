package playbilling;

import com.android.billingclient.api.BillingResult;

/**
 * Log entries for the billing client: a reason code, the operation it belongs to, and the result.
 */
public final class BillingLogs {
    public static String failure(int reason, int operation, BillingResult result) {
        return "failure reason=" + reason + " operation=" + operation + " code=" + result.getResponseCode()
                + " " + result.getDebugMessage();
    }

    public static String success(int operation) {
        return "success operation=" + operation;
    }
}
