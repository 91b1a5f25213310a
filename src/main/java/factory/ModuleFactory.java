package factory;

/**
 * Builds one binding (kind) of a graph module anew each time.
 */
public final class ModuleFactory {
    public final Object module;
    public final int kind;

    public ModuleFactory(Object module, int kind) {
        this.module = module;
        this.kind = kind;
    }
}
