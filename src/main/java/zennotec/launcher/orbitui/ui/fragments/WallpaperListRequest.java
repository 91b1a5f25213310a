package zennotec.launcher.orbitui.ui.fragments;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * The wallpaper list request of the galleries: a JSON body (the "myval" key) posted to the server,
 * a JSON object back. kind tells which gallery asked: 0 live, 1 static.
 */
public final class WallpaperListRequest extends JsonObjectRequest {
    public final int kind;

    public WallpaperListRequest(int method, String url, JSONObject body, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener, int kind) {
        super(method, url, body, listener, errorListener);
        this.kind = kind;
    }
}
