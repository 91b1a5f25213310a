package app.home;

import android.content.Context;

import com.bumptech.glide.d_2;

/**
 * The last refresh of a colour change: the weather page re-tints its clock and icons.
 */
public final class ContextHolder {

    public static void refresh(Context context) {
        d_2.u(context);
    }
}
