package zennotec.launcher.orbitui.ui.fragments;

import org.json.JSONObject;

import webrequest.FailureListener;
import webrequest.RequestError;
import webrequest.SuccessListener;

/**
 * Sends the wallpaper request's outcome to the fragment. The success body must be a JSONObject.
 */
public final class ParallaxWallpaperListener implements SuccessListener, FailureListener {
    public final ParallaxWallpaperFragment fragment;

    public ParallaxWallpaperListener(ParallaxWallpaperFragment parallaxWallpaperFragment) {
        this.fragment = parallaxWallpaperFragment;
    }

    @Override // webrequest.SuccessListener
    public void onSuccess(Object obj) {
        ParallaxWallpaperFragment.onWallpapersResponse(this.fragment, (JSONObject) obj);
    }

    @Override // webrequest.FailureListener
    public void onFailure(RequestError requestError) {
        ParallaxWallpaperFragment.onWallpapersError(this.fragment, requestError);
    }
}
