/*
 * Immutable pair of a ClickHandler target and an integer kind, both fixed at construction.
 */
package zennotec.launcher.orbitui.ui.fragments;

public final class ListenerHolder {

    public final int kind;
    public final zennotec.launcher.orbitui.ui.ClickHandler target;

    public ListenerHolder(zennotec.launcher.orbitui.ui.ClickHandler target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
