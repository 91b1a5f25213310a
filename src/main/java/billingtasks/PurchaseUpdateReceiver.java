package billingtasks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

/**
 * Receives the store's purchase broadcasts for the billing client. registered keeps it from being
 * registered twice; exported says whether other apps may send to it.
 */
public final class PurchaseUpdateReceiver extends BroadcastReceiver {
    public boolean registered;
    public boolean exported;

    public synchronized void register(Context context, IntentFilter filter) {
        if (!registered) {
            context.registerReceiver(this, filter);
            registered = true;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("BillingBroadcastManager", "Purchase broadcast: " + intent.getAction());
    }
}
