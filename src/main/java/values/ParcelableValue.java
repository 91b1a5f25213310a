package values;

import android.os.Parcelable;

/**
 * The nested state kept by a ParcelableHolder.
 */
public interface ParcelableValue extends Parcelable {
}
