package B3;

import n3.ParcelFeature;

/**
 * The service features the client telemetry API requires.
 */
public final class TelemetryDescriptors {
    public static final ParcelFeature[] features = {new ParcelFeature("CLIENT_TELEMETRY", 1L)};

    private TelemetryDescriptors() {
    }
}
