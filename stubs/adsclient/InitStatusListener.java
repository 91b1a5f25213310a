// Stand-in for the Mobile Ads SDK's initialization callback (AdMob can't run here): it marks the
// manager initialized and drops the queued listeners.
package adsclient;

public class InitStatusListener {
    public final MobileAdsSettingManager manager;
    public final int kind;

    public InitStatusListener(MobileAdsSettingManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    public void onInitialized() {
        synchronized (manager.lock) {
            manager.initializing = false;
            manager.initialized = true;
            manager.listeners.clear();
        }
    }
}
