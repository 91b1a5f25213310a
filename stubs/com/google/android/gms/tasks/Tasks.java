// Stand-in for Google Play services' Tasks (GMS Tasks is not on the class path here): every task
// here is already finished, so "all complete" is at once.
package com.google.android.gms.tasks;

import java.util.Arrays;
import java.util.List;

public final class Tasks {
    public static Task<List<Task<?>>> whenAllComplete(Task<?>... tasks) {
        return new Task<>(Arrays.asList(tasks), null);
    }
}
