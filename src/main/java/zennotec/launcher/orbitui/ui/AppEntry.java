package zennotec.launcher.orbitui.ui;

import android.graphics.drawable.Drawable;

/**
 * Plain data holder; every field stays null until a caller assigns it. The icon-pack list uses
 * label, packageName and icon; a category app (an "APP_PACK//pkg##class##extra1[##extra2]" line)
 * also has className and the extras, the first being the user handle; holder is the categories
 * adapter that shows it.
 */
public final class AppEntry {
    public String label;
    public String packageName;
    public Drawable icon;
    public String className;
    public String extra1;
    public String extra2;
    public categories.CategoryPageAdapter holder;
}
