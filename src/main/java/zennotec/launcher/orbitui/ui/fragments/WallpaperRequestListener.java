package zennotec.launcher.orbitui.ui.fragments;

import net.ErrorListener;
import net.RequestError;
import net.ResponseListener;

import org.json.JSONObject;

/**
 * One instance serves as both success and error callback. A success payload that is not a
 * JSONObject throws ClassCastException.
 */
public final class WallpaperRequestListener implements ErrorListener, ResponseListener {

    public final LiveWallpaperFragment fragment;

    public WallpaperRequestListener(LiveWallpaperFragment f) {
        this.fragment = f;
    }

    @Override
    public void onFailure(RequestError error) {
        LiveWallpaperFragment.onWallpaperRequestError(fragment, error);
    }

    @Override
    public void onSuccess(Object response) {
        LiveWallpaperFragment.onWallpapersLoaded(fragment, (JSONObject) response);
    }
}
