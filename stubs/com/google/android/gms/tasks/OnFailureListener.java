// Stand-in for Google Play services' OnFailureListener (GMS Tasks is not on the class path here).
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
