package V4;

/**
 * Settings shared by the clients of one connection (account, scopes, package).
 */
public class ClientConfig {
}
