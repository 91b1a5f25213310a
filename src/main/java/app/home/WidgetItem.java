/*
 * Data for one widget provider row: its provider info, an icon with a default fallback, a label
 * and a description, shown by AppWidgetAdapter.
 */
package app.home;

import android.appwidget.AppWidgetProviderInfo;
import android.graphics.drawable.Drawable;

public final class WidgetItem {
    public AppWidgetProviderInfo providerInfo;
    public Drawable icon;
    public Drawable defaultIcon;
    public String label;
    public String description;
}
