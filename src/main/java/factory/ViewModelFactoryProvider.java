package factory;

import provider.Provider;

/**
 * The weather view model's entry in the graph: it holds the provider that builds it.
 */
public final class ViewModelFactoryProvider {
    public final Provider provider;

    public ViewModelFactoryProvider(Provider provider) {
        this.provider = provider;
    }
}
