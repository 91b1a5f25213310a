/*
 * Rebuilds an account-resolution answer from a parcel. CREATOR reads the object header through
 * SafeParcelReader to get the object's end position. It then walks the tagged fields up to that
 * end and passes the collected values to the constructor. A field the parcel leaves out keeps its
 * starting value, null or false, so a partial or empty object still yields a holder.
 */
package results;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import connectionstatus.StatusInfo;

import safeparcel.SafeParcelReader;

/**
 * Play services' answer to an account resolution: the account accessor binder and the
 * connection outcome.
 */
public final class ResultHolder {
    /**
     * Reads the tagged layout: 1 version, 2 accessor binder, 3 outcome, 4 and 5 flags.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel in) {
            int end = SafeParcelReader.validateObjectHeader(in);
            IBinder accountAccessor = null;
            StatusInfo statusInfo = null;
            boolean saveDefaultAccount = false;
            boolean fromCrossClientAuth = false;
            // Each pass reads one field header. The cast to char keeps the header's low 16 bits,
            // the field id: a header of 0x00040003 picks case 3 and carries a field size of 4.
            while (in.dataPosition() < end) {
                int header = in.readInt();
                switch ((char) header) {
                    case 2:
                        accountAccessor = SafeParcelReader.readIBinder(in, header);
                        break;
                    case 3:
                        statusInfo = (StatusInfo) SafeParcelReader.createParcelable(in, header, StatusInfo.CREATOR);
                        break;
                    case 4:
                        saveDefaultAccount = SafeParcelReader.readBoolean(in, header);
                        break;
                    case 5:
                        fromCrossClientAuth = SafeParcelReader.readBoolean(in, header);
                        break;
                    default:
                        // Field 1, the version, and any id not listed end up here and are stepped
                        // over by their size, so fields this reader does not know do not stop the
                        // parse.
                        SafeParcelReader.skipUnknownField(in, header);
                        break;
                }
            }
            // Throws unless the last field ended exactly at the object's end, so a field that ran
            // past its object fails the whole read.
            SafeParcelReader.ensureAtEnd(in, end);
            return new ResultHolder(accountAccessor, statusInfo, saveDefaultAccount, fromCrossClientAuth);
        }

        @Override
        public Object[] newArray(int size) {
            // Only sizes the array; the parcel machinery fills it with objects from
            // createFromParcel.
            return new ResultHolder[size];
        }
    };

    public final IBinder accountAccessor;
    public final StatusInfo statusInfo;
    public final boolean saveDefaultAccount;
    public final boolean fromCrossClientAuth;

    public ResultHolder(IBinder accountAccessor, StatusInfo statusInfo, boolean saveDefaultAccount, boolean fromCrossClientAuth) {
        this.accountAccessor = accountAccessor;
        this.statusInfo = statusInfo;
        this.saveDefaultAccount = saveDefaultAccount;
        this.fromCrossClientAuth = fromCrossClientAuth;
    }
}
