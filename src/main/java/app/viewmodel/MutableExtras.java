package app.viewmodel;

import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.internal.Intrinsics;

public final class MutableExtras extends CreationExtras {
    /**
     * Copies every entry of the given map into this one and rejects a null source.
     */
    public MutableExtras(CreationExtras extrasMap) {
        super();
        Intrinsics.checkNotNullParameter(extrasMap, "initialExtras");
        // The library keeps the entry map internal; this is its accessor as Java sees it.
        this.getMap$lifecycle_viewmodel_release().putAll(extrasMap.getMap$lifecycle_viewmodel_release());
    }

    @Override // androidx.lifecycle.viewmodel.CreationExtras
    public final Object get(CreationExtras.Key key) {
        return this.getMap$lifecycle_viewmodel_release().get(key);
    }
}
