package wrappers;

import android.os.Parcel;
import android.view.AbsSavedState;

/**
 * A view's saved state holding one optional number (SavedStateCreator kind 16).
 */
public final class ValueHolder extends AbsSavedState {
    public Integer value;

    public ValueHolder(Parcel in) {
        super(in, ValueHolder.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeValue(value);
    }
}
