package q3;

/**
 * Options of the client telemetry logger.
 */
public class TelemetryOptions {
}
