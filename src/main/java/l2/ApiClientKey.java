package l2;

/**
 * Identity key under which an API's connected client is kept.
 */
public final class ApiClientKey {
}
