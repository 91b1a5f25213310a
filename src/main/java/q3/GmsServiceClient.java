package q3;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import V4.ClientConfig;

import n3.ParcelFeature;

import p3.ConnectionListener;

/**
 * Base of a client bound to a Play services service: a subclass names the service (start action,
 * descriptor, version) and wraps its binder. Play services is not present here, so no binder
 * ever arrives and getService() reports the client as not connected.
 */
public abstract class GmsServiceClient {
    public final Context context;
    public final Looper looper;
    public final int serviceId;
    public final ClientConfig clientConfig;
    public final ConnectionListener connectionListener;
    public final ConnectionListener failureListener;
    public IInterface service;

    public GmsServiceClient(Context context, Looper looper, int serviceId, ClientConfig clientConfig, ConnectionListener connectionListener, ConnectionListener failureListener) {
        this.context = context;
        this.looper = looper;
        this.serviceId = serviceId;
        this.clientConfig = clientConfig;
        this.connectionListener = connectionListener;
        this.failureListener = failureListener;
    }

    public abstract Bundle getExtraArgs();

    public abstract ParcelFeature[] getRequiredFeatures();

    public abstract String getServiceDescriptor();

    public abstract String getStartAction();

    public abstract int getVersionCode();

    public abstract boolean usesTelemetry();

    public abstract IInterface createInterface(IBinder iBinder);

    /**
     * The connected service's interface.
     */
    public final IInterface getService() {
        if (this.service == null) {
            throw new IllegalStateException("Not connected. Call connect() and wait for onConnected() to be called.");
        }
        return this.service;
    }
}
