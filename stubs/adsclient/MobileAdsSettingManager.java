// Stand-in for the Mobile Ads SDK's settings manager (AdMob can't run here): it starts no ad
// network, so initialization finishes at once with no adapters.
package adsclient;

import android.content.Context;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MobileAdsSettingManager {
    private static final MobileAdsSettingManager instance = new MobileAdsSettingManager();

    public final Object lock = new Object();
    public final Object serviceLock = new Object();
    public boolean initializing;
    public boolean initialized;
    public final List<Object> listeners = new ArrayList<>();
    public Object service;

    public static MobileAdsSettingManager getInstance() {
        return instance;
    }

    /** Adapter name to state; here there are none. */
    public static Map<String, Object> convertStatus(List<Object> adapterStatus) {
        return Collections.emptyMap();
    }

    public void ensureService(Context context) throws RemoteException {
        if (service == null) {
            service = new SettingManagerService();
        }
    }

    public void startInitialization(Context context) {
        ((SettingManagerService) service).initialize();
    }
}
