package app.model;

import android.graphics.drawable.Drawable;

/**
 * One app that offers a shortcut: its label and icon, and the package and activity that create
 * the shortcut.
 */
public class ShortcutItem {
    public String label;
    public Drawable icon;
    public String packageName;
    public String activityName;
}
