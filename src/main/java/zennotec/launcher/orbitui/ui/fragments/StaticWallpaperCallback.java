/*
 * Relays the outcome of a Volley JSON request to the fragment: a JSONObject response goes to
 * StaticWallpaperFragment.forwardWallpapersResponse and a failure to forwardWallpapersError, each
 * called with the stored fragment first. One object serves as both listener and error listener.
 */
package zennotec.launcher.orbitui.ui.fragments;

import org.json.JSONObject;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class StaticWallpaperCallback implements Response.Listener<JSONObject>, Response.ErrorListener {
    public final StaticWallpaperFragment fragment;

    public StaticWallpaperCallback(StaticWallpaperFragment staticWallpaperFragment) {
        this.fragment = staticWallpaperFragment;
    }

    @Override // com.android.volley.Response.Listener
    public void onResponse(JSONObject obj) {
        StaticWallpaperFragment.forwardWallpapersResponse(this.fragment, obj);
    }

    @Override // com.android.volley.Response.ErrorListener
    public void onErrorResponse(VolleyError requestError) {
        StaticWallpaperFragment.forwardWallpapersError(this.fragment, requestError);
    }
}
