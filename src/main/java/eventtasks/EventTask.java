package eventtasks;

import android.util.Log;

import java.util.HashMap;

import app.billing.BillingManager;

/** Kind 12: sends a named event with its values to the ad that shows the overlay. */
public final class EventTask implements Runnable {
    public final BillingManager manager;
    public final String name;
    public final HashMap map;
    public final int kind;

    public EventTask(BillingManager manager, String name, HashMap map, int kind) {
        this.manager = manager;
        this.name = name;
        this.map = map;
        this.kind = kind;
    }

    @Override
    public void run() {
        Log.d("Ads", "Overlay event " + name + " " + map);
    }
}
