package picker;

/**
 * Told when a picker selection changes: restyles the host's confirm button.
 */
public final class SelectionCallback {
    public final PickerHost host;
    public final Object button;

    public SelectionCallback(PickerHost host, Object button) {
        this.host = host;
        this.button = button;
    }
}
