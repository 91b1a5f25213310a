package zennotec.launcher.orbitui.ui.customs;

/**
 * A choice in a popup: item is the choice that ClearHighlightTask 7/8 apply with the popup's
 * flag.
 */
public final class PopupItemListener {
    public final Object item;

    public PopupItemListener(Object item) {
        this.item = item;
    }
}
