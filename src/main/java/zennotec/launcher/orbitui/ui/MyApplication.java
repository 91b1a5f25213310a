/*
 * Sets up process-wide state at startup: the content server address, the first-launch time that
 * the ad-free window counts from, background startup tasks, and a widget listener shared through
 * static fields. Theme setup and the second startup task run only in the app's main process, found
 * by comparing the process name with the package name. The icon font is loaded lazily and shared
 * by all callers.
 */
package zennotec.launcher.orbitui.ui;

import android.app.ActivityManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;

import widgets.WidgetListener;
import zennotec.launcher.orbitui.themes.ThemeManager;

import java.util.List;

public class MyApplication extends Application {

    public volatile static Typeface iconTypeface;
    public static AppWidgetManager appWidgetManager;
    public final int fixedId = 1001;
    public static WidgetListener widgetListener;

    public static Typeface loadIconTypeface(Context c) {
        // Double-checked locking: the volatile field lets later calls skip the lock, and only one
        // thread creates the font. If loading throws, null is returned and the next call tries
        // again.
        if (iconTypeface == null) {
            synchronized (MyApplication.class) {
                if (iconTypeface == null) {
                    try {
                        iconTypeface = Typeface.createFromAsset(c.getAssets(), "fonts/sora_icon.ttf");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return iconTypeface;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The content server's address is a setting (see LauncherSettingsUtils.websiteUrl).
        LauncherSettingsUtils.websiteUrl = MainActivity.getSharedPreferences(this).getString("website_url", LauncherSettingsUtils.websiteUrl);
        // The ad-free window (tasks.PageHost, AdCallback) counts from the first launch.
        if (!getSharedPreferences("ad_prefs", 0).contains("first_launch_time_ms")) {
            // The time is stored only when absent, so the first launch time is kept across
            // restarts.
            getSharedPreferences("ad_prefs", 0).edit().putLong("first_launch_time_ms", System.currentTimeMillis()).apply();
        }

        // Task 0 starts in every process of the app, before the process check below.
        Thread trd0 = new Thread(new AppStartupTask(this, 0));
        trd0.start();

        // Look up the name of the running process; before API 28 it is found by pid.
        String processName = null;
        if (Build.VERSION.SDK_INT >= 28) {
            processName = Application.getProcessName();
        } else {
            int myPid = android.os.Process.myPid();
            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
                // If no entry matches, processName stays null and the main-process setup below is
                // skipped.
                if (processes != null) {
                    for (ActivityManager.RunningAppProcessInfo info : processes) {
                        if (info.pid == myPid) {
                            processName = info.processName;
                            break;
                        }
                    }
                }
            }
        }

        // Only the main process initializes the theme manager.
        if (getPackageName().equals(processName)) {
            ThemeManager.getInstance(this);
            Thread trd2 = new Thread(new AppStartupTask(this, 1));
            trd2.start();
        }

        appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
        // fixedId 1001 is passed to the widget listener, which starts listening at once.
        widgetListener = new WidgetListener(getApplicationContext(), fixedId);
        widgetListener.startListening();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        widgetListener.stopListening();
        widgetListener = null;
    }
}
