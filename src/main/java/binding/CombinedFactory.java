package binding;

import provider.Provider;

/**
 * Builds one binding (kind) of a graph module from two other bindings.
 */
public final class CombinedFactory {
    public final Provider first;
    public final Provider second;
    public final Object module;
    public final int kind;

    public CombinedFactory(Provider first, Provider second, Object module, int kind) {
        this.first = first;
        this.second = second;
        this.module = module;
        this.kind = kind;
    }
}
