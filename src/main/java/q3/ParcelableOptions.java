package q3;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The telemetry data sent to the telemetry service: its config version, parceled as one int.
 */
public class ParcelableOptions implements Parcelable {
    public final int configVersion;

    public ParcelableOptions(int configVersion) {
        this.configVersion = configVersion;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(configVersion);
    }
}
