package analytics;

/** The analytics logger as the provider hands it out. */
public interface AnalyticsLogger {
}
