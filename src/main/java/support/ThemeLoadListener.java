/*
 * Receives both outcomes of the premium themes request from Volley and rebuilds the activity's
 * theme list. On success it hides the loading bar and lists the default theme first, then each
 * server theme. It then collects the categories, renders the chips and applies the filter, in that
 * order, since each step uses what the step before built. On failure the list becomes the default
 * theme alone, and only the filter is reapplied.
 */
package support;

import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

import zennotec.launcher.orbitui.themes.OrbitServerTheme;
import zennotec.launcher.orbitui.ui.activities.PremiumThemesActivity;

/**
 * Answer of the theme server to the premium themes store. The default theme always comes first;
 * the server's themes follow, then the category chips and the grid are rebuilt. On failure only
 * the default theme is listed.
 */
public final class ThemeLoadListener implements Response.Listener<JSONObject>, Response.ErrorListener {
    public final PremiumThemesActivity activity;

    public ThemeLoadListener(PremiumThemesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        PremiumThemesActivity a = activity;
        a.loadingBar.setVisibility(View.GONE);
        a.allThemes.clear();
        a.allThemes.add(a.createDefaultTheme());
        // A missing or false "success" flag, or a missing "msg" array, leaves the default theme as
        // the only entry.
        if (response.optBoolean("success", false)) {
            JSONArray list = response.optJSONArray("msg");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject item = list.optJSONObject(i);
                // Array entries that are not JSON objects are skipped.
                if (item == null) {
                    continue;
                }
                OrbitServerTheme theme = new OrbitServerTheme();
                // optString gives "" for a missing key, so an incomplete entry is still listed;
                // only the price has its own fallback, "free".
                theme.setId(item.optString("theme_id"));
                theme.setName(item.optString("theme_name"));
                theme.setPrice(item.optString("theme_price", "free"));
                theme.setCategory(item.optString("theme_category"));
                theme.setThumbPath(item.optString("theme_thumb"));
                a.allThemes.add(theme);
            }
        }
        a.collectCategories();
        a.renderCategories();
        a.applyFilter();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        PremiumThemesActivity a = activity;
        Log.e("PremiumThemes", "Themes request failed: " + error);
        a.loadingBar.setVisibility(View.GONE);
        a.allThemes.clear();
        // The category chips are not rebuilt on this path, so they keep whatever was last
        // rendered.
        a.allThemes.add(a.createDefaultTheme());
        a.applyFilter();
    }
}
