package zennotec.launcher.orbitui.ui.customs;

import android.app.ActivityOptions;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.os.UserHandle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import weather.WeatherCallback;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.MainActivityTask2;
import zennotec.launcher.orbitui.ui.SettingsPage;

/**
 * Starts apps from the launcher's lists, and asks the weather server for a city's weather.
 */
public final class AppLauncher {

    public static RequestQueue requestQueue;

    /**
     * Opens the app's activity for the given user, growing out of the tapped view. The launcher's
     * own settings entry opens the settings page, its DIY entry the home's customise (DIY) mode.
     */
    public static void launch(Context context, String packageName, String className, UserHandle user, View view) {
        if (context == null || packageName == null) return;
        if ("orbit_settings_shortcut".equals(packageName)) {
            context.startActivity(new Intent(context, SettingsPage.class));
            return;
        }
        if ("orbit_diy_shortcut".equals(packageName) && context instanceof MainActivity) {
            new MainActivityTask2((MainActivity) context, 1).run();
            return;
        }
        // A locked app opens only through the device-credential gate.
        if (new prefs.HomePrefs(context, 16).getList("APP_LOCKER").contains(packageName)) {
            Intent gate = new Intent(context, zennotec.launcher.orbitui.ui.activities.AppLockerPass.class);
            gate.putExtra("package_name", packageName);
            gate.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(gate);
            return;
        }
        Bundle options = null;
        Rect bounds = null;
        if (view != null) {
            options = ActivityOptions.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight()).toBundle();
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            bounds = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        }
        try {
            if (className != null && !className.isEmpty()) {
                LauncherApps launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
                launcherApps.startMainActivity(new ComponentName(packageName, className),
                        user != null ? user : Process.myUserHandle(), bounds, options);
                return;
            }
        } catch (Exception e) {
            Log.w("AppLauncher", "Could not start " + packageName + "/" + className, e);
        }
        // No activity named, or the launcher service refused: the package's own launch intent.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent, options);
        } else {
            Toast.makeText(context, "App not found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * GET <weatherUrl>weather?city=...&unit=C|F; the answer goes to callback. Without a weather
     * server set, nothing is asked.
     */
    public static void loadWeather(Context context, String city, WeatherCallback callback) {
        String base = LauncherSettingsUtils.weatherUrl;
        if (context == null || base == null || base.isEmpty() || city == null || city.isEmpty()) return;
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        String url = base + "weather?city=" + Uri.encode(city)
                + "&unit=" + (LauncherSettingsUtils.isCelsiusFar(context) ? "F" : "C");
        requestQueue.add(new JsonObjectRequest(url, null, callback, callback));
    }
}
