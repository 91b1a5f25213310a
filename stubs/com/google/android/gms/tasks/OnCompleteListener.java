// Stand-in for Google Play services' OnCompleteListener (GMS Tasks is not on the class path here).
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
