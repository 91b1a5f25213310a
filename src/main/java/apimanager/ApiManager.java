package apimanager;

/**
 * Play services' connection manager: it keeps one connection per API in use.
 */
public class ApiManager {
}
