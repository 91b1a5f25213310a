package adsflags;

import java.util.HashMap;

import com.google.android.gms.internal.ads.l7;

/** The ads flag store: each flag with its value (the overlay's app-id flag, l7.za, is off). */
public final class IconPackHolder {
    public static final IconPackHolder instance = new IconPackHolder();
    public final HashMap<Object, Object> flags = new HashMap<>();

    private IconPackHolder() {
        flags.put(l7.za, Boolean.FALSE);
    }
}
