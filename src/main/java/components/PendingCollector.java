package components;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import providers.ValueProvider;

/**
 * Collects values from providers: providers wait in pending until results exists, then each one's
 * value is added to results at once.
 */
public final class PendingCollector {
    public volatile Set<Object> results;
    public final Set<ValueProvider> pending = ConcurrentHashMap.newKeySet();
}
