package zennotec.launcher.orbitui.ui.fragments;

import org.json.JSONObject;

import webrequest.FailureListener;
import webrequest.RequestError;
import webrequest.SuccessListener;

/**
 * Sends the wallpaper request's outcome to the fragment. The success body must be a JSONObject.
 */
public final class StaticWallpaperCallback implements SuccessListener, FailureListener {
    public final StaticWallpaperFragment fragment;

    public StaticWallpaperCallback(StaticWallpaperFragment staticWallpaperFragment) {
        this.fragment = staticWallpaperFragment;
    }

    @Override // webrequest.SuccessListener
    public void onSuccess(Object obj) {
        StaticWallpaperFragment.forwardWallpapersResponse(this.fragment, (JSONObject) obj);
    }

    @Override // webrequest.FailureListener
    public void onFailure(RequestError requestError) {
        StaticWallpaperFragment.forwardWallpapersError(this.fragment, requestError);
    }
}
