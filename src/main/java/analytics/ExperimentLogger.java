package analytics;

import android.os.Bundle;

/** Logs an analytics event on behalf of an origin (e.g. "fp" for personalization). */
public interface ExperimentLogger extends AnalyticsLogger {
    void logEvent(String origin, String name, Bundle params);
}
