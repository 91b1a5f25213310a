package adconfig;

import java.util.HashMap;

import app.billing.BillingManager;
import com.google.android.gms.internal.ads.Ys;

/**
 * Kind 13: hears the overlay service's answer for the manager and passes it to the ad as an event.
 */
public final class AdRequestConfig {
    public final BillingManager manager;
    public final int kind;

    public AdRequestConfig(BillingManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    public void onResponse(Ys response) {
        HashMap map = new HashMap();
        map.put("code", String.valueOf(response.code));
        manager.sendEvent("onLMDOverlayResponse", map);
    }
}
