package app.home;

/**
 * Holds the colour-scheme screen whose changes ClearHighlightTask 27 applies before showing its
 * content.
 */
public final class ChangesCallback {
    public final ColorSchemeFragment owner;

    public ChangesCallback(ColorSchemeFragment owner) {
        this.owner = owner;
    }
}
