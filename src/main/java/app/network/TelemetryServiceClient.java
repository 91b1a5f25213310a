/*
 * Connects to the Google Play services client telemetry service over a binder. It supplies the
 * action that starts the service, the interface descriptor, the required features and a minimum
 * version. It also turns the returned IBinder into a ClientTelemetryProxy, the interface
 * NewsCallback.invokeRemote casts to when sending data.
 */
package app.network;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import B3.TelemetryDescriptors;

import V4.ClientConfig;

import n3.ParcelFeature;

import p3.ConnectionListener;

import q3.GmsServiceClient;
import q3.TelemetryOptions;

public final class TelemetryServiceClient extends GmsServiceClient {
    public final TelemetryOptions settings;

    public TelemetryServiceClient(Context context, Looper looper, ClientConfig clientConfig, TelemetryOptions options, ConnectionListener connectionListener, ConnectionListener failureListener) {
        // The fixed id 270 and the two listeners are handed to the base client, which manages
        // connecting and reconnecting.
        super(context, looper, 270, clientConfig, connectionListener, failureListener);
        this.settings = options;
    }

    @Override // q3.GmsServiceClient
    public final Bundle getExtraArgs() {
        // getClass() throws NullPointerException if settings is null; otherwise an empty Bundle is
        // sent with the connection.
        this.settings.getClass();
        return new Bundle();
    }

    @Override // q3.GmsServiceClient
    public final ParcelFeature[] getRequiredFeatures() {
        return TelemetryDescriptors.features;
    }

    @Override // q3.GmsServiceClient
    public final String getServiceDescriptor() {
        // The same descriptor string is used in createInterface for the local lookup and for the
        // proxy.
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override // q3.GmsServiceClient
    public final String getStartAction() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override // q3.GmsServiceClient
    public final int getVersionCode() {
        return 203400000;
    }

    @Override // q3.GmsServiceClient
    public final boolean usesTelemetry() {
        return true;
    }

    @Override // q3.GmsServiceClient
    public final IInterface createInterface(IBinder iBinder) {
        // A null binder yields no interface instead of a proxy.
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
        // An in-process service object is returned directly, avoiding a proxy.
        if (queryLocalInterface instanceof ClientTelemetryProxy) {
            return (ClientTelemetryProxy) queryLocalInterface;
        }
        // Any other binder, usually a remote one, is wrapped in a new proxy that writes the
        // descriptor as its interface token.
        return new ClientTelemetryProxy(iBinder, "com.google.android.gms.common.internal.service.IClientTelemetryService", 0);
    }
}
