/*
 * Creates ViewModels by matching the requested class against ViewModelInitializer entries and
 * invoking each match's initializer with the creation extras. When several entries match, every
 * one is invoked and the last result is returned. No match, or a null result, throws
 * IllegalArgumentException. The varargs constructor stores the entry array. The AppComponent
 * constructor stores a cached provider chain in the same field, while create reads that field as
 * an array.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import binding.CombinedFactory;

import callbacks.CityFallbackCallback;

import di.AppComponent;

import factory.ModuleFactory;
import factory.ModuleProvider;
import factory.ViewModelFactoryProvider;
import factory.WeatherFactory;

import provider.CachedProvider;
import provider.Provider;

import kotlin.jvm.internal.Intrinsics;

public final class InitializerViewModelFactory implements ViewModelProvider.Factory {
    /**
     * Typed Object because it holds either the initializer array or the provider chain.
     */
    public final Object initializers;

    public InitializerViewModelFactory(AppComponent component) {
        // One fallback callback is shared by every provider in the chain. The module provider
        // feeds the weather factory, and the weather and module factory providers feed the
        // combined factory, which is wrapped twice by CachedProvider.
        CityFallbackCallback cityFallbackCallback = new CityFallbackCallback(component, 6);
        Provider moduleProvider = CachedProvider.of(new ModuleProvider(cityFallbackCallback, 28));
        Provider weatherProvider = CachedProvider.of(new WeatherFactory(cityFallbackCallback, 15, moduleProvider));
        Provider factoryProvider = CachedProvider.of(new ModuleFactory(cityFallbackCallback, 28));
        this.initializers = CachedProvider.of(new ViewModelFactoryProvider(CachedProvider.of(new CombinedFactory(weatherProvider, factoryProvider, cityFallbackCallback, 6))));
    }

    public InitializerViewModelFactory(ViewModelInitializer... initializers) {
        // A null array is rejected up front.
        Intrinsics.checkNotNullParameter(initializers, "initializers");
        this.initializers = initializers;
    }

    @Override // androidx.lifecycle.ViewModelProvider.Factory
    public final ViewModel create(Class cls, CreationExtras mutableExtras) {
        ViewModel viewModel = null;
        // The loop does not stop at the first match. For example, with two entries for the same
        // class, both initializers run and the second one's ViewModel is returned.
        for (ViewModelInitializer viewModelInitializer : (ViewModelInitializer[]) this.initializers) {
            if (viewModelInitializer.clazz.equals(cls)) {
                viewModel = (ViewModel) viewModelInitializer.initializer.invoke(mutableExtras);
            }
        }
        if (viewModel != null) {
            return viewModel;
        }
        // Example message: "No initializer set for given class " followed by the requested class's
        // full name.
        throw new IllegalArgumentException("No initializer set for given class ".concat(cls.getName()));
    }
}
