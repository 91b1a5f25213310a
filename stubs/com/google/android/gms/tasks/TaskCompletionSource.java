// Stand-in for Google Play services' TaskCompletionSource (GMS Tasks is not on the class path here):
// it keeps the one result or exception that completes the task.
package com.google.android.gms.tasks;

public class TaskCompletionSource<TResult> {
    private boolean complete;
    private TResult result;
    private Exception exception;

    public synchronized void setResult(TResult result) {
        if (complete) {
            throw new IllegalStateException("Task is already complete");
        }
        this.result = result;
        this.complete = true;
    }

    public synchronized void setException(Exception e) {
        if (complete) {
            throw new IllegalStateException("Task is already complete");
        }
        this.exception = e;
        this.complete = true;
    }

    /** Completes the task with the exception unless it is already complete; true if it did. */
    public synchronized boolean trySetException(Exception e) {
        if (complete) {
            return false;
        }
        this.exception = e;
        this.complete = true;
        return true;
    }
}
