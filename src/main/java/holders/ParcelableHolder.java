package holders;

import values.ParcelableValue;

/**
 * An id with its nested state (SavedStateCreator kind 28).
 */
public final class ParcelableHolder {
    public int id;
    public ParcelableValue value;
}
