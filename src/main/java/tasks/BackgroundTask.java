package tasks;

import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;

/**
 * Work that must stay off the main thread; the kind picks the job and the callback gets its result
 * back on the main thread. Kind 1 asks the weather server which city this network is in.
 */
public final class BackgroundTask extends AsyncTask<Object, Void, Object> {

    /** Told the city found by kind 1, or "" when none was found. */
    public interface CityListener {
        void onCityFound(String city);
    }

    public final Object callback;
    public final int kind;

    public BackgroundTask(Object callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    protected Object doInBackground(Object... params) {
        switch (this.kind) {
            case 1:
                return lookUpCity();
            case 2:
                // Kind 2: read the chosen icon pack's appfilter.xml for ShowAllIcons.
                ((zennotec.launcher.orbitui.ui.customs.ShowAllIcons) this.callback).loadAppFilterIcons();
                return null;
            default:
                return null;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        switch (this.kind) {
            case 1:
                ((CityListener) this.callback).onCityFound((String) result);
                return;
            case 2: {
                // The icons are read: the grid replaces the progress bar.
                zennotec.launcher.orbitui.ui.customs.ShowAllIcons activity =
                        (zennotec.launcher.orbitui.ui.customs.ShowAllIcons) this.callback;
                activity.progressBar.setVisibility(android.view.View.GONE);
                activity.ls.setVisibility(android.view.View.VISIBLE);
                activity.adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    // GET <weatherUrl>city answers {"city": "..."}.
    private static String lookUpCity() {
        String base = LauncherSettingsUtils.weatherUrl;
        if (base == null || base.isEmpty()) return "";
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(base + "city").openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            StringBuilder body = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
                String line;
                while ((line = reader.readLine()) != null) body.append(line);
            } finally {
                connection.disconnect();
            }
            return new JSONObject(body.toString()).optString("city", "");
        } catch (Exception e) {
            Log.w("BackgroundTask", "City lookup failed", e);
            return "";
        }
    }
}
