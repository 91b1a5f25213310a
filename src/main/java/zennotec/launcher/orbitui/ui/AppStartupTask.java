/*
 * Runnable for startup work chosen by taskId: 0 loads the icon typeface once into
 * MyApplication.iconTypeface, and any other id starts mobile ads initialization. On the ads path,
 * under settingManager.lock, it queues the listener if initialization is already running. If
 * initialization has finished, it only reads the adapter status. Otherwise it marks initialization
 * as running and queues the listener. Then, under serviceLock, it sets up the service, installs
 * the status listener and adapter creator, and starts initialization on a background executor, a
 * secondary executor or the calling thread, depending on flags.
 */
package zennotec.launcher.orbitui.ui;

import adsclient.ClientRegistry;
import adsclient.InitStatusListener;
import adsclient.InitializeTask;
import adsclient.MobileAdsSettingManager;
import adsclient.SettingManagerService;
import adsutil.AdsExecutors;
import adsutil.AdsLog;
import checks.Checks;

import android.content.Context;
import android.graphics.Typeface;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.L7;
import com.google.android.gms.internal.ads.l7;
import com.google.android.gms.internal.ads.ra;

import java.util.ArrayList;

public final class AppStartupTask implements Runnable {

    public final MyApplication application;
    public final int taskId;

    public AppStartupTask(MyApplication application, int taskId) {
        this.taskId = taskId;
        this.application = application;
    }

    @Override
    public final void run() {
        switch (taskId) {
            case 0: {
                Context context = application;
                // Locking on the class and checking inside the lock makes concurrent runs create
                // the typeface only once.
                synchronized (MyApplication.class) {
                    if (MyApplication.iconTypeface == null) {
                        try {
                            // On failure the field stays null, so a later run tries again.
                            MyApplication.iconTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/sora_icon.ttf");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            }

            default: {
                AdInitListener listener = new AdInitListener();
                MobileAdsSettingManager settingManager = MobileAdsSettingManager.getInstance();
                synchronized (settingManager.lock) {
                    // Initialization already running: only queue the listener
                    if (settingManager.initializing) {
                        ((ArrayList) settingManager.listeners).add(listener);
                        return;
                    }
                    // Already initialized: the status is read and converted, and the new listener
                    // is not queued.
                    if (settingManager.initialized) {
                        synchronized (settingManager.serviceLock) {
                            Checks.checkState("MobileAds.initialize() must be called prior to getting initialization status.",
                                    settingManager.service != null);
                            try {
                                MobileAdsSettingManager.convertStatus(((SettingManagerService) settingManager.service).getAdapterStatus());
                            } catch (RemoteException e) {
                                AdsLog.error("Unable to get Initialization status.");
                            }
                        }
                        return;
                    }
                    // Set before the lock is released, so a concurrent run takes the queue-only
                    // branch above.
                    settingManager.initializing = true;
                    ((ArrayList) settingManager.listeners).add(listener);
                }
                // Service setup runs outside settingManager.lock, holding only serviceLock.
                synchronized (settingManager.serviceLock) {
                    try {
                        settingManager.ensureService(application);
                        ((SettingManagerService) settingManager.service).setInitializationListener(new InitStatusListener(settingManager, 0));
                        ((SettingManagerService) settingManager.service).setAdapterCreator(new ra());
                    } catch (RemoteException e) {
                        // A RemoteException is logged, and the thread choice below still runs.
                        AdsLog.exception("MobileAdsSettingManager initialization failed", e);
                    }
                    l7.a(application);
                    // Checked in order: the first flag pair picks the background executor, the
                    // second the secondary executor, and otherwise initialization runs on this
                    // thread.
                    if ((Boolean) L7.a.q() && (Boolean) ClientRegistry.instance.flagStore.getValue(l7.ha)) {
                        AdsLog.info("Initializing on bg thread");
                        AdsExecutors.background.execute(new InitializeTask(settingManager, application, 0));
                    } else if ((Boolean) L7.b.q() && (Boolean) ClientRegistry.instance.flagStore.getValue(l7.ha)) {
                        AdsExecutors.secondary.execute(new InitializeTask(settingManager, application, 1));
                    } else {
                        AdsLog.info("Initializing on calling thread");
                        settingManager.startInitialization(application);
                    }
                }
                break;
            }
        }
    }
}
