package concurrent;

import futures.ResultSink;

/**
 * Keeps the outcome of a background call: the result, or the exception it threw.
 */
public final class TaskCompletion implements ResultSink {
    public Object result;
    public Exception exception;
    public boolean complete;

    @Override
    public synchronized void setResult(Object result) {
        this.result = result;
        this.complete = true;
    }

    @Override
    public synchronized void setException(Exception e) {
        this.exception = e;
        this.complete = true;
    }
}
