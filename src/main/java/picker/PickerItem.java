package picker;

/**
 * One entry of a multi-select picker list.
 */
public class PickerItem {
    public boolean selected;
}
