/*
 * Relays the outcome of a Volley JSON request to the fragment: a JSONObject response goes to
 * ParallaxWallpaperFragment.onWallpapersResponse and a failure to onWallpapersError, each called
 * with the stored fragment first. One object serves as both listener and error listener.
 */
package zennotec.launcher.orbitui.ui.fragments;

import org.json.JSONObject;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ParallaxWallpaperListener implements Response.Listener<JSONObject>, Response.ErrorListener {
    public final ParallaxWallpaperFragment fragment;

    public ParallaxWallpaperListener(ParallaxWallpaperFragment parallaxWallpaperFragment) {
        this.fragment = parallaxWallpaperFragment;
    }

    @Override // com.android.volley.Response.Listener
    public void onResponse(JSONObject obj) {
        ParallaxWallpaperFragment.onWallpapersResponse(this.fragment, obj);
    }

    @Override // com.android.volley.Response.ErrorListener
    public void onErrorResponse(VolleyError requestError) {
        ParallaxWallpaperFragment.onWallpapersError(this.fragment, requestError);
    }
}
