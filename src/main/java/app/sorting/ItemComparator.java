package app.sorting;

import java.util.Comparator;

import zennotec.launcher.orbitui.ui.AppListLoader;

/**
 * Orders list items; the kind picks which list and which order.
 */
public final class ItemComparator implements Comparator<Object> {
    public final int kind;

    public ItemComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object a, Object b) {
        switch (this.kind) {
            // The folder app picker: both of its lists run A to Z by label, ignoring case.
            case 10:
            case 11:
            default:
                return ((AppListLoader) a).label.compareToIgnoreCase(((AppListLoader) b).label);
        }
    }
}
