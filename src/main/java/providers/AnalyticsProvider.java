package providers;

/** Provides the analytics logger, or null when analytics is not available. */
public interface AnalyticsProvider {
    Object get();
}
