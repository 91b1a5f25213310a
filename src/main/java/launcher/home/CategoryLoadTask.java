package launcher.home;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import app.background.DispatchTask;
import categories.CategorySection;
import zennotec.launcher.orbitui.ui.AppEntry;

import java.util.ArrayList;

/**
 * Kind 0 loads the categories page off the main thread: MAIN_CAT_LIST parsed into sections, first
 * filled with the default categories from the assets when nothing is stored yet, then handed to
 * the adapter by DispatchTask 21. Kind 1 resets: the defaults replace the stored list, and
 * DispatchTask 20 closes the reset dialog and reloads.
 */
public final class CategoryLoadTask implements Runnable {
    public final CategoryFragment fragment;
    public final int kind;

    public CategoryLoadTask(CategoryFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void run() {
        CategoryFragment fragment = this.fragment;
        if (fragment.context == null || fragment.store == null) return;
        ArrayList<String> lines = kind == 1 ? new ArrayList<>() : fragment.store.getList("MAIN_CAT_LIST");
        if (lines.isEmpty()) {
            // Each default category "Name" reads its packages from the asset "name.txt".
            for (Object name : fragment.categoryNames) {
                fragment.appendCategoryApps((String) name, ((String) name).toLowerCase() + ".txt", lines);
            }
            fragment.store.putList("MAIN_CAT_LIST", lines);
        }
        if (kind == 1) {
            fragment.mainHandler.post(new DispatchTask(fragment, 20, fragment.dialog));
            return;
        }

        PackageManager pm = fragment.context.getPackageManager();
        ArrayList<CategorySection> sections = new ArrayList<>();
        CategorySection current = null;
        for (String line : lines) {
            if (line.startsWith("CAT_NAME//")) {
                current = new CategorySection(line.substring("CAT_NAME//".length()));
                sections.add(current);
            } else if (line.startsWith("APP_PACK//") && current != null) {
                // "pkg##class##user", with an optional fourth field.
                String[] parts = line.substring("APP_PACK//".length()).split("##");
                if (parts.length < 2) continue;
                AppEntry entry = new AppEntry();
                entry.packageName = parts[0];
                entry.className = parts[1];
                entry.extra1 = parts.length > 2 ? parts[2] : null;
                entry.extra2 = parts.length > 3 ? parts[3] : null;
                try {
                    ApplicationInfo info = pm.getApplicationInfo(entry.packageName, 0);
                    entry.label = pm.getApplicationLabel(info).toString();
                } catch (PackageManager.NameNotFoundException e) {
                    continue;
                }
                current.apps.add(entry);
            }
        }
        fragment.mainHandler.post(new DispatchTask(fragment, 21, sections));
    }
}
