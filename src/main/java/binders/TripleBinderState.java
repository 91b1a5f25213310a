package binders;

import android.os.IBinder;

/**
 * An ad view option: a flag and two service binders (SavedStateCreator kind 8).
 */
public final class TripleBinderState {
    public final boolean flag;
    public final IBinder binder;
    public final IBinder secondBinder;

    public TripleBinderState(boolean flag, IBinder binder, IBinder secondBinder) {
        this.flag = flag;
        this.binder = binder;
        this.secondBinder = secondBinder;
    }
}
