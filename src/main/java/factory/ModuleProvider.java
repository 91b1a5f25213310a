package factory;

/**
 * Provides one binding (kind) of a graph module.
 */
public final class ModuleProvider {
    public final Object module;
    public final int kind;

    public ModuleProvider(Object module, int kind) {
        this.module = module;
        this.kind = kind;
    }
}
