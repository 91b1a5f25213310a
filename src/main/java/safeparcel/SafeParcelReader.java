/*
 * Decodes a length-prefixed, tagged parcel layout. A caller first calls validateObjectHeader to
 * get the end position, then reads field headers in a loop. It passes each header to one typed
 * reader, which takes the field's size through readSize and leaves the position at the field's
 * end. ensureAtEnd closes the object. Every reader needs the position to sit on the first byte
 * after the header it is given, so these calls must keep this order.
 */
package safeparcel;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Reads Play services' tagged parcel layout. An object starts with a header int whose low 16 bits
 * are 20293 and whose size follows; each field starts with a header int whose low 16 bits are the
 * field id and whose high 16 bits are its size (0xFFFF: the size is the next int).
 */
public final class SafeParcelReader {
    private SafeParcelReader() {
    }

    public static int readSize(Parcel in, int header) {
        // The size is in the header only when the high 16 bits are not all ones: 0x00080002 gives
        // size 8 for field 2, while 0xFFFF0002 means the next int holds the size.
        if ((header & 0xFFFF0000) != 0xFFFF0000) {
            return (header >> 16) & 0xFFFF;
        }
        return in.readInt();
    }

    /**
     * Reads the object header and returns the parcel position where the object ends.
     */
    public static int validateObjectHeader(Parcel in) {
        int header = in.readInt();
        int size = readSize(in, header);
        // The size is read before the id is checked, so start is taken after any extended size int
        // and marks the first byte of the object's body.
        int start = in.dataPosition();
        if ((char) header != 20293) {
            throw new IllegalArgumentException("Expected object header. Got 0x".concat(Integer.toHexString(header)));
        }
        int end = start + size;
        // end < start catches an int overflow from a huge size; end beyond dataSize catches a size
        // longer than the parcel itself.
        if (end < start || end > in.dataSize()) {
            throw new IllegalArgumentException("Size read is invalid start=" + start + " end=" + end);
        }
        return end;
    }

    public static void skipUnknownField(Parcel in, int header) {
        int size = readSize(in, header);
        in.setDataPosition(in.dataPosition() + size);
    }

    /**
     * Checks that the field holds exactly the given number of bytes.
     */
    public static void ensureSize(Parcel in, int header, int required) {
        // readSize may consume an extended size int, so after this call the position is on the
        // payload. A boolean field of size 4 passes; one of size 8 throws.
        int size = readSize(in, header);
        if (size != required) {
            throw new IllegalArgumentException("Expected size " + required + " got " + size + " (0x" + Integer.toHexString(size) + ")");
        }
    }

    public static int readInt(Parcel in, int header) {
        ensureSize(in, header, 4);
        return in.readInt();
    }

    public static boolean readBoolean(Parcel in, int header) {
        ensureSize(in, header, 4);
        // Any non-zero int reads as true.
        return in.readInt() != 0;
    }

    public static IBinder readIBinder(Parcel in, int header) {
        int size = readSize(in, header);
        int position = in.dataPosition();
        // A zero-sized field stands for null, and there is nothing in it to skip.
        if (size == 0) {
            return null;
        }
        IBinder binder = in.readStrongBinder();
        // Jumps to the field's end by its stated size, not by what readStrongBinder consumed, so
        // extra bytes inside the field are skipped.
        in.setDataPosition(position + size);
        return binder;
    }

    public static String createString(Parcel in, int header) {
        int size = readSize(in, header);
        int position = in.dataPosition();
        if (size == 0) {
            return null;
        }
        String value = in.readString();
        in.setDataPosition(position + size);
        return value;
    }

    public static ArrayList createStringList(Parcel in, int header) {
        int size = readSize(in, header);
        int position = in.dataPosition();
        if (size == 0) {
            return null;
        }
        ArrayList value = in.createStringArrayList();
        in.setDataPosition(position + size);
        return value;
    }

    public static Bundle createBundle(Parcel in, int header) {
        int size = readSize(in, header);
        int position = in.dataPosition();
        if (size == 0) {
            return null;
        }
        Bundle value = in.readBundle();
        in.setDataPosition(position + size);
        return value;
    }

    public static Object createParcelable(Parcel in, int header, Parcelable.Creator creator) {
        int size = readSize(in, header);
        int position = in.dataPosition();
        if (size == 0) {
            return null;
        }
        // The nested creator reads its own object header and fields from the current position; the
        // jump after it again trusts the outer field's size.
        Object value = creator.createFromParcel(in);
        in.setDataPosition(position + size);
        return value;
    }

    public static void ensureAtEnd(Parcel in, int end) {
        // Any mismatch throws, whether the readers stopped short of end or went past it.
        if (in.dataPosition() != end) {
            throw new IllegalArgumentException("Overread allowed size end=" + end);
        }
    }
}
