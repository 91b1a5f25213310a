package providers;

/** Told once when a provider becomes available. */
public interface ValueListener {
    void onValueReady(ValueProvider provider);
}
