package o3;

/**
 * Options an API client is created with (for telemetry, the logging API name).
 */
public class ClientOptions {
}
