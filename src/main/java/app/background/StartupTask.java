/*
 * Runs one of several app-startup jobs, picked by an integer kind, with a stored context. Kind 0
 * hands kind 1, the baseline profile write, to a fresh single-thread executor so it leaves the
 * calling thread. Kind 2 moves stored app locales into the system locale service on API 33 and
 * later, at most once, and marks locale state initialized. Kind 3 applies the saved locales, and
 * any other kind restarts the main activity.
 */
package app.background;

import androidx.core.os.BuildCompat;
import androidx.core.os.LocaleListCompat;
import androidx.profileinstaller.ProfileInstaller;

import locales.AppLocaleState;
import locales.LocaleListBridge;
import locales.LocaleParser;

import zennotec.launcher.orbitui.themes.ThemeManager;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runnable that performs one of several startup tasks, chosen by {@code kind}, with the given context.
 */
public final class StartupTask implements Runnable {
    public final int kind;
    public final Context context;
    public StartupTask(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }
    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Core size 0 and a zero keep-alive let the single worker thread end once the
                // queue is empty, so no thread stays alive after the write.
                new ThreadPoolExecutor(0, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue()).execute(new StartupTask(this.context, 1));
                return;
            case 1:
                // Runs inline with no diagnostics and without forcing a rewrite.
                ProfileInstaller.writeProfile(this.context);
                return;
            case 2:
                if (Build.VERSION.SDK_INT >= 33) {
                    Context context = this.context;
                    ComponentName componentName = new ComponentName(context, "androidx.appcompat.app.AppLocalesMetadataHolderService");
                    PackageManager packageManager = context.getPackageManager();
                    // 1 is the enabled state. Once the holder service is enabled below, later runs
                    // skip the whole migration.
                    if (packageManager.getComponentEnabledSetting(componentName) != 1) {
                        LocaleListCompat localeList;
                        if (BuildCompat.isAtLeastT()) {
                            Object currentLocaleList = AppLocaleState.currentLocaleList();
                            if (currentLocaleList != null) {
                                localeList = LocaleListCompat.wrap(LocaleListBridge.toLocaleList(currentLocaleList));
                            } else {
                                localeList = LocaleListCompat.getEmptyLocaleList();
                            }
                        } else {
                            localeList = AppLocaleState.appLocales;
                            if (localeList == null) {
                                localeList = LocaleListCompat.getEmptyLocaleList();
                            }
                        }
                        // Restore the stored locales when none are currently set.
                        if (localeList.isEmpty()) {
                            // The stored locale string is parsed and set as the application
                            // locales through the system locale service, when that service exists.
                            String readLocales = com.bumptech.glide.ReloadBroadcasts.readStoredLocales(context);
                            Object systemService = context.getSystemService(Context.LOCALE_SERVICE);
                            if (systemService != null) {
                                LocaleListBridge.setApplicationLocales(systemService, LocaleParser.parse(readLocales));
                            }
                        }
                        // Enabled with flag 1, which keeps the app from being killed. This marks
                        // the migration done whether or not anything was restored.
                        packageManager.setComponentEnabledSetting(componentName, 1, 1);
                    }
                }
                // Set on every run of this kind, including below API 33, where nothing else
                // happens.
                AppLocaleState.initialized = true;
                return;
            case 3:
                AppLocaleState.applyLocales(this.context);
                return;
            default:
                ThemeManager.restartMainActivity(this.context);
                return;
        }
    }
}
