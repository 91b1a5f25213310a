package app.viewmodel;

import kotlin.jvm.functions.Function1;

/**
 * Pairs a view model class with the function that builds it from the creation extras. The
 * library's own ViewModelInitializer keeps both members internal, so the factory uses this one.
 */
public final class ViewModelInitializer {
    public final Class clazz;
    public final Function1 initializer;

    public ViewModelInitializer(Class clazz, Function1 initializer) {
        this.clazz = clazz;
        this.initializer = initializer;
    }
}
