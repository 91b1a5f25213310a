package zennotec.launcher.orbitui.ui;

import android.graphics.drawable.Drawable;

/**
 * Plain data holder; every field stays null until a caller assigns it.
 */
public final class AppEntry {
    public String label;
    public String packageName;
    public Drawable icon;
}
