package resultcallbacks;

/** Told of a result. */
public interface ResultObserver {
    void onResult(ResultEvent event);
}
