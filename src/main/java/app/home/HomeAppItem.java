/*
 * Plain holder for a home entry's title, icon and shortcut list, with no behaviour of its own.
 */
package app.home;

public final class HomeAppItem {
    public java.util.ArrayList shortcuts;
    public String title;
    public android.graphics.drawable.Drawable icon;
}
