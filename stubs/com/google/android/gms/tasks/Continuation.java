// Stand-in for Google Play services' Continuation (GMS Tasks is not on the class path here).
package com.google.android.gms.tasks;

public interface Continuation<TResult, TContinuationResult> {
    TContinuationResult then(Task<TResult> task) throws Exception;
}
