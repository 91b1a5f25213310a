package app.viewmodel;

import util.Preconditions;

public final class MutableExtras extends ExtrasMap {
    /**
     * Copies every entry of the given map into this one and rejects a null source.
     */
    public MutableExtras(ExtrasMap extrasMap) {
        super();
        Preconditions.checkNotNull("initialExtras", extrasMap);
        this.map.putAll(extrasMap.map);
    }
}
