/*
 * An immutable value with no logic of its own: the constructor copies its ten arguments into
 * fields in declared order, so callers must pass them in exactly that order. Every part of the
 * described intent is kept as a string, including flags and extras. Reading it from a parcel is
 * left to the shared SavedStateCreator under kind 13.
 */
package content;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcelable;
import app.actions.SavedStateCreator;

/**
 * What an ad opens: an intent described by its parts, or a ready intent (SavedStateCreator
 * kind 13).
 */
public final class ContentState {
    public static final Parcelable.Creator CREATOR = new SavedStateCreator(13);
    public final String action;
    public final String uri;
    public final String mimeType;
    public final String packageName;
    public final String className;
    public final String flags;
    public final String extras;
    public final Intent intent;
    public final IBinder binder;
    public final boolean skip;

    public ContentState(String action, String uri, String mimeType, String packageName, String className, String flags, String extras, Intent intent, IBinder binder, boolean skip) {
        this.action = action;
        this.uri = uri;
        this.mimeType = mimeType;
        this.packageName = packageName;
        this.className = className;
        this.flags = flags;
        this.extras = extras;
        this.intent = intent;
        this.binder = binder;
        this.skip = skip;
    }
}
