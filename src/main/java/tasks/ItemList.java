package tasks;

import java.util.ArrayList;

/**
 * A list of names with one label, as Play services returns it (SavedStateCreator kind 5).
 */
public final class ItemList {
    public final String label;
    public final ArrayList items;

    public ItemList(String label, ArrayList items) {
        this.label = label;
        this.items = items;
    }
}
