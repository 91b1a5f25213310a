/*
 * Reads a Play services connection outcome from a parcel and keeps it as three final fields. The
 * creator gets the object's end position from its header, then reads tagged fields until it
 * reaches that position. It keeps the status code, resolution and message and skips every other
 * tag, so a field that is absent keeps its default of 0 or null. The one-argument constructor
 * builds a plain code with neither a resolution nor a message.
 */
package connectionstatus;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.SafeParcelReader;

/**
 * The outcome of connecting to a Play services API: a status code (0 success, 4 sign-in
 * required, ...), an optional resolution and message.
 */
public final class StatusInfo {
    /**
     * Reads the tagged layout: 1 version, 2 status code, 3 resolution, 4 message.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel in) {
            int end = SafeParcelReader.validateObjectHeader(in);
            int statusCode = 0;
            PendingIntent resolution = null;
            String message = null;
            while (in.dataPosition() < end) {
                int header = in.readInt();
                // Casting to char keeps only the low 16 bits of the header as the field id, while
                // the full header is still passed to each read.
                switch ((char) header) {
                    case 2:
                        statusCode = SafeParcelReader.readInt(in, header);
                        break;
                    case 3:
                        resolution = (PendingIntent) SafeParcelReader.createParcelable(in, header, PendingIntent.CREATOR);
                        break;
                    case 4:
                        message = SafeParcelReader.createString(in, header);
                        break;
                    // Tag 1, the version, also lands here, since the version is not kept.
                    default:
                        SafeParcelReader.skipUnknownField(in, header);
                        break;
                }
            }
            // Checks that the read position ends on the header's end before the object is built.
            SafeParcelReader.ensureAtEnd(in, end);
            return new StatusInfo(statusCode, resolution, message);
        }

        @Override
        public Object[] newArray(int size) {
            return new StatusInfo[size];
        }
    };

    public final int statusCode;
    public final PendingIntent resolution;
    public final String message;

    public StatusInfo(int statusCode) {
        this(statusCode, null, null);
    }

    public StatusInfo(int statusCode, PendingIntent resolution, String message) {
        this.statusCode = statusCode;
        this.resolution = resolution;
        this.message = message;
    }
}
