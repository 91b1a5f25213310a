package launcher.home;

import android.graphics.drawable.Drawable;
import android.os.UserHandle;

/**
 * One row of the category app chooser: the app, its "APP_PACK//..." line (metaData) and whether
 * it is checked. Also named IconPackHolder in the code.
 */
public class SearchableItem {
    public final String label;
    public final String packageName;
    public final String className;
    public final String metaData;
    public boolean selected;
    public final Drawable icon;
    public final UserHandle userHandle;

    public SearchableItem(String label, String packageName, String className, String metaData, boolean selected, Drawable icon, UserHandle userHandle) {
        this.label = label;
        this.packageName = packageName;
        this.className = className;
        this.metaData = metaData;
        this.selected = selected;
        this.icon = icon;
        this.userHandle = userHandle;
    }
}
