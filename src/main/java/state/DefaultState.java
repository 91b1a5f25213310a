package state;

import android.os.Parcel;
import android.view.AbsSavedState;

/**
 * A view's saved state holding one number (SavedStateCreator's default kind).
 */
public final class DefaultState extends AbsSavedState {
    public int value;

    public DefaultState(Parcel in) {
        super(in, DefaultState.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(value);
    }
}
