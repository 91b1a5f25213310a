package app.home;

import android.content.Context;

import com.bumptech.glide.ReloadBroadcasts;

/**
 * The last refresh of a colour change: the weather page re-tints its clock and icons.
 */
public final class ContextHolder {

    public static void refresh(Context context) {
        ReloadBroadcasts.restyleWeatherPage(context);
    }
}
