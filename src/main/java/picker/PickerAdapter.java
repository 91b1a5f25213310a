package picker;

/**
 * The picker list's adapter state the rows reach: the listener told of selection changes.
 */
public class PickerAdapter {
    public Object listener;
}
