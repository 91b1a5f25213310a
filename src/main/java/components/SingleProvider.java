package components;

import providers.ValueListener;
import providers.ValueProvider;

/**
 * A provider that may be set once later; value stays UNSET until then, and listener is told on set.
 */
public final class SingleProvider {
    /** Marks a provider that has not been set yet. */
    public static final ValueProvider UNSET = () -> null;

    public volatile ValueProvider value = UNSET;
    public ValueListener listener;
}
