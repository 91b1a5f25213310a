package o3;

/**
 * Settings an API client is created with.
 */
public class ApiSettings {
}
