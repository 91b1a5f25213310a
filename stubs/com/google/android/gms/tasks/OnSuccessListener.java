// Stand-in for Google Play services' OnSuccessListener (GMS Tasks is not on the class path here).
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
