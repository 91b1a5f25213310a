package app.network;

import android.os.IBinder;

import B3.TelemetryStub;

/**
 * Proxy of the Play services client telemetry service (IClientTelemetryService).
 */
public final class ClientTelemetryProxy extends TelemetryStub {
    public final int kind;

    public ClientTelemetryProxy(IBinder remote, String descriptor, int kind) {
        super(remote, descriptor);
        this.kind = kind;
    }
}
