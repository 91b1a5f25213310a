package resultcallbacks;

/** A result and the error it may carry. */
public final class ResultEvent {
    public final Object value;
    public final Exception error;

    public ResultEvent(Object value, Exception error) {
        this.value = value;
        this.error = error;
    }
}
