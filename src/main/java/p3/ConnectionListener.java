package p3;

/**
 * Told when a Play services client connects, is suspended, or fails to connect.
 */
public interface ConnectionListener {
}
