// Stand-in for the Mobile Ads SDK's initialization job (AdMob can't run here): it runs the
// manager's initialization on the executor it is posted to.
package adsclient;

import android.content.Context;

public class InitializeTask implements Runnable {
    public final MobileAdsSettingManager manager;
    public final Context context;
    public final int kind;

    public InitializeTask(MobileAdsSettingManager manager, Context context, int kind) {
        this.manager = manager;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        manager.startInitialization(context);
    }
}
