/*
 * Adapts a Volley JSON request's success and error callbacks to LiveWallpaperFragment's static
 * handlers, so one object can serve as both listeners.
 */
package zennotec.launcher.orbitui.ui.fragments;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

public final class WallpaperRequestListener implements Response.ErrorListener, Response.Listener<JSONObject> {

    /**
     * Every callback is passed to this one fragment instance.
     */
    public final LiveWallpaperFragment fragment;

    public WallpaperRequestListener(LiveWallpaperFragment f) {
        this.fragment = f;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LiveWallpaperFragment.onWallpaperRequestError(fragment, error);
    }

    @Override
    public void onResponse(JSONObject response) {
        LiveWallpaperFragment.onWallpapersLoaded(fragment, response);
    }
}
