package binders;

import android.os.IBinder;

/**
 * An ad view option: a flag and one service binder (SavedStateCreator kind 7).
 */
public final class BinderState {
    public final boolean flag;
    public final IBinder binder;

    public BinderState(boolean flag, IBinder binder) {
        this.flag = flag;
        this.binder = binder;
    }
}
