package provider;

/**
 * Wraps one factory of the view-model graph so that the graph holds it once, behind the Provider
 * type.
 */
public final class CachedProvider implements Provider {
    public final Object factory;

    private CachedProvider(Object factory) {
        this.factory = factory;
    }

    public static Provider of(Object factory) {
        // A factory that is already cached is not wrapped twice.
        return factory instanceof CachedProvider ? (CachedProvider) factory : new CachedProvider(factory);
    }
}
