package app.viewmodel;

import androidx.lifecycle.K_2;
import androidx.lifecycle.S_2;
import androidx.lifecycle.V_2;

import app.holders.WeatherFetchCallback;

import binding.CombinedFactory;

import city.CityFallbackCallback;

import di.AppComponent;

import factory.ModuleFactory;
import factory.ModuleProvider;

import provider.CachedProvider;
import provider.Provider;

import util.Preconditions;

import weather.WeatherCallback;

/**
 * Builds a view model by matching the requested class against the stored initializers. The field
 * holds a provider chain or an initializer array, depending on the constructor used.
 */
public final class InitializerViewModelFactory implements V_2 {
    public final Object initializers;

    public InitializerViewModelFactory(AppComponent component) {
        CityFallbackCallback cityFallbackCallback = new CityFallbackCallback(component, 6);
        Provider moduleProvider = CachedProvider.of(new ModuleProvider(cityFallbackCallback, 28));
        Provider weatherProvider = CachedProvider.of(new WeatherCallback(cityFallbackCallback, 15, moduleProvider));
        Provider factoryProvider = CachedProvider.of(new ModuleFactory(cityFallbackCallback, 28));
        this.initializers = CachedProvider.of(new WeatherFetchCallback(CachedProvider.of(new CombinedFactory(weatherProvider, factoryProvider, cityFallbackCallback, 6))));
    }

    /**
     * A null array is rejected here, so the lookup loop never iterates over null.
     */
    public InitializerViewModelFactory(ViewModelInitializer... initializers) {
        Preconditions.checkNotNull("initializers", initializers);
        this.initializers = initializers;
    }

    @Override // androidx.lifecycle.V_2
    public final S_2 B(Class cls, MutableExtras mutableExtras) {
        S_2 viewModel = null;
        // Every initializer is checked, not just the first. A later matching entry replaces an
        // earlier result.
        for (ViewModelInitializer viewModelInitializer : (ViewModelInitializer[]) this.initializers) {
            if (viewModelInitializer.clazz.equals(cls)) {
                viewModel = (S_2) K_2.h.invoke(mutableExtras);
            }
        }
        // A null result, from no match or from the invocation, ends in an IllegalArgumentException
        // naming the class.
        if (viewModel != null) {
            return viewModel;
        }
        throw new IllegalArgumentException("No initializer set for given class ".concat(cls.getName()));
    }
}
