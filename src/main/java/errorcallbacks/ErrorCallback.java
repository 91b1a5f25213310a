package errorcallbacks;

/** Told of an error. */
public interface ErrorCallback {
    void onError(Exception e);
}
