package zennotec.launcher.orbitui.ui.fragments;

/**
 * Only pairs a click handler with its kind value; it adds no behavior.
 */
public final class ListenerHolder {

    public final int kind;
    public final handler.ClickHandler target;

    public ListenerHolder(handler.ClickHandler target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
