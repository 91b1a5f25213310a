package B3;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Proxy of a remote binder interface: the remote binder and the interface descriptor written as
 * the token of each call.
 */
public class TelemetryStub implements IInterface {
    public final IBinder remote;
    public final String descriptor;

    public TelemetryStub(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this.remote;
    }
}
