package toolbar;

/**
 * A label with a count, such as a reward (SavedStateCreator kind 15).
 */
public final class ToolbarState {
    public final String label;
    public final int count;

    public ToolbarState(String label, int count) {
        this.label = label;
        this.count = count;
    }
}
