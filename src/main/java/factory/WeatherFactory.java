package factory;

import provider.Provider;

/**
 * Builds the weather binding (kind) of a graph module from one other binding.
 */
public final class WeatherFactory {
    public final Object module;
    public final int kind;
    public final Provider dependency;

    public WeatherFactory(Object module, int kind, Provider dependency) {
        this.module = module;
        this.kind = kind;
        this.dependency = dependency;
    }
}
