package categories;

import java.util.ArrayList;

import zennotec.launcher.orbitui.ui.AppEntry;

/**
 * One category of the categories page: its name (the "CAT_NAME//name" line of MAIN_CAT_LIST) and
 * its apps (the "APP_PACK//..." lines after it). Also named CategoryEntry and RadioCheckListener
 * in the code.
 */
public class CategorySection {
    public String name;
    public final ArrayList<AppEntry> apps = new ArrayList<>();

    public CategorySection(String name) {
        this.name = name;
    }
}
