package B3;

/**
 * Fixed values of the telemetry service's binder calls.
 */
public final class TelemetryStubInfo {
    // The call's marker value; the one-way send writes no more than the options.
    public static final int marker = 0;
}
